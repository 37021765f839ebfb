/*
 * Holds one record of nine mutable fields, which can be built either with every value at once or
 * empty and filled in later. Being Serializable, it can travel through Java serialization as a
 * whole object.
 */
package com.dradavia.femalefitness.data.model

import java.io.Serializable

class ItemDate : Serializable {
    var _id = 0
    var course_id = 0
    var _lever = 0
    var img: String? = null
    var name: String? = null
    var calories = 0
    var exercise: String? = null
    var course_time = 0
    var course_type = 0

    /**
     * Copies each argument into the field of the same name.
     */
    constructor(
        _id: Int,
        course_id: Int,
        _lever: Int,
        img: String?,
        name: String?,
        calories: Int,
        exercise: String?,
        course_time: Int,
        course_type: Int
    ) {
        this._id = _id
        this.course_id = course_id
        this._lever = _lever
        this.img = img
        this.name = name
        this.calories = calories
        this.exercise = exercise
        this.course_time = course_time
        this.course_type = course_type
    }

    /**
     * Leaves every field at its default: zero for the Int fields and null for the String ones.
     */
    constructor()
}
