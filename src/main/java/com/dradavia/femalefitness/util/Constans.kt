/*
 * Shares string constants through a companion object: a day-month-year date pattern plus key and
 * level identifiers.
 */
package com.dradavia.femalefitness.util

class Constans {
    companion object{
        val FORMATDATE="dd-MM-yyyy"

        val KEYREUQETDATA="requetdata"

        val TITLE="title"

        val LEVEL_1="lever1"
        val LEVEL_2="lever2"
        val LEVEL_3="lever3"
        val LEVEL="push"
    }
}
