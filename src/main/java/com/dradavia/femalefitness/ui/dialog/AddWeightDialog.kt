package com.dradavia.femalefitness.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.android.duongnk.library.baseAplication.RunUi
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.data.model.WeightData
import java.util.Calendar

/**
 * Android re-creates a shown dialog through the empty constructor after a screen turn or a restart
 * of the process; that copy has lost the screen it reports to, so it closes itself.
 */
class AddWeightDialog() : DialogFragment() {
    lateinit var runUi: RunUi

    constructor(runUi: RunUi) : this() {
        this.runUi = runUi
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.add_weight_dialog, container, false)
        if (savedInstanceState != null) dismiss()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val textDate = view.findViewById<TextView>(R.id.textDate)
        val cancel = view.findViewById<AppCompatButton>(R.id.cancel)
        val done = view.findViewById<AppCompatButton>(R.id.done)
        val curDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH counts from zero, so the +1 makes January 1.
        val curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
        val curYear = Calendar.getInstance().get(Calendar.YEAR)
        // No zero padding: day 5 of month 3 gives "5-3-" followed by the year. This string is also
        // the key used below to find an existing entry for the same day.
        var curDate = "$curDayOfMonth-$curMonth-$curYear"
        textDate.text = curDate
        val edtWeight = view.findViewById<EditText>(R.id.edtWeight)
        edtWeight.imeOptions = EditorInfo.IME_ACTION_DONE
        cancel.setOnClickListener {
            dialog!!.dismiss()
        }
        val listWeight = ArrayList<WeightData>()
        // The saved list is read once, when the view is created; later saves from this dialog go
        // through this copy.
        listWeight.addAll(DataLocal.getDataWeight(context!!))
        done.setOnClickListener {
            // Empty input, or one that is no number, leaves the dialog open and saves nothing. A
            // comma counts as the decimal point.
            if (edtWeight.text.isNotEmpty()) {
                val weight= edtWeight.text.toString().replace(',', '.').toDoubleOrNull() ?: return@setOnClickListener
                val weightData = WeightData(textDate.text.toString(),
                    Calendar.getInstance().timeInMillis,weight)
                // Replace an existing entry for the same date
                var pos = 0
                for (i in listWeight){
                    if (i.dateString == textDate.text.toString()){
                        // The break right after removeAt stops the for-each before its iterator
                        // advances past a changed list.
                        listWeight.removeAt(pos)
                        break
                    }
                    ++pos
                }
                    // A replaced date moves to the end, because the new entry is always appended.
                    listWeight.add(weightData)
                DataLocal.saveDataAWeight(listWeight, context!!)
                // The "save_weight" tag tells the caller that the list was saved.
                runUi.run("save_weight")
                dialog!!.dismiss()
            }
        }
        return view
    }
}
