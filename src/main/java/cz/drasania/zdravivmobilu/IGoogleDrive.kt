/*
 * Defines the callback for the outcome of a Google sign-in, and the request codes for the sign-in
 * and permission flows.
 */
package cz.drasania.zdravivmobilu

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

interface IGoogleDrive {
    fun loginSuccess(account: GoogleSignInAccount)
    fun loginFailed()
}

const val RC_GOOGLE_DRIVE_PERMS = 1127
const val RC_GOOGLE_DRIVE_SIGN_IN = 1126
