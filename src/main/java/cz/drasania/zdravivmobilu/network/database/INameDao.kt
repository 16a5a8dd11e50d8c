/*
 * Observes all name rows as LiveData and clears the table; other writes come from IBaseDao.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.Name

@Dao
interface INameDao : IBaseDao<Name> {

    @Query("Select * from $T_NAME")
    fun loadAllLiveData(): LiveData<List<Name>>

    @Query("Delete From $T_NAME")
    fun deleteAll()
}
