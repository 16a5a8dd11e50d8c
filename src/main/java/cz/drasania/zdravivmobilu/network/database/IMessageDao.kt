/*
 * Stores messages without overwriting known ones and reads them newest first, synchronously or as
 * LiveData.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.Message

@Dao
interface IMessageDao : IBaseDao<Message> {

    /**
     * Overrides the base REPLACE, so a message whose primary key already exists is skipped and its
     * stored isReaded flag survives.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    override fun insert(vararg obj: Message)

    /**
     * Newest first. Synchronous, so it must run off the main
     * thread.
     */
    @Query("SELECT * FROM $T_MESSAGE ORDER BY dateCreate DESC")
    fun loadAll(): List<Message>

    @Query("Select * from $T_MESSAGE ORDER BY dateCreate DESC")
    fun loadAllAsLiveData(): LiveData<List<Message>>

    /**
     * Keeps the row and only sets isReaded to 1; an unknown id changes nothing.
     */
    @Query("Update $T_MESSAGE Set isReaded = 1 Where id = :id")
    fun delete(id: String)

    @Query("Select * from $T_MESSAGE where id = :id")
    fun loadMessage(id: String): LiveData<Message>


    @Query("Delete From $T_MESSAGE")
    fun deleteAll()


}
