package signup

/**
 * The sign-up form: the club name is the account's display name.
 */
data class SignUpCredentials(val phone: String, val displayName: String, val password: String, val email: String) {
    val mail: String get() = email
}
