/*
 * Serves child-guide groups, symptoms and conditions from the local database rather than the
 * network. Each method opens Db.getDatabase with the application context, picks a DAO and returns
 * its LiveData query. If either the database or the DAO is null, it returns
 * AbsentLiveData.create() instead, so callers always get a non-null LiveData to observe.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideGroup
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

object ChildRepository {

    fun groupsFromDb(): LiveData<List<GuideGroup>> {
        val db = Db.getDatabase(getAppContext())
        return if (db != null) {
            db.guideGroupsDao()?.loadAllLiveData() ?: AbsentLiveData.create()
        } else {
            AbsentLiveData.create()
        }
    }

    /**
     * This age-only variant uses the basic-for-age query and takes no ident list.
     */
    fun symptomsFromDb(age: Int): LiveData<List<GuideSymptom>> {
        val db = Db.getDatabase(getAppContext())
        return if (db != null) {
            db.guideSymptomsDao()?.loadBasicForAgeLiveData(age) ?: AbsentLiveData.create()
        } else {
            AbsentLiveData.create()
        }
    }

    /**
     * This overload is chosen when an ident list is given, and it switches to the age-and-list
     * query.
     */
    fun symptomsFromDb(age: Int, list: List<Int>): LiveData<List<GuideSymptom>> {
        val db = Db.getDatabase(getAppContext())
        return if (db != null) {
            // The last argument is list.size, the number of idents every kept condition must link.
            db.guideSymptomsDao()?.loadAllForAgeAndListLiveData(age, list, list.size) ?: AbsentLiveData.create()
        } else {
            AbsentLiveData.create()
        }
    }

    /**
     * Takes the same age and list pair as the list-based symptom overload.
     */
    fun conditionsFromDb(age: Int, list: List<Int>): LiveData<List<GuideCondition>> {
        val db = Db.getDatabase(getAppContext())
        return if (db != null) {
            // Uses the same size argument as the symptom query.
            db.guideConditionsDao()?.loadAllForAgeAndListLiveData(age, list, list.size) ?: AbsentLiveData.create()
        } else {
            AbsentLiveData.create()
        }
    }
}
