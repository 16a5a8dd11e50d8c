/*
 * Observes all drug interaction rows as LiveData and clears the table; writes come from IBaseDao,
 * whose insert replaces rows.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple

@Dao
interface IInteractionsDao : IBaseDao<DrugInteractionsSimple> {

    @Query("Select * from $T_NTERACTIONS")
    fun loadAll(): LiveData<List<DrugInteractionsSimple>>


    @Query("Delete From $T_NTERACTIONS")
    fun deleteAll()


}
