package cz.jalmevel.et_kutils

import android.app.Application

/** Application base: keeps the running instance for appContext and lets subclasses initialize. */
open class BaseApp : Application() {

    // Set at construction, so content providers and initializers that run before onCreate can use it.
    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        initialize()
    }

    /** Called once from onCreate; subclasses add their set-up (logging trees etc.). */
    open fun initialize() {}

    companion object {
        private var instance: BaseApp? = null

        @JvmStatic
        fun getInstance(): BaseApp = instance ?: throw IllegalStateException("BaseApp not created yet")
    }
}
