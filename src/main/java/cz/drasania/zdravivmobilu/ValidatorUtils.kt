package cz.drasania.zdravivmobilu

/**
 * Checks of what users type into forms: Czech birth number (rodné číslo), e-mail and phone number.
 */
object ValidatorUtils {

    /** Result of [isRCValid]; [isFemale] is null when the birth number is not valid. */
    class RcValidation(val isValid: Boolean, val isFemale: Boolean?) {
        @JvmName("isFemaleOrNull") fun isFemale(): Boolean? = isFemale
    }

    private val emailRegex = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val phoneRegex = Regex("^(\\+?420)?[1-9][0-9]{8}$")

    /**
     * A birth number has 9 digits (born before 1954) or 10 digits divisible by 11 (or whose first nine
     * digits leave 10 and the last digit is 0); an optional slash after the date part is ignored.
     * Women have 50 added to the month, and from 2004 either sex may have 20 more.
     */
    fun isRCValid(rc: String): RcValidation {
        val digits = rc.replace("/", "").trim()
        if (!digits.all { it.isDigit() } || (digits.length != 9 && digits.length != 10)) return RcValidation(false, null)
        val yy = digits.substring(0, 2).toInt()
        var mm = digits.substring(2, 4).toInt()
        val dd = digits.substring(4, 6).toInt()
        val female = mm > 50
        if (female) mm -= 50
        if (mm > 20 && digits.length == 10) mm -= 20
        var valid = mm in 1..12 && dd in 1..31
        if (digits.length == 9) {
            valid = valid && yy < 54
        } else {
            val number = digits.toLong()
            val mod = digits.substring(0, 9).toLong() % 11
            valid = valid && (number % 11 == 0L || (mod == 10L && digits.last() == '0'))
        }
        return RcValidation(valid, if (valid) female else null)
    }

    fun isEmailValid(email: CharSequence): Boolean = emailRegex.matches(email.trim())

    fun isPhoneValid(phone: CharSequence): Boolean = phoneRegex.matches(phone.toString().replace(" ", ""))
}
