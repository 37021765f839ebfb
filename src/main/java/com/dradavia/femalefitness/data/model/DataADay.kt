package com.dradavia.femalefitness.data.model

// save total às data daily
data class DataADay (
        var date: String,
        var kcal: Int,
        var minutes:Long,
        var countWorkouts:Int)
