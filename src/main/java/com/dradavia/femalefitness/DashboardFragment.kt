/*
 * Shows a dashboard with a blurred background and three level buttons, where a tap opens a
 * ControlFlatFragment set up for that level. onAttach keeps the host as MainActivity.
 * onViewCreated wires the click listeners and loads the background. onClick maps each button id to
 * a course query, a level number and a title. addFragmentControl saves the level, packs the three
 * values into the new fragment's arguments and passes the fragment to mFragmentNavigation.
 */
package com.dradavia.femalefitness

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dradavia.femalefitness.base.BaseFragment
import com.dradavia.femalefitness.ui.ControlFlatFragment
import com.dradavia.femalefitness.ui.MainActivity
import com.dradavia.femalefitness.util.Constans

import jp.wasabeef.glide.transformations.BlurTransformation

class DashboardFragment : BaseFragment(), View.OnClickListener {

    /**
     * Each query selects courses by COURSE_TYPE, and each type is one below the level number that
     * onClick pairs with it. For example, leve0 goes with level 1.
     */
    var leve1: String = ("SELECT * FROM SPORTS_COURSE WHERE COURSE_TYPE = 1")
    var leve0: String = ("SELECT * FROM SPORTS_COURSE WHERE COURSE_TYPE = 0")
    var leve2: String = ("SELECT * FROM SPORTS_COURSE WHERE COURSE_TYPE = 2")

    lateinit var homeActivity: MainActivity

    companion object {
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }

    fun newInstance(): DashboardFragment {
        return DashboardFragment()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to any activity other than
        // MainActivity.
        this.homeActivity = context as MainActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dashboard_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventScrollView()
        setOnclickListerner()

        // Blur radius 12 is applied as a bitmap transform before the image is set into img_bg.
        // requireView is valid here because the view has just been created.
        Glide.with(requireContext()).load(R.drawable.bg_spl)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(12)))
                .into(requireView().findViewById<View>(R.id.img_bg) as ImageView)


    }

    /**
     * The lookups expect btn_basic to be a RelativeLayout and the other two buttons to be
     * ConstraintLayouts.
     */
    private fun setOnclickListerner() {
        requireView().findViewById<RelativeLayout>(R.id.btn_basic).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.btn_Advanced).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.btn_medium).setOnClickListener(this)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onClick(v: View?) {
        // A null view, or any id not listed, falls through with no action.
        when (v?.id) {
            R.id.btn_basic -> {
                addFragmentControl(leve0, 1, "Flat Belly")
            }
            R.id.btn_Advanced -> {
                addFragmentControl(leve2, 3, "ABS Tear")
            }
            R.id.btn_medium -> {
                addFragmentControl(leve1, 2, "Firm ABS")
            }
        }
    }

    /**
     * push is the level number, 1 to 3 when called from onClick. It is saved first and then sent
     * as the LEVEL argument.
     */
    fun addFragmentControl(requetdata: String, push: Int, title: String) {
        saveLeaver(push, requireContext())
        val mFragment = ControlFlatFragment()
        val bundle = Bundle()
        bundle.putString(Constans.KEYREUQETDATA, requetdata)
        bundle.putInt(Constans.LEVEL, push)
        bundle.putString(Constans.TITLE, title)
        mFragment.arguments = bundle
        mFragmentNavigation.addFragment(mFragment)
    }

    fun eventScrollView() {

    }

}
