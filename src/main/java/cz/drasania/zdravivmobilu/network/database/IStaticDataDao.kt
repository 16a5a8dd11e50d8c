/*
 * Reads static data rows synchronously or as LiveData, fetches one row by StaticDataType, and
 * clears the table.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.StaticData
import cz.drasania.zdravivmobilu.network.model.StaticDataType

@Dao
interface IStaticDataDao : IBaseDao<StaticData> {

    @Query("Select * from $T_STATIC_DATA")
    fun loadAll() : List<StaticData>

    @Query("Select * from $T_STATIC_DATA")
    fun loadAllAsLiveData() : LiveData<List<StaticData>>

    /**
     * If several rows share the type, Room emits only the first one returned.
     */
    @Query("Select * from $T_STATIC_DATA where type = :staticDataType")
    fun loadOnlyDataAsLiveData(staticDataType: StaticDataType) : LiveData<StaticData>


    @Query("Delete From $T_STATIC_DATA")
    fun deleteAll()


}
