/*
 * Shows one coloured cell for each Boolean in arrCount: true cells take the app colour colorNewApp
 * and false cells a fixed grey. upDateCount adds more flags to the same list and redraws every
 * cell.
 */
package com.dradavia.femalefitness.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.femalefitness.R

/**
 * arrCount is kept by reference and not copied, so the adapter shows whatever that list holds when
 * it binds.
 */
class CountFlastAdapter(
    val arrCount: ArrayList<Boolean>,
    val mContext: Context
) : RecyclerView.Adapter<CountFlastAdapter.CountFlastAdapterViewHolder>() {

    class CountFlastAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountFlastAdapterViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.item_count, parent, false)
        return CountFlastAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrCount.size
    }

    override fun onBindViewHolder(holder: CountFlastAdapterViewHolder, position: Int) {
        val item = arrCount.get(position)
        if (item){
            holder.itemView.setBackgroundColor(mContext.getColor(R.color.colorNewApp))
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#C6C7C9"))
        }
    }

    /**
     * Appends rather than replaces. For example, three existing flags plus [true, false] gives
     * five cells. notifyDataSetChanged rebinds every row because the added range is not reported
     * on its own.
     */
    fun upDateCount(arrCountUpdate : ArrayList<Boolean>){
        arrCount.addAll(arrCountUpdate)
        notifyDataSetChanged()

    }
}
