/*
 * Keeps developer on/off flags in a separate private SharedPreferences file and reports whether
 * the app is a debug build. The file is opened lazily from appContext on first use, and every read
 * returns false for a missing key. debugMode looks up the app's BuildConfig by reflection.
 * isDevOrDebug and getBooleanReturnTrueIfDebug let a debug build override the stored flags.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.lang.reflect.Field

class DevPrefs {
   companion object {
      const val DEV_MODE = "DEV_MODE"

      const val CHUCKER = "CHUCKER"
      const val FLIPPER = "FLIPPER"
      const val LEAK_CANARY = "LEAK_CANARY"

      /** Developer settings are kept apart from the app's own preferences. */
      private fun Context.createDevPrefs(): SharedPreferences = getSharedPreferences("dev_prefs", Context.MODE_PRIVATE)

      /**
       * The file is opened once, on first access, so appContext must be ready before any flag is
       * read or written.
       */
      val prefs: SharedPreferences by lazy {
         appContext.createDevPrefs()
      }

      fun getBoolean(const: String): Boolean {
         return prefs.getBoolean(const, false)
      }

      /**
       * A debug build returns true without reading the stored value.
       */
      fun getBooleanReturnTrueIfDebug(const: String): Boolean =
         if (debugMode) true else prefs.getBoolean(const, false)

      fun setBoolean(const: String, value: Boolean) {
         prefs.edit {
            putBoolean(const, value)
         }
      }

      var devMode: Boolean
         get() = prefs.getBoolean(DEV_MODE, false)
         set(value) = prefs.edit {
            putBoolean(DEV_MODE, value)
         }

      val debugMode: Boolean
         get() = getBuildConfigValue(appContext, "DEBUG") as? Boolean ?: false


      fun isDevOrDebug(): Boolean = debugMode || devMode

      private fun getBuildConfigValue(context: Context, fieldName: String): Any? {
         try {
            context.packageCodePath
            val packageName = context.packageName
            // Strips build suffixes from the package name, so a.b.debug resolves to
            // a.b.BuildConfig.
            val clazz: Class<*> =
               Class.forName(packageName.replace(".debug", "").replace(".test_user", "") + ".BuildConfig")
            val field: Field = clazz.getField(fieldName)
            return field.get(null)
         } catch (e: ClassNotFoundException) {
            e.printStackTrace()
         } catch (e: NoSuchFieldException) {
            e.printStackTrace()
         } catch (e: IllegalAccessException) {
            e.printStackTrace()
         }
         // Reached only after one of the three caught lookups fails, and debugMode then reads it
         // as false.
         return null
      }
   }
}
