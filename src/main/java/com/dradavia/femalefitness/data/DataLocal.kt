/*
 * Persists app data through TinyDB. Day, weight and reminder lists are turned into JSON with Gson
 * under fixed keys and parsed back into ArrayLists, while the first-launch and workout-sound flags
 * are stored as plain values. Every call creates its own TinyDB and Gson. The companion also holds
 * title, level and pathQueryDB as process-wide mutable state, and the lateinit ones throw if read
 * before being assigned.
 */
package com.dradavia.femalefitness.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dradavia.femalefitness.data.model.DataADay
import com.dradavia.femalefitness.data.model.DataReminder
import com.dradavia.femalefitness.data.model.WeightData
import com.dradavia.femalefitness.util.TinyDB
import java.util.ArrayList

class DataLocal {
    companion object{
        lateinit var title: String
        var level = 0
        lateinit var pathQueryDB: String

        /**
         * Overwrites the whole stored list under "data_a_day", so callers must pass the complete
         * list, not just new entries.
         */
        fun saveDataADay(listDay:ArrayList<DataADay>,context: Context){
            val shareDB = TinyDB(context)
            val gson = Gson()
            val json = gson.toJson(listDay)
            shareDB.putString("data_a_day",json)
        }

        fun getDataTotalDay(context: Context):ArrayList<DataADay>{
            val listDayParse:ArrayList<DataADay> =ArrayList()
            val shareDB = TinyDB(context)
            val gson = Gson()
            val json = shareDB.getString("data_a_day")
            // A blank stored string returns a new empty list without trying to parse it.
            if(json.trim().isEmpty()){
                return listDayParse
            }
            try {
                // The anonymous TypeToken subclass captures the full generic type, so Gson builds
                // DataADay elements instead of generic maps.
                val type = object : TypeToken<ArrayList<DataADay>>() {

                }.type
                return gson.fromJson<ArrayList<DataADay>>(json, type)
            }catch (e:Exception){
            }
            return listDayParse
        }

        fun saveDataAWeight(listDay:ArrayList<WeightData>,context: Context){
            val shareDB = TinyDB(context)
            val gson = Gson()
            val json = gson.toJson(listDay)
            shareDB.putString("data_weight",json)
        }

        fun getDataWeight(context: Context):ArrayList<WeightData>{
            val listDayParse:ArrayList<WeightData> =ArrayList()
            val shareDB = TinyDB(context)
            val gson = Gson()
            val json = shareDB.getString("data_weight")
            if(json.trim().isEmpty()){
                return listDayParse
            }
            try {
                val type = object : TypeToken<ArrayList<WeightData>>() {

                }.type
                return gson.fromJson<ArrayList<WeightData>>(json, type)
            }catch (e:Exception){
            }
            return listDayParse
        }

        fun saveFirstInApp(context: Context){
            val shareDB = TinyDB(context)
            // Only ever writes 1, so getFirstInApp returns 0 until this has run once.
            shareDB.putInt("first_app",1)
        }

        fun saveShowSoundWorkOut(context: Context,isShowSound:Boolean){
            val shareDB = TinyDB(context)
            shareDB.putBoolean("is_show_sound",isShowSound)
        }

        fun getShowSoundWorkOut(context: Context):Boolean{
            val shareDB = TinyDB(context)
            // Defaults to true, so sound counts as on until it is saved as false.
            return shareDB.getBoolean("is_show_sound",true)
        }

        fun getFirstInApp(context: Context):Int{
            val shareDB = TinyDB(context)
            return shareDB.getInt("first_app",0)
        }

        fun saveDataReminder(listDay:ArrayList<DataReminder>,context: Context){
            val shareDB = TinyDB(context)
            val gson = Gson()
            val json = gson.toJson(listDay)
            shareDB.putString("data_reminder",json)
        }

        /**
         * Same read pattern as getDataTotalDay, using the "data_reminder" key.
         */
        fun getDataReminder(context: Context):ArrayList<DataReminder>{
            val listDayParse:ArrayList<DataReminder> =ArrayList()
            val shareDB = TinyDB(context)
            val gson = Gson()
            val json = shareDB.getString("data_reminder")
            if(json.trim().isEmpty()){
                return listDayParse
            }
            try {
                val type = object : TypeToken<ArrayList<DataReminder>>() {

                }.type
                return gson.fromJson<ArrayList<DataReminder>>(json, type)
            }catch (e:Exception){
            }
            return listDayParse
        }
    }

}
