/*
 * Reads, counts and clears the child-name table. The count lets the database open callback seed
 * the table only while it is empty.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.ChildName

@Dao
interface IChildNameDao : IBaseDao<ChildName> {

    @Query("Select * from $T_CHILD_NAME")
    fun loadAllLiveData(): LiveData<List<ChildName>>

    @Query("Delete From $T_CHILD_NAME")
    fun deleteAll()

    @Query("Select count(*) From $T_CHILD_NAME")
    fun count(): Int
}
