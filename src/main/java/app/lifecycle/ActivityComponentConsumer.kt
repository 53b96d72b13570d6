/*
 * Does nothing with the activities it is given, because both injector calls have empty bodies.
 */
package app.lifecycle

import android.app.Activity

class ActivityComponentConsumer : ComponentInjector<Activity> {


    override fun inject(component: Activity) {
    }

    override fun accept(component: Activity) {
    }

    /**
     * Any two instances are equal, so hashCode uses only the class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return javaClass == other?.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
