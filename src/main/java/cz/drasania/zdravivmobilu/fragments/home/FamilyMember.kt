package cz.drasania.zdravivmobilu.fragments.home

import androidx.annotation.DrawableRes
import cz.drasania.zdravivmobilu.BaseUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.ValidatorUtils
import cz.drasania.zdravivmobilu.getOpravneniByRole10
import cz.drasania.zdravivmobilu.network.model.UserInfoRes

/** A family member shown with an avatar picked by sex and age group. */
data class FamilyMember(
    val name: String,
    val isMainInsured: Boolean,
    val category: Category
) {
    enum class Category(@DrawableRes val avatarRes: Int) {
        GIRL(R.drawable.home_avatar_divka),
        BOY(R.drawable.home_avatar_chlapec),
        WOMAN(R.drawable.home_avatar_zena),
        MAN(R.drawable.home_avatar_muz),
        SENIOR_WOMAN(R.drawable.home_avatar_seniorka),
        SENIOR_MAN(R.drawable.home_avatar_senior);

        fun isChild(): Boolean = this == GIRL || this == BOY

        fun isSenior(): Boolean = this == SENIOR_WOMAN || this == SENIOR_MAN
    }

    companion object {
        /**
         * Family = the persons with role 10 permissions. The main insured (matched by first and
         * last name, ignoring case) is ordered first; every member gets their avatar from the
         * birth number.
         */
        fun fromUserInfo(userInfo: UserInfoRes): List<FamilyMember> =
            userInfo.opravneni?.getOpravneniByRole10().orEmpty()
                .map {
                    FamilyMember(
                        name = listOfNotNull(it.jmeno, it.prijmeni).joinToString(" "),
                        isMainInsured = it.jmeno.equals(userInfo.jmeno, ignoreCase = true) &&
                            it.prijmeni.equals(userInfo.prijmeni, ignoreCase = true),
                        category = categoryOf(it.cisloPojistence)
                    )
                }
                .sortedByDescending { it.isMainInsured }

        /**
         * An adult (>= [CHILD_AGE_LIMIT]) gets a grown-up avatar, anyone younger a child avatar;
         * past [SENIOR_AGE_LIMIT] an adult gets the senior avatar. An unreadable or missing birth
         * number falls back to an adult man.
         */
        fun categoryOf(rc: String?): Category {
            if (rc == null) return Category.MAN
            // Keep digits only, dropping separators such as the slash before validation.
            val cleanRc = rc.filter { it.isDigit() }
            val isFemale = ValidatorUtils.isRCValid(cleanRc).isFemale() ?: return Category.MAN
            // A throwing age check falls back to MAN even when the sex was read.
            val isChild = runCatching { BaseUtils.isTooYoung(cleanRc, CHILD_AGE_LIMIT) }.getOrNull() ?: return Category.MAN
            // Checked only for adults; if the senior check throws, the adult keeps the plain woman
            // or man avatar.
            val isSenior = !isChild && runCatching { !BaseUtils.isTooYoung(cleanRc, SENIOR_AGE_LIMIT) }.getOrDefault(false)
            return when {
                isChild -> if (isFemale) Category.GIRL else Category.BOY
                isSenior -> if (isFemale) Category.SENIOR_WOMAN else Category.SENIOR_MAN
                else -> if (isFemale) Category.WOMAN else Category.MAN
            }
        }

        private const val CHILD_AGE_LIMIT = 18
        private const val SENIOR_AGE_LIMIT = 65
    }
}
