/*
 * Observes guide groups sorted by ascending id, counts them for the open callback's seeding check,
 * and clears the table.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideGroup

@Dao
interface IGuideGroupsDao : IBaseDao<GuideGroup> {


    @Query("SELECT * FROM $T_GUIDE_GROUPS ORDER BY id ASC")
    fun loadAllLiveData(): LiveData<List<GuideGroup>>

    @Query("SELECT COUNT(*) FROM $T_GUIDE_GROUPS")
    fun count(): Int

    @Query("Delete From $T_GUIDE_GROUPS")
    fun deleteAll()
}
