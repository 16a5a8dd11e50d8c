/*
 * Counts and clears the symptom-condition link table; the count triggers seeding from bundled JSON
 * when the table is empty.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideSymCond

@Dao
interface IGuideSymCondDao : IBaseDao<GuideSymCond> {

    @Query("SELECT COUNT(*) FROM $T_GUIDE_SYM_COND")
    fun count(): Int

    @Query("Delete From $T_GUIDE_SYM_COND")
    fun deleteAll()
}
