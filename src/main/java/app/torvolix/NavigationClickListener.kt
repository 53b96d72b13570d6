package app.torvolix

import android.view.View
import app.nav.Navigator
import app.nav.YoutubeUpcomingSelectionDestination
import m1.f0_2

class NavigationClickListener : View.OnClickListener{

    override fun onClick(view: View) {
        // Every click opens the upcoming-broadcast selection destination.
        Navigator.navigate(f0_2.a(view), YoutubeUpcomingSelectionDestination.instance)
    }
}
