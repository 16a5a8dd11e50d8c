package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideCondition

@Dao
interface IGuideConditionsDao : IBaseDao<GuideCondition> {


    /**
     * Keeps conditions linked to every listed sym_id for this age. count must equal the number of
     * distinct idents: idents [3, 7] with count 2 needs both links present.
     */
    @Query("SELECT * FROM $T_GUIDE_CONDITIONS WHERE id IN (SELECT id FROM $T_GUIDE_SYM_COND WHERE ident = :age " +
            "AND sym_id in (:idents) GROUP BY id HAVING COUNT(id) == :count ) ")
    fun loadAllForAgeAndListLiveData(age: Int, idents: List<Int>, count: Int): LiveData<List<GuideCondition>>

    @Query("SELECT COUNT(*) FROM $T_GUIDE_CONDITIONS")
    fun count(): Int

    @Query("Delete From $T_GUIDE_CONDITIONS")
    fun deleteAll()
}
