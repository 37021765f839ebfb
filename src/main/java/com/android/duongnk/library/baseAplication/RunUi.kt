package com.android.duongnk.library.baseAplication

/**
 * Lets a dialog tell the screen that opened it what happened, e.g. run("save_weight").
 */
interface RunUi {
    fun run(vararg params: Any?)
}
