/*
 * Binds one reminder row: it shows a DataReminder's time string and sets the row's switch to the
 * stored state. Flips of the switch go to the FocusReminder with the row position, the list, the
 * new state and the item. Plain row clicks go separately to the ItemViewClickListener.
 */
package com.dradavia.femalefitness.ui.view_holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.android.duongnk.library.adapter.BaseViewHolder
import com.android.duongnk.library.adapter.ItemViewClickListener
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.data.model.DataReminder
import com.dradavia.femalefitness.util.FocusReminder

class ReminderViewHolder (
    itemView: View, itemViewClickListener: ItemViewClickListener,
    focusSwitchCompat: FocusReminder
) :
    BaseViewHolder(itemView, itemViewClickListener) {

    lateinit var switcher: SwitchCompat
    lateinit var tvTime: TextView
    /**
     * Set once in init from the constructor argument and used by every switch listener this row
     * installs.
     */
    var focusReminder: FocusReminder

    init {
        focusReminder = focusSwitchCompat
    }

    override fun initViewHolder(v: View) {
        tvTime = v.findViewById(R.id.textTime)
        switcher = v.findViewById(R.id.switchReminder)
    }

    @SuppressLint("SetTextI18n")
    override fun onBilViewHolder(obj: MutableList<*>, pos: Int, context: Context) {
        // As in other rows, only element 0 decides whether the list holds reminders.
        if (super.getMData()[0] is DataReminder) {
            val drInfo =
                super.getMData()[pos] as DataReminder
            val textTime = drInfo.timeString
            tvTime.text = textTime
            val isOn = drInfo.isOn
            // The row's switch may still hold the listener of the row it showed before.
            switcher.setOnCheckedChangeListener(null)
            // The listener is null here, so setting the state from data reports no flip.
            if (isOn) {
                switcher.isChecked = true
            } else {
                switcher.isChecked = false
            }
            // pos and drInfo are captured from this bind, so each flip reports the item this row
            // last showed.
            switcher.setOnCheckedChangeListener { _: CompoundButton, isOnListener: Boolean ->
                focusReminder.onItemViewClickListener(
                    pos, super.getMData(), isOnListener, drInfo
                )
            }
        }
    }

    override fun onItemViewClick(view: View, pos: Int) {
        itemViewClickListener.onItemViewClickListener(pos, super.getMData())
    }
}
