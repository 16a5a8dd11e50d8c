/*
 * Works out from a birth-number string whether the person is younger than a given age.
 */
package cz.drasania.zdravivmobilu

import cz.drasania.zdravivmobilu.fragments.childRegistration.getAge
import cz.jalmevel.et_kutils.toDate
import java.util.Calendar
import java.util.Date

class BaseUtils {
    companion object {
        /**
         * The date comes from the first six characters (yyMMdd), and months above 50 lose 50. For
         * example, "855612…" with 10 characters gives 85 ≥ 54, so 1900s, month 06, date 19850612.
         * Strings of 9 characters always fall in the 1900s.
         */
        fun isTooYoung(rc: String, years: Int = 18): Boolean {
            val yy = rc.substring(0, 2)
            var mm = rc.substring(2, 4)
            var mmInt = mm.toInt()
            if(mmInt > 50) {
                mmInt -= 50
            }
            mm = mmInt.toString()
            if(mm.length == 1) mm = "0$mm"
            val dd = rc.substring(4, 6)
            var date = ((if(rc.length == 9) 1900 else if(yy.toInt() >= 54) 1900 else 2000) + yy.toInt()).toString() + mm + dd
            var birthday = date.toDate("yyyyMMdd")
            // fix datum narozeni tak, aby nebylo v budoucnosti
            if(birthday != null && birthday.after(Date())) {
                // o 100 let zpet
                var cal = Calendar.getInstance();
                cal.time = birthday
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 100);
                birthday = cal.time
            }
            // Throws if the date fails to parse.
            return birthday!!.getAge() < years
        }
    }
}
