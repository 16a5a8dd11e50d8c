package cz.drasania.zdravivmobilu

import android.content.ContentProvider
import android.content.pm.PackageManager
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.stubserver.StubServer
import org.robolectric.Robolectric

/**
 * The application under Robolectric (found by its name, Test + App): Android creates the content
 * providers of the manifest before Application.onCreate (Firebase and WorkManager start there);
 * Robolectric's test environment doesn't, so this does it first, then runs the app's own onCreate.
 * Each test is a new start of the app: the database is opened anew in its files, and the stand-in
 * server starts from its data files.
 */
class TestApp : App() {
    override fun onCreate() {
        Db.dbInstance = null
        StubServer.fresh(StubServer.PORT)
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        super.onCreate()
    }
}
