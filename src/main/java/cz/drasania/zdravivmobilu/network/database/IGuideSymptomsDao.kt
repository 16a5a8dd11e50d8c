package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideSymptom

@Dao
interface IGuideSymptomsDao : IBaseDao<GuideSymptom> {


    /**
     * Matches the age against the vek column. Symptoms of type "hidden" are excluded.
     */
    @Query("Select * from $T_GUIDE_SYMPTOMS WHERE vek = :age AND type <> 'hidden'")
    fun loadBasicForAgeLiveData(age: Int): LiveData<List<GuideSymptom>>


    // symptoms of the conditions that have every listed symptom ident for this age
    @Query("SELECT * FROM $T_GUIDE_SYMPTOMS WHERE vek = :age AND ident IN " +
            "(SELECT sym_ident FROM $T_GUIDE_SYM_COND WHERE vek = :age AND cond_ident IN (SELECT cond_ident FROM $T_GUIDE_SYM_COND WHERE vek = :age " +
            "AND sym_ident IN (:idends) " +
            "GROUP BY cond_ident HAVING COUNT(cond_ident) == :count )) ")
    fun loadAllForAgeAndListLiveData(age: Int, idends: List<Int>, count: Int): LiveData<List<GuideSymptom>>

    /**
     * A count of 0 makes Db's onOpen load guide_symptoms.json.
     */
    @Query("SELECT COUNT(*) FROM $T_GUIDE_SYMPTOMS")
    fun count(): Int

    @Query("Delete From $T_GUIDE_SYMPTOMS")
    fun deleteAll()
}
