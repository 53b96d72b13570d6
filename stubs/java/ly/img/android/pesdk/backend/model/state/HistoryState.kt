// Stand-in for the editor SDK's undo history: per level a list of steps, each holding saved states of settings classes,
// and the index of the current step.
package ly.img.android.pesdk.backend.model.state

import android.util.SparseArray
import android.util.SparseIntArray
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.Settings

class HistoryState : ImglyState() {

    /** One history step: the saved state of each settings class. */
    class Step {
        @JvmField
        val a: MutableMap<Class<out Settings>, Settings.SaveState?> = LinkedHashMap()

        /** Puts the saved states back. */
        fun c() {
            a.values.forEach { it?.restore() }
        }
    }

    /** The steps of one level. */
    class StepList {
        private val steps = ArrayList<Step>()

        val size: Int get() = steps.size

        fun isEmpty() = steps.isEmpty()

        /** The step at [index], or null outside the list. */
        fun get(index: Int): Step? = steps.getOrNull(index)

        internal fun add(step: Step) = steps.add(step)

        internal fun truncateAfter(index: Int) {
            while (steps.size > index + 1) steps.removeAt(steps.size - 1)
        }

        fun clear() = steps.clear()

        /** The current step of this level (made if the level has none). */
        internal var current: () -> Int = { 0 }

        fun j(): Step {
            if (steps.isEmpty()) steps.add(Step())
            return steps[current().coerceIn(0, steps.size - 1)]
        }
    }

    /** The levels by number. */
    inner class Levels {
        private val levels = SparseArray<StepList>()

        fun get(level: Int): StepList = synchronized(levels) {
            levels.get(level) ?: StepList().also { list ->
                list.current = { u.get(level, 0) }
                levels.put(level, list)
            }
        }
    }

    /** The saved start states of the settings. */
    class InitialStates {
        @JvmField
        val a: MutableMap<Class<out Settings>, Settings.SaveState?> = HashMap()
    }

    /** The current step index of each level. */
    @JvmField
    val u = SparseIntArray()

    @JvmField
    val v = Levels()

    /** The settings classes each level's panel saves. */
    @JvmField
    val w = SparseArray<Array<Class<out Settings>>>()

    @JvmField
    val x = InitialStates()

    /** The index of the current step at [level]. */
    fun A(level: Int): Int = u.get(level, 0)

    /** True if [level] has a step after the current one. */
    fun C(level: Int): Boolean = A(level) < v.get(level).size - 1

    /** True if [level] has a step before the current one. */
    fun D(level: Int): Boolean = A(level) > 0

    /**
     * Saves the states of [classes] as a new step of [level] after the current one (later steps are dropped). The
     * first step of a level starts from the states saved one level below, so the first change can be undone.
     */
    fun E(level: Int, vararg classes: Class<out Settings>) {
        val steps = v.get(level)
        if (steps.isEmpty()) {
            val initial = Step()
            val below = if (level > 0) v.get(level - 1).get(A(level - 1)) else null
            for (type in classes) {
                initial.a[type] = below?.a?.get(type) ?: x.a[type]
            }
            if (initial.a.values.any { it != null }) steps.add(initial)
        } else {
            steps.truncateAfter(A(level))
        }
        val step = Step()
        for (type in classes) {
            val settings = e(type)
            step.a[type] = if (settings.k) Settings.b_2(settings) else null
        }
        steps.add(step)
        u.put(level, steps.size - 1)
        b("HistoryState.HISTORY_CREATED", false)
    }

    fun <S : Settings> e(type: Class<S>): S = getStateModel(type)
}
