package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideSymptom

@Dao
interface IGuideSymptomsDao : IBaseDao<GuideSymptom> {


    /**
     * Matches the age against the NameId column. Rows with _hidden set are excluded.
     */
    @Query("Select * from $T_GUIDE_SYMPTOMS WHERE NameId = :age AND _hidden = 0")
    fun loadBasicForAgeLiveData(age: Int): LiveData<List<GuideSymptom>>


    @Query("SELECT * FROM $T_GUIDE_SYMPTOMS WHERE _label IN " +
            "(SELECT _label FROM $T_GUIDE_SYMPTOMS WHERE RodneCislo = :age " +
            "AND $T_GUIDE_CONDITIONS IN (:idends)" +
            "GROUP BY _label HAVING COUNT(_label) == :count ) ")
    fun loadAllForAgeAndListLiveData(age: Int, idends: List<Int>, count: Int): LiveData<List<GuideSymptom>>

    /**
     * A count of 0 makes Db's onOpen load guide_symptoms.json.
     */
    @Query("SELECT COUNT(*) FROM $T_GUIDE_SYMPTOMS")
    fun count(): Int

    @Query("Delete From $T_GUIDE_SYMPTOMS")
    fun deleteAll()
}
