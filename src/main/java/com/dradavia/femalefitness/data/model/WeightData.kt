/*
 * Holds one weight entry, with its date kept both as text and as a Long.
 */
package com.dradavia.femalefitness.data.model

data class WeightData  (
    var dateString: String,
    var dateLong: Long,
    var weight:Double)
