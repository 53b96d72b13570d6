/*
 * Shows a full-screen dialog with one button for each point value of a scoring rule, for one team.
 * The team, the rule and an enabled flag sit in the dialog's arguments, and the getters read them
 * back on each access. onCreateView builds the binding from the inflated layout and onStart widens
 * the window. onViewCreated then adds one styled button per value to the binding's container, each
 * with its own TeamPointClickListener. The binding lives only between onCreateView and
 * onDestroyView.
 */
package com.velvetro.swishLive.ui.studio

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.live.models.Team
import app.live.viewmodel.LiveViewModel
import app.studio.ui.StudioClickListener
import app.studio.ui.TeamPointClickListener
import app.ui.binding.ConstraintContentBinding
import com.velvetro.swishLive.R
import scoring.ScoringRule

/**
 * Dialog with one button per value in the scoring rule's multipleAddPoints. Team, rule and enabled
 * flag come in through the constructor and are kept in the arguments, so a recreated dialog has them too.
 */
class AddPointFragment() : DialogFragment() {
    /**
     * The no-argument primary constructor stays so the fragment manager can recreate the dialog;
     * this one only fills the arguments, storing the team as Serializable and the rule as
     * Parcelable to match the getters below.
     */
    constructor(options: Team, pointValues: ScoringRule, isEnabled: Boolean) : this() {
        arguments = bundleOf("options" to options, "pointValues" to pointValues, "isEnabled" to isEnabled)
    }
    /**
     * Each getter reads the arguments anew; requireArguments throws when the dialog was built with
     * the empty constructor alone.
     */
    val options: Team get() = requireArguments().getSerializable("options") as Team
    /**
     * The !! turns a missing rule into an exception at first use rather than a null later.
     */
    private val pointValues: ScoringRule get() = requireArguments().getParcelable("pointValues")!!
    val isEnabled: Boolean get() = requireArguments().getBoolean("isEnabled")

    /**
     * Scoped to the activity, so the dialog shares the live state with the screens behind it.
     */
    val viewModel: LiveViewModel by activityViewModels()
    private var binding:ConstraintContentBinding?=null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view=inflater.inflate(R.layout.fragment_add_point,container,false)
        // Each required child is checked in turn; the first missing one is reported
        var missingId = R.id.TitleTextView
        if (view.findViewById<TextView>(R.id.TitleTextView) != null) {
            missingId = R.id.closeButton
            val closeButton = view.findViewById<Button>(R.id.closeButton)
            if (closeButton != null) {
                missingId = R.id.linearLayout
                val linearLayout = view.findViewById<LinearLayout>(R.id.linearLayout)
                if (linearLayout != null) {
                    missingId = R.id.view2
                    val bottomView = view.findViewById<View>(R.id.view2)
                    if (bottomView != null) {
                        binding=ConstraintContentBinding(
                            view as ConstraintLayout,
                            closeButton,
                            linearLayout,
                            bottomView
                        )
                        // Clearing the window background leaves only the layout's own drawing
                        // visible.
                        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        return binding?.root
                    }
                }
            }
        }
        // getResourceName gives the full name of the first missing id, and the exception message
        // carries it.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the views aren't kept after the view is destroyed while the fragment object
        // lives on.
        binding=null
    }
    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart, so the full-screen size is applied here rather
        // than at creation.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.actionButton?.setOnClickListener (StudioClickListener(this))
        // Buttons follow the rule's order; an empty list leaves the container with no point
        // buttons.
        pointValues.multipleAddPoints.forEach {
            // Converted with toInt, so the label shows a whole number.
            val point=it.toInt()
            // Without a context this value is skipped and the loop moves on to the next one.
            val context = this.context ?: return@forEach
            val button=Button(context)
            button.text="${point.toString()}"
            button.textSize=26f
            button.setTextColor(ContextCompat.getColor(context,R.color.white))
            button.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.blackLight)))
            // Height and width are given in pixels, not dp.
            button.height=500
            button.width=200
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // A 60-pixel right margin spaces the buttons along the container.
            layoutParams.setMargins(0, 0, 60, 0);
            button.layoutParams=layoutParams
            // Each listener is built with this dialog and the button it sits on.
            button.setOnClickListener (TeamPointClickListener(this,button))
            binding?.container?.addView(button)
        }

    }

}
