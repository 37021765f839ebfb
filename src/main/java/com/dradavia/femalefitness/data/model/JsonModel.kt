/*
 * Pairs an action id with a time and is Serializable for Java serialization.
 */
package com.dradavia.femalefitness.data.model

import java.io.Serializable

class JsonModel(var action_id: Int, var time: Int) : Serializable
