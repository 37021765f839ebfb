/*
 * Draws a row of numbered day circles, where the item at position p shows p + 1. Each bind builds
 * a stored-flag key from a level prefix chosen by keypush plus the position. Completed days turn
 * orange with a done icon, and the day after the last completed one bound so far is drawn as the
 * current day. checkstart and inDexTrue are shared across binds, so their values depend on the
 * order in which RecyclerView binds rows. getIntTrue reads inDexTrue back.
 */
package com.dradavia.femalefitness.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.base.view.CustomTextAz
import com.dradavia.femalefitness.data.model.ItemDate
import com.dradavia.femalefitness.sharedpreference.SharePreItemDate
import com.dradavia.femalefitness.util.Constans

class DayListHoziroltoAdapter(
    val arrayList: ArrayList<ItemDate>,
    val mContext: Context,
    var onclickListenerDay: OnclickListenerDay,
    var keypush: Int,
    var mOnLoadingSuccess: OnLoadingSuccess
) : RecyclerView.Adapter<DayListHoziroltoAdapter.DayListAdaperHolder>() {
    class DayListAdaperHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_day_cri: TextView = itemView.findViewById<CustomTextAz>(R.id.txt_day_cri)
        val txt_day_day = itemView.findViewById<CustomTextAz>(R.id.txt_day_day)
        val click_day = itemView.findViewById<RelativeLayout>(R.id.click_day_cir)
        val imgshow = itemView.findViewById<ImageView>(R.id.img_show_cir)
        val img_done_time = itemView.findViewById<ImageView>(R.id.img_done_time)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayListAdaperHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.item_cir, parent, false)
        return DayListAdaperHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Position after the last completed day seen while binding. It starts at 0, so the first
     * circle is highlighted when no day is done. inDexTrue holds that completed day's own index.
     */
    var checkstart = 0
    var inDexTrue = 0
    /**
     * keypush must be 1, 2 or 3 before the first bind. Any other value leaves push unset, and
     * building the key then throws.
     */
    lateinit var push : String

    override fun onBindViewHolder(holder: DayListAdaperHolder, position: Int) {
        holder.txt_day_cri.setText((position + 1).toString())
        // The listener gets the position captured when this row was bound.
        holder.itemView.setOnClickListener {
            onclickListenerDay.onclickDay(position)
        }



        if (keypush == 1){
            push = Constans.LEVEL_1
        }else if (keypush == 2){
            push = Constans.LEVEL_2
        }else if (keypush == 3){
            push = Constans.LEVEL_3
        }

        // Example key: keypush 2 and position 4 give Constans.LEVEL_2 followed by "4".
        Log.e("adapterlog", "onBindViewHolder: "+SharePreItemDate.getInstance(mContext).getItemDate("${push}${position}")+"// ${position}")
        if (SharePreItemDate.getInstance(mContext).getItemDate("${push}${position}")) {
            holder.imgshow.setImageResource(R.drawable.drc2)
            holder.img_done_time.setVisibility(View.VISIBLE)
            holder.txt_day_cri.setTextColor(Color.parseColor("#FE5600"))
            holder.txt_day_day.setTextColor(Color.parseColor("#FE5600"))
            checkstart = position+1
            inDexTrue = position
            // Fires on every bind of a completed row, including rebinds after scrolling, so the
            // listener can be called many times for the same position.
            mOnLoadingSuccess.loadSuccess(position)
            Log.e("adapterlog", "onBindViewHolder: "+position )
        }else{
            holder.imgshow.setImageResource(R.drawable.drc)
            holder.img_done_time.setVisibility(View.GONE)
            holder.txt_day_cri.setTextColor(Color.parseColor("#C6C7C9"))
            holder.txt_day_day.setTextColor(Color.parseColor("#C6C7C9"))
        }
        // The day following the last completed one is highlighted as the current day
        if (position==checkstart){
            // Repaints the row orange but keeps the done icon hidden. Example: days at positions 0
            // and 1 are done, so checkstart becomes 2 and the circle labelled 3 is highlighted.
            holder.imgshow.setImageResource(R.drawable.drc2)
            holder.img_done_time.setVisibility(View.GONE)
            holder.txt_day_cri.setTextColor(Color.parseColor("#FE5600"))
            holder.txt_day_day.setTextColor(Color.parseColor("#FE5600"))
        }



    }

    interface OnclickListenerDay {
        fun onclickDay(position: Int)
    }
    interface OnLoadingSuccess{
        fun loadSuccess(positionTrue: Int)
    }
/**
 * Returns the index of the last completed row bound so far, or 0 if none has been bound yet.
 */
public fun getIntTrue() : Int{
    return inDexTrue
}
}
