/*
 * Lists the exercises of one day from two parallel lists read at the same position. arrTodo
 * supplies the count or duration, and arrinfo supplies the unit, the name and the asset folder of
 * the icon. The number of rows comes from arrTodo alone, so arrinfo must hold at least as many
 * entries or binding fails with an index error. Row clicks report the position back through
 * OnclickFlat.
 */
package com.dradavia.femalefitness.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.data.model.InfoItemDay
import com.dradavia.femalefitness.data.model.JsonModel

class TodoAdapter(
    var arrTodo: ArrayList<JsonModel>,
    var arrinfo: ArrayList<InfoItemDay>,
    var mContext: Context,
    var mOnclickflat: OnclickFlat
) : RecyclerView.Adapter<TodoAdapter.TodoViewHolder>() {

    class TodoViewHolder(todoitem: View) : RecyclerView.ViewHolder(todoitem) {
        val txtTime = itemView.findViewById<TextView>(R.id.txt_item_day_time)
        val txtTitle = itemView.findViewById<TextView>(R.id.txt_title_item)
        val imgItem = itemView.findViewById<ImageView>(R.id.img_item)
        val imgClock = itemView.findViewById<ImageView>(R.id.img_clock_item)
        val linerLayout = itemView.findViewById<LinearLayout>(R.id.l1clickitem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodoViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.item_option_day, parent, false)
        return TodoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrTodo.size
    }

    override fun onBindViewHolder(holder: TodoViewHolder, position: Int) {


        val unit = arrinfo[position].unit
        // A unit of "s" marks a timed exercise: time 30 shows "30s". Any other unit is a
        // repetition count: time 12 shows "x12".
        if (unit == "s") {
            holder.txtTime.setText("${arrTodo[position].time}s")
        } else {
            holder.txtTime.setText("x${arrTodo[position].time}")
        }
        // The clock icon appears only for timed exercises, matching the "s" label above.
        if (unit=="s"){
            holder.imgClock.setVisibility(View.VISIBLE)
        }else{
            holder.imgClock.setVisibility(View.GONE)
        }
        holder.txtTitle.setText(arrinfo[position].name.toString())
        // Reads the icon from assets/<image_path>/icon.png on every bind, on the calling thread.
        // open throws IOException when the file is missing, and the stream is closed once it has
        // been decoded.
        val istr = mContext.assets.open("${arrinfo[position].image_path}/icon.png")
        val d = Drawable.createFromStream(istr, null)
        istr.close()
        // createFromStream returns null for data it cannot decode, and the !! then throws.
        holder.imgItem.setImageDrawable(d!!)

        // The click reports the position captured at bind time to the OnclickFlat listener.
        holder.itemView.setOnClickListener {
            mOnclickflat.onclickFlat(position)
        }

    }

    interface OnclickFlat {
        fun onclickFlat(position: Int)
    }
}
