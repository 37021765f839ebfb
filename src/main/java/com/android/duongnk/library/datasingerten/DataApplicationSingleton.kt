/*
 * Keeps one untyped list in a single shared instance; calling getData before setData throws,
 * because the field is lateinit.
 */
package com.android.duongnk.library.datasingerten

import java.util.ArrayList

class DataApplicationSingleton {
    lateinit var mDataArr: ArrayList<*>

    companion object{
        val instance = DataApplicationSingleton()
    }

    fun setData(array: ArrayList<*>){
       mDataArr = array;
    }

    fun getData() : ArrayList<*>{
        return  mDataArr;
    }
}
