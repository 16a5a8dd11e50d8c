/*
 * Forwards only ERROR logs whose throwable is a CpzpJsonException to LogUtils.jsonError, using the
 * log message when customMsg is null.
 */
package cz.drasania.zdravivmobilu.logging

import android.util.Log
import timber.log.Timber

class CpzpReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if(priority == Log.ERROR) {
            if(t is CpzpJsonException) {
                LogUtils.jsonError(t.fncId, t.json, t.customMsg ?: message)
            }
        }
    }
}
