package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Name
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

/**
 * The people (family members) that medical reports and vaccinations are kept for, in the Name table.
 */
object NameRepository {

    fun namesFromDb(): LiveData<List<Name>> {
        return Db.getDatabase(getAppContext())?.nameDao()?.loadAllLiveData() ?: AbsentLiveData.create()
    }

    /**
     * Inserts or, for a known id, replaces the name. Runs on the caller's thread (off the main one).
     */
    fun putNameToDb(name: Name) {
        Db.getDatabase(getAppContext())?.nameDao()?.insert(name)
    }
}
