/*
 * Generic Room insert, update and delete for entity DAOs. Insert replaces any row whose primary
 * key clashes.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface IBaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg obj: T)

    @Update
    fun update(vararg obj: T)

    @Delete
    fun delete(vararg obj: T)
}
