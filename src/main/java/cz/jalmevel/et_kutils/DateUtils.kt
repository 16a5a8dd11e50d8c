/*
 * Compares dates by calendar day, ignoring the time of day, and shifts or trims dates. All of this
 * goes through one shared Gregorian calendar in the default time zone and locale. Each public
 * comparison picks a mode and passes it to the private compare, which can shift the first date by
 * whole days and then checks year and day-of-year pairs. Every method sets the calendar's time
 * before reading it, so no result depends on an earlier call.
 */
package cz.jalmevel.et_kutils

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class DateUtils {
    companion object {
      private val calendar: Calendar = GregorianCalendar.getInstance()

      enum class DateCompareMode{
         EQUAL,
         AFTER,
         BEFORE,
         AFTER_OR_EQUAL,
         BEFORE_OR_EQUAL
      }

      /**
       * Returns whether date plus addDays stands in relation compareMode to compareDate, judged by
       * day only. For example, 31 Dec 2023 with addDays 1 rolls to year 2024, day 1, which is
       * AFTER any day of 2023 because years are compared before days.
       */
      private fun compare(date : Date, addDays : Int, compareDate : Date, compareMode : DateCompareMode) : Boolean{
         calendar.time = date
         calendar.add(Calendar.DAY_OF_YEAR, addDays)
         val days : Int = calendar.get(Calendar.DAY_OF_YEAR);
         val years : Int = calendar.get(Calendar.YEAR);

         // The shifted date's fields are already saved in days and years, so the calendar can be
         // reused for the second date.
         calendar.time = compareDate
         val compareDays : Int = calendar.get(Calendar.DAY_OF_YEAR);
         val compareYears : Int = calendar.get(Calendar.YEAR);

         return when(compareMode){
            DateCompareMode.EQUAL -> {
               return days == compareDays && years == compareYears
            }
            DateCompareMode.AFTER -> {
               return years > compareYears || (years == compareYears && days > compareDays)

            }
            DateCompareMode.BEFORE -> {
               return years < compareYears || (years == compareYears && days < compareDays)
            }
            DateCompareMode.AFTER_OR_EQUAL -> {
               return years > compareYears ||  (years == compareYears &&(days >= compareDays))
            }
            DateCompareMode.BEFORE_OR_EQUAL -> {
               return years < compareYears || (years == compareYears && (days <= compareDays))
            }
         }
      }

      /**
       * compareDate defaults to the moment of the call, and a negative addDays shifts date
       * backwards.
       */
      fun isSame(date: Date, compareDate : Date = Date(), addDays : Int = 0): Boolean {
         return compare(date, addDays, compareDate, DateCompareMode.EQUAL)
      }

      /**
       *  compareDate je by default Date() tzn. now
       */
      fun isAfter(date: Date, compareDate : Date = Date(), addDays : Int = 0): Boolean {
         return compare(date, addDays, compareDate, DateCompareMode.AFTER)
      }

      fun isSameOrAfter(date: Date, compareDate : Date = Date(), addDays : Int = 0): Boolean {
         return compare(date, addDays, compareDate, DateCompareMode.AFTER_OR_EQUAL)
      }

      /**
       *  compareDate je by default Date() tzn. now
       */
      fun isBefore(date: Date, compareDate : Date = Date(), addDays : Int = 0): Boolean {
         return compare(date, addDays, compareDate, DateCompareMode.BEFORE)
      }

      fun isSameOrBefore(date: Date, compareDate : Date = Date(), addDays : Int = 0): Boolean {
         return compare(date, addDays, compareDate, DateCompareMode.BEFORE_OR_EQUAL)
      }

      /**
       * Adds one day to date and checks that the result falls on the current calendar day.
       */
      fun isTommorow(date: Date): Boolean {
         return isSame(date, addDays = 1)
      }

      /**
       * Returns the shifted instant with its time of day kept, and addDays of zero gives the same
       * instant.
       */
      fun addXdays(date: Date,  addDays : Int): Date {
         calendar.time = date
         calendar.add(Calendar.DAY_OF_YEAR, addDays)
         return calendar.time
      }

      /**
       *  vraci true pro cas 00:00 nebo 23:59
       */
      fun isStartOrEndOfDay(date: Date):Boolean{
         calendar.time = date
         val hour = calendar.get(Calendar.HOUR_OF_DAY)
         val minute = calendar.get(Calendar.MINUTE)
         // Seconds are ignored, so 23:59:45 and 00:00:30 both count.
         if ((hour == 0 &&  minute == 0) || (hour == 23 &&  minute == 59)){
            return true
         }
         return false
      }

      /**
       * Zeroes hour, minute, second and millisecond in the default time zone, so 15:42:10.500
       * becomes 00:00:00.000 of the same day.
       */
      fun getStartOfDay(date: Date):Date{
         calendar.time = date
         calendar.set(Calendar.HOUR_OF_DAY, 0);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);

         return calendar.time
      }
   }
}
