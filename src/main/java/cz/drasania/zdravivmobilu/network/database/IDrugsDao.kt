package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.Lek

@Dao
interface IDrugsDao : IBaseDao<Lek> {


    @Query("Select * from $T_DRUG")
    fun loadAllLiveData(): LiveData<List<Lek>>

    /**
     * Filters the rc column by rc. The result order is not defined.
     */
    @Query("Select * from $T_DRUG WHERE rc = :rc")
    fun loadAllForRcLiveData(rc: String): LiveData<List<Lek>>

    @Query("Delete From $T_DRUG")
    fun deleteAll()

}
