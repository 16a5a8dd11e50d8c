/*
 * Stores downloaded news and lets the user hide items. It feeds lists and an unread count that
 * both leave hidden rows out.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.News

@Dao
interface INewsDao : IBaseDao<News> {

    /**
     * Overrides the base REPLACE, so re-inserting a known id keeps the stored row with its
     * isReaded and isHidden flags.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    override fun insert(vararg obj: News)

    @Query("Select * from $T_NEWS WHERE isHidden = 0 ORDER BY dateCreate DESC")
    fun loadAll(): List<News>

    /** Hidden rows too, so a download can tell news the user hid from new news. */
    @Query("Select * from $T_NEWS")
    fun loadAllWithHidden(): List<News>

    @Query("Select * from $T_NEWS WHERE isHidden = 0 ORDER BY dateCreate DESC")
    fun loadAllAsLiveData(): LiveData<List<News>>

    @Query("Delete From $T_NEWS Where id = :id")
    fun delete(id: String)

    /**
     * Hiding also marks the item read, so it drops out of loadAllUnread as well as the lists.
     */
    @Query("Update $T_NEWS Set isReaded = 1, isHidden = 1 Where id = :id")
    fun hide(id: String)

    @Query("Select * from $T_NEWS where id = :id")
    fun loadNews(id: String): LiveData<News>

    /**
     * Counts only rows that are neither read nor hidden; an empty table emits 0.
     */
    @Query("Select count(*) from $T_NEWS where isReaded = 0 AND isHidden = 0")
    fun loadAllUnread(): LiveData<Int>


    @Query("Delete From $T_NEWS")
    fun deleteAll()

}
