/*
 * Callback through which a list item reports its position, list, checked state and reminder.
 */
package com.dradavia.femalefitness.util

import com.dradavia.femalefitness.data.model.DataReminder

interface FocusReminder {
        fun onItemViewClickListener(position: Int, list: List<*>, checked:Boolean, dataReminder: DataReminder)
}
