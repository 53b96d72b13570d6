package elrerix

import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.sportselection.ElreRixFragment

import d7.a0_2

import eh.e_2

import mb.h0_2

import u9.o_2

import wc.f_2
import wc.g

/** Implements several single-method callbacks; each one casts [target] to the object it works on. */
class ElreRixCallbacks(val target: Any) : u9.a_2.d_2, f_2<Void?, Any?>, oj.b_2, se.b_2 {

    /**
     * Scales time by header.e per million, so time 2_000_000 with e 50 gives 100; h0_2.j receives
     * that with bounds 0 and header.j - 1.
     */
    override fun a(time: Long): Long {
        val header = target as o_2
        return h0_2.j(time * header.e / 1_000_000L, 0L, header.j - 1L)
    }

    override fun b(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val function = target as (Any?) -> Any?
        function.invoke(value)
    }

    override fun e(scope: a0_2, permissions: ArrayList<String>) {
        val fragment = target as ElreRixFragment

        scope.a(fragment.getString(R.string.swishstudio_permission_alert_settings),
               fragment.getString(R.string.common_cancel),
               permissions)
    }

    @Suppress("UNCHECKED_CAST")
    override fun f(unused: Void?): g<Any?> {
        val config = target as eh.f_2
        val task1 = config.c.b()
        val task0 = config.d.b()

        // Combines the tasks from c and d, then continues on config.b with e_2, which gets config
        // and both tasks.
        return wc.j_2.h(task1, task0).k(config.b, e_2(config, task1, task0)) as g<Any?>
    }
}
