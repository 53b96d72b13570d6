package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.Keep
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.fragment.app.FragmentManager

import app.editor.BaseEditorActivity
import editor.ImgLyContext

import ly.img.android.pesdk.backend.model.constant.ERROR.LicenceDoNotCoverFeatureException
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu

import sourcetypes.ToolType

/**
 * Base class of a tool panel
 */
abstract class AbstractToolPanel @Keep constructor(val stateHandler: StateHandler) {

    private var currentAnimator: Animator? = null
    @JvmField
    protected var parentView: ViewGroup? = null

    /**
     * The root view of this tool panel
     */
    @JvmField
    protected var toolView: ToolPanelView? = null
    @JvmField
    protected var uiDensity: Float = 0.toFloat()

    private var isActivated: Boolean = false
    private var isInitiated = false

    /**
     * Runs from the base constructor before any subclass field is set, so a getHistoryLevel
     * override must not read subclass state.
     */
    @JvmField
    protected var toolHistoryLevel: Int = getHistoryLevel()

    /**
     * Any negative value means "not computed yet". Nothing here resets it, so a relative level is
     * resolved once, against the tool stack at first use.
     */
    private var calculatedHistoryLevel: Int = -999

    private val showState: EditorShowState? = stateHandler.f(EditorShowState::class.java)

    /**
     * [Settings] classes that are stored in the history steps of this panel
     */
    @JvmField
    protected val historySettings: Array<Class<out Settings>>

    /**
     * getHistorySettings is also called during construction. A null result becomes an empty array,
     * so historySettings is never null afterwards.
     */
    init {
        val historySettings = getHistorySettings()
        if (historySettings != null) {
            this.historySettings = historySettings
        } else {
            this.historySettings = arrayOf()
        }
    }

    /**
     * The activity of this panel
     */
    open val activity: BaseEditorActivity
        get() = toolView!!.context as BaseEditorActivity

    /**
     * State of the current configuration settings
     */
    open val config: AssetConfig
        get() = stateHandler.f(AssetConfig::class.java)

    open val supportFragmentManager: FragmentManager
        get() = activity.getSupportFragmentManager()

    open val historyState: HistoryState
        get() = stateHandler.f(HistoryState::class.java)

    open val isAcceptable: Boolean
        get() = true

    /**
     * Defines what level this panel has inside the History State.
     * It can share its history with others and even its parents.
     *
     * @return historyLevel
     */
    open fun getHistoryLevel(): Int {
        return HIGHER_THEN_CHILD_HISTORY
    }

    /**
     * Only the two relative modes are cached. An explicit level of 0 or more is returned as is.
     * Example: parent at level 1 gives 2 for HIGHER_THEN_CHILD_HISTORY and 1 for
     * USE_PARENT_HISTORY.
     */
    private fun calculatedHistoryLevel(): Int {
        if (calculatedHistoryLevel < 0) {
            val historyLevel = getHistoryLevel()
            when (historyLevel) {
                HIGHER_THEN_CHILD_HISTORY -> {
                    calculatedHistoryLevel = parentHistoryLevel() + 1
                }
                USE_PARENT_HISTORY -> {
                    calculatedHistoryLevel = parentHistoryLevel()
                }
                else -> return historyLevel
            }
        }
        return calculatedHistoryLevel
    }

    /**
     * History level of the panel opened below this one in the tool stack, or 0 if there is none.
     */
    private fun parentHistoryLevel(): Int {
        val stateMenu = stateHandler.f(UiStateMenu::class.java)
        val toolStack = stateMenu.getToolStack()
        // The match uses the overridden equals, so any panel of the same class counts as this one.
        val panelIndex = stateMenu.getToolStack().indexOfFirst { it.panel == this }

        // If the panel is first (index 0) or absent (index -1), getOrNull gets a negative index
        // and the result is 0. Otherwise this recurses down the stack.
        return toolStack.getOrNull(panelIndex - 1)?.let { it.panel.calculatedHistoryLevel() } ?: 0
    }

    /**
     * Defines what [Settings] are part of the History Step of this panel.
     * On an undo / redo these classes will be reverted to the previous/next state.
     *
     * @return An array of classes of type [Settings] or an empty array if no
     * [Settings] are updated by this tool.
     */
    open fun getHistorySettings(): Array<Class<out Settings>>? {
        return arrayOf()
    }

    /**
     * @return id of view resource
     */
    abstract fun getLayoutResource(): Int

    /**
     * The feature this panel needs to be covered by the licence
     *
     * @return the feature or null if the panel needs none
     */
    open fun feature(): ToolType? {
        return null
    }

    fun allowedByLicense(): Boolean {
        if (feature() == null) {
            return true
        }
        return stateHandler.h(feature())
    }

    open fun preAttach(context: Context?, panelView: View) {

    }

    open fun onAttached(context: Context, panelView: View) {

    }

    /**
     * Called once the root view of this panel is detached from its window.
     */
    abstract fun onDetached()

    open fun onDetach() {

    }

    open fun onDetachPrevented(detach: Boolean?) {

    }

    open fun canDetach(): Boolean {
        return true
    }

    @Deprecated("Use isInitiated()")
    open fun isInited(): Boolean {
        return isInitiated()
    }

    open fun isInitiated(): Boolean {
        return toolView != null && isInitiated
    }

    open fun isAttached(): Boolean {
        return toolView != null && isActivated
    }

    open fun isReady(): Boolean {
        return isAttached() && isInitiated()
    }

    open fun isCancelable(): Boolean {
        return true
    }

    open fun getPanelView(): View? {
        return toolView
    }

    /**
     * Posted so onAttached runs after the inflated view is added. The view stays GONE while it is
     * filled, and the initial state is saved before isInitiated is set.
     */
    fun callAttached(context: Context, panelView: View) {
        panelView.post {
            panelView.visibility = View.GONE
            onAttached(context, panelView)
            saveInitialState()
            isInitiated = true
            refresh()
            // A second post lets layout settle, so a show animator that reads view.height sees the
            // measured size. Any running animator is cancelled so two never overlap.
            panelView.post {
                currentAnimator?.cancel()
                panelView.visibility = View.VISIBLE
                val animator = createShowAnimator(panelView)
                animator.start()
                currentAnimator = animator

                stateHandler.i(this)
            }
        }
    }

    /**
     * Show and attach this tool panel to its context
     *
     * @param parentView ViewGroup owner of this view
     * @return [View] corresponding to this panel.
     */
    fun attach(parentView: ViewGroup): View {
        // Checked before any field changes, so a refused attach leaves the panel untouched.
        if (!allowedByLicense()) {
            val feature = feature()
            throw LicenceDoNotCoverFeatureException("Sorry but your licence do not cover the feature: \"" +
                    feature!!.name + "\"")
        }

        uiDensity = parentView.resources.displayMetrics.density
        isActivated = true
        this.parentView = parentView

        // An existing toolView is reused, for example when attach comes again before the delayed
        // removal of a detach has run.
        var panelView: View? = toolView
        if (panelView == null) {
            val context = parentView.context

            val panelView1 = ToolPanelView(this, context, getLayoutResource())
            this.toolView = panelView1

            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            panelView1.layoutParams = lp

            panelView = panelView1
        }

        // A View can have only one parent, and addView throws if it still has one.
        if (panelView!!.parent is ViewGroup) {
            (panelView.parent as ViewGroup).removeView(panelView)
        }
        parentView.addView(panelView)
        // removeView above clears these fields through onDetachedFromWindow, so they are set again.
        this.toolView = panelView as ToolPanelView
        this.parentView = parentView
        // An already inflated view gets no inflate callback, so it is initiated here.
        if (panelView.childCount > 0) {
            preAttach(parentView.context, panelView)
            callAttached(parentView.context, panelView)
        }
        // Hidden but still laid out until callAttached switches it to GONE and then VISIBLE.
        panelView.visibility = View.INVISIBLE

        return panelView
    }

    /**
     * Detaching the panel from parent
     *
     * @param revert If this is set to true then the panel has to revert its changes
     */
    fun detach(revert: Boolean) {
        if (isAttached()) {
            // isActivated is cleared before the removal is posted. The runnable then keeps the
            // view in its parent if attach ran again during the delay.
            stateHandler.n(this)
            isActivated = false

            if (parentView != null) {
                val panelView: View = toolView!!
                panelView.postDelayed({
                    val parentView = this.parentView
                    if (parentView != null && !isActivated) {
                        parentView.removeView(toolView)
                    }
                    if (!isActivated) {
                        this.parentView = null
                        toolView = null
                    }
                }, onBeforeDetach(panelView, revert).toLong())
            }

            onDetach()
        }
    }

    /**
     * Called before the panel gets detached.
     *
     * @param panelView detaching view
     * @param revert    If this is set to true then the panel has to revert its changes.
     * @return the time delay in msec after which the panel view is removed
     */
    open fun onBeforeDetach(panelView: View, revert: Boolean): Int {
        if (!revert) {
            saveEndState()
        } else {
            revertChanges()
        }

        // The panel's own level steps are dropped on every detach. Only what saveEndState pushed
        // to the level below is kept.
        resetLevelHistory()
        updateStageOverlapping(-1)

        var currentAnimator = this.currentAnimator
        currentAnimator?.cancel()

        if (isInitiated) {
            try {
                currentAnimator = createExitAnimator(panelView)
                currentAnimator.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        this.currentAnimator = currentAnimator
        isInitiated = false
        return if (currentAnimator != null) currentAnimator.duration.toInt() else 0
    }

    /**
     * Needs to create an animation that hides or exits this panelView
     *
     * @param panelView to create a take out animation for
     * @return A [Animator] that describes the exit animation of the given panelView
     */
    abstract fun createExitAnimator(panelView: View): Animator

    /**
     * Needs to create an animation that shows or introduces this panelView
     *
     * @param panelView to create an animation for
     * @return A [Animator] that describes the show animation of the given panelView
     */
    abstract fun createShowAnimator(panelView: View): Animator

    /**
     * Undo and remove local state
     */
    open fun undoLocalState() {
        val historyLevel = calculatedHistoryLevel()
        val historyState = this.historyState
        val historySettings = this.historySettings
        val levelSteps = historyState.v.get(historyLevel)
        // The current settings are written into the current step first, so a later redo can return
        // to them. Settings whose k is false are stored as null.
        val step = levelSteps.j()
        for (settingsClass in historySettings) {
            val settings = historyState.e(settingsClass) as Settings
            val saveState = if (settings.k) Settings.b_2(settings) else null
            step.a.put(settingsClass, saveState)
        }
        historyState.b("HistoryState.HISTORY_CREATED", false)

        // Moves this level's pointer back one step and applies that step if it exists.
        val previousStep = historyState.v.get(historyLevel).get(historyState.A(historyLevel) - 1)
        historyState.u.append(historyLevel, historyState.A(historyLevel) - 1)
        if (previousStep != null) {
            previousStep.c()
            historyState.b("HistoryState.REDO", false)
        }
    }

    /**
     * Redo a local state
     */
    open fun redoLocalState() {
        val historyState = this.historyState
        val historyLevel = calculatedHistoryLevel()
        val nextStep = historyState.v.get(historyLevel).get(historyState.A(historyLevel) + 1)
        historyState.u.append(historyLevel, historyState.A(historyLevel) + 1)
        if (nextStep != null) {
            nextStep.c()
            historyState.b("HistoryState.UNDO", false)
        }
    }

    /**
     * Save the local State
     */
    open fun saveLocalState() {
        historyState.E(calculatedHistoryLevel(), *historySettings)
    }

    /**
     * Revert panel to its start state
     */
    open fun revertToInitialState() {
        if (historySettings == null) {
            return
        }
        // A panel sharing its parent's level owns no steps of its own, so it does not rewind that
        // level.
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val historyLevel = calculatedHistoryLevel()
            val historyState = this.historyState
            val firstStep = historyState.v.get(historyLevel).get(0)
            historyState.u.append(historyLevel, 0)
            if (firstStep != null) {
                firstStep.c()
                historyState.b("HistoryState.REDO", false)
            }
        }
    }

    /**
     * Revert panel to its start state
     */
    open fun revertChanges() {
        revertToInitialState()
    }

    /**
     * Save the state of the [Settings] classes of [getHistorySettings]
     */
    open fun saveEndState() {
        if (historySettings == null) {
            return
        }
        // The end state is stored one level down, so the panel's whole result becomes one step of
        // its parent. Level 0 has no level below.
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val historyLevel = calculatedHistoryLevel()
            if (historyLevel >= 1) {
                historyState.E(historyLevel - 1, *historySettings)
            }
        }
    }

    /**
     * Stores the states of the history settings that are not yet part of the current step of the parent level.
     */
    open fun saveInitialState() {
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val historyLevel = calculatedHistoryLevel()
            if (historyLevel >= 1) {
                val historyState = this.historyState
                val historySettings = this.historySettings
                val levelSteps = historyState.v.get(historyLevel - 1)
                val step = levelSteps.j()
                for (settingsClass in historySettings) {
                    if (!step.a.containsKey(settingsClass)) {
                        val settings = historyState.e(settingsClass) as Settings
                        val saveState = if (settings.k) Settings.b_2(settings) else null
                        if (saveState != null) {
                            step.a.put(settingsClass, saveState)
                        }
                    }
                }
                historyState.b("HistoryState.HISTORY_CREATED", false)
                // This entry is removed again in resetLevelHistory.
                historyState.w.append(historyLevel, this.historySettings)
            }
        }
    }

    open fun refresh() {

    }

    fun resetLevelHistory() {
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val historyLevel = calculatedHistoryLevel()
            val historyState = this.historyState
            historyState.v.get(historyLevel).clear()
            historyState.b("HistoryState.HISTORY_LEVEL_LIST_CREATED", false)
            historyState.w.remove(historyLevel)
        }
    }

    /**
     * Change and update how much of the stage this panel overlaps in the [EditorShowState]
     *
     * @param height The current height of this panel.
     */
    open fun updateStageOverlapping(height: Int) {
        // With no EditorShowState this is a no-op. A height of -1 is sent on detach.
        this.showState?.apply {
            stageOverlap = height
            b("EditorShowState.STAGE_OVERLAP", false)
        }
    }

    /**
     * All instances of one class are equal, and hashCode agrees with that. The tool stack lookup
     * relies on this.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && javaClass == other.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun toString(): String {
        return javaClass.name
    }

    /**
     * Root view of the panel, its layout is inflated asynchronously
     */
    class ToolPanelView(val panel: AbstractToolPanel, context: Context, layout: Int) : RelativeLayout(context), AsyncLayoutInflater.OnInflateFinishedListener {
        init {
            val viewContext = getContext()
            // Checked before inflating, because the themed context comes from ImgLyContext.
            if (viewContext !is ImgLyContext) {
                throw IllegalArgumentException("Context needs to be an ImgLyContext")
            }
            // The inflater gets this view as parent only for layout params. The result arrives in
            // onInflateFinished and is added there.
            AsyncLayoutInflater(viewContext.getThemedContext()).inflate(layout, this, this)
        }

        override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
            addView(view)
            panel.preAttach(context, this)
            panel.callAttached(context, this)
        }

        public override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()

            panel.apply {
                onDetached()
                // Clearing these makes isAttached, isInitiated and isReady false once the view
                // leaves the window.
                toolView = null
                parentView = null
            }
        }
    }

    companion object {
        /**
         * Milliseconds, and also the delay before a detached panel is removed.
         */
        protected const val ANIMATION_DURATION = 300

        /**
         * Use a new level above the parent panel
         */
        protected const val HIGHER_THEN_CHILD_HISTORY = -2

        /**
         * Share the level of the parent panel
         */
        protected const val USE_PARENT_HISTORY = -1
    }
}
