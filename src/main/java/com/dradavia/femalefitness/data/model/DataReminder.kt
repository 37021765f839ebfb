/*
 * Holds one reminder's trigger time, its text form, an on flag and content.
 */
package com.dradavia.femalefitness.data.model

data class DataReminder (
        var timeTrigger: Long,
        var timeString:String,
        var isOn:Boolean,
        var content:String
)
