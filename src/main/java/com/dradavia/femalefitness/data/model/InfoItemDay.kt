package com.dradavia.femalefitness.data.model

import java.io.Serializable

/**
 * One exercise. image_path is the assets folder holding icon.png and the animation frames, speed
 * the milliseconds a frame is shown, unit "s" for a timed exercise (anything else counts reps),
 * duration the milliseconds of one rep or second, videoPath a YouTube video id.
 */
class InfoItemDay(
    var name: String,
    var image_path: String,
    var speed: Int,
    var unit: String,
    var duration: Int,
    var videoPath: String
) : Serializable
