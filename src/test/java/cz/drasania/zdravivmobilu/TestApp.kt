package cz.drasania.zdravivmobilu

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The application under Robolectric (found by its name, Test + App): Android creates the content
 * providers of the manifest before Application.onCreate (Firebase and WorkManager start there);
 * Robolectric's test environment doesn't, so this does it first, then runs the app's own onCreate.
 * Each test is a new start of the app: the database is opened anew in its files, and the stand-in
 * server starts from its data files. The start-up and WorkManager singletons kept from the last
 * test's application are dropped, as a new process would not have them; Robolectric starts every
 * test at the same uptime, so the clock is moved on a day per start, past the repositories' rate limits.
 */
class TestApp : App() {
    override fun onCreate() {
        ShadowSystemClock.advanceBy(Duration.ofDays(++starts))
        Db.dbInstance = null
        StubServer.fresh(StubServer.PORT)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        listOf("sDefaultInstance", "sDelegatedInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        super.onCreate()
    }

    private companion object {
        var starts = 0L
    }
}
