/*
 * Observes all EHIC rows as LiveData and clears the table; insert, update and delete come from
 * IBaseDao.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic

@Dao
interface IEhicDao : IBaseDao<PojistenecEhic> {

    @Query("SELECT * FROM $T_EHIC")
    fun loadAllLiveData(): LiveData<List<PojistenecEhic>>

    @Query("Delete From $T_EHIC")
    fun deleteAll()
}
