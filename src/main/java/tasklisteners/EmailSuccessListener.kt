/*
 * After the email's sign-in methods come back, calls setLoading(true) and then navigates to the
 * screen they pick.
 */
package tasklisteners

import androidx.navigation.fragment.findNavController
import app.nav.Navigator
import app.nav.SignInDestination
import app.nav.SignUpDestination
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.SignInMethodQueryResult
import com.velvetro.swishLive.ui.email.EmailInputFragment

/**
 * A known email goes on to sign in, a new one to sign up.
 */
class EmailSuccessListener(private val fragment: EmailInputFragment) : OnSuccessListener<SignInMethodQueryResult> {
    override fun onSuccess(result: SignInMethodQueryResult) {
        fragment.setLoading(true)
        // A null or empty method list both count as unknown and lead to sign-up; any method at all
        // leads to sign-in.
        val known = !result.signInMethods.isNullOrEmpty()
        Navigator.navigate(fragment.findNavController(), if (known) SignInDestination else SignUpDestination)
    }
}
