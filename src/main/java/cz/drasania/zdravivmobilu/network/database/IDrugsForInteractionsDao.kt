package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple

@Dao
interface IDrugsForInteractionsDao : IBaseDao<DrugForInteractionSimple> {
    @Query("Select * from $T_DRUGS_FOR_INTERACTION")
    fun loadAll(): LiveData<List<DrugForInteractionSimple>>

    @Query("Delete From $T_DRUGS_FOR_INTERACTION")
    fun deleteAll()

    /**
     * Updates the row with this id. An unknown id changes nothing and raises no error.
     */
    @Query("Update $T_DRUGS_FOR_INTERACTION SET foodInteractions = :desc where id = :id ")
    fun addFoodInteraction(id: Int, desc: String)
}
