/*
 * Fills one history row from a DataADay in the adapter's data list, showing its date, kcal count
 * and formatted minutes, and passes row clicks on to the listener. The three text views are
 * lateinit, so initViewHolder has to run before any bind.
 */
package com.dradavia.femalefitness.ui.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.duongnk.library.adapter.BaseViewHolder
import com.android.duongnk.library.adapter.ItemViewClickListener
import com.android.duongnk.library.commonfuntions.CommonFuntions
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.data.model.DataADay

class HistoryViewHolder(itemView: View, itemViewClickListener: ItemViewClickListener) :
    BaseViewHolder(itemView, itemViewClickListener) {
    lateinit var tvDay: TextView
    lateinit var tvKcal: TextView
    lateinit var tvMinutes: TextView
    override fun initViewHolder(v: View) {
        tvDay = v.findViewById(R.id.tvDate)
        tvMinutes = v.findViewById(R.id.tvMinutes)
        tvKcal = v.findViewById(R.id.tvKcal)
    }

    override fun onBilViewHolder(obj: MutableList<*>, pos: Int, context: Context) {
        // Only the first element's type is tested; the element at pos is then cast, so a list
        // mixing types fails that cast at a later row.
        if (super.getMData()[0]!! is DataADay) {
            val dataADay = super.getMData()[pos] as DataADay
            tvDay.text = dataADay.date
            tvKcal.text = dataADay.kcal.toString()
            tvMinutes.text = CommonFuntions.hmsTimeFormatter(dataADay.minutes)
        }
    }

    override fun onItemViewClick(view: View, pos: Int) {
     // The listener gets the position and the whole list, not the row's item, so it must index the
     // list itself.
     itemViewClickListener.onItemViewClickListener(pos, super.getMData())
    }
}
