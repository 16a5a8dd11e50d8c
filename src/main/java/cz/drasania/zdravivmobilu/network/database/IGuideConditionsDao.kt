package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideCondition

@Dao
interface IGuideConditionsDao : IBaseDao<GuideCondition> {


    /**
     * Keeps conditions linked to every listed symptom ident for this age. count must equal the number of
     * distinct idents: idents [3, 7] with count 2 needs both links present.
     */
    @Query("SELECT * FROM $T_GUIDE_CONDITIONS WHERE ident IN (SELECT cond_ident FROM $T_GUIDE_SYM_COND WHERE vek = :age " +
            "AND sym_ident in (:idents) GROUP BY cond_ident HAVING COUNT(cond_ident) == :count ) ")
    fun loadAllForAgeAndListLiveData(age: Int, idents: List<Int>, count: Int): LiveData<List<GuideCondition>>

    @Query("SELECT COUNT(*) FROM $T_GUIDE_CONDITIONS")
    fun count(): Int

    @Query("Delete From $T_GUIDE_CONDITIONS")
    fun deleteAll()
}
