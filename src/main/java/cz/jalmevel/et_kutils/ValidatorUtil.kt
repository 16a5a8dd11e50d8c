package cz.jalmevel.et_kutils

import android.util.Patterns

object ValidatorUtil {
    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** Digits with an optional leading +, 9 to 15 digits (spaces removed by the callers). */
    fun isPhoneValid(phone: String): Boolean = Regex("^\\+?[0-9]{9,15}$").matches(phone.trim())
}
