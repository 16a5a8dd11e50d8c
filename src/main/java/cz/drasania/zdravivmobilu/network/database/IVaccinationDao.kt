/*
 * Observes vaccinations newest first, for one name or for all names. It deletes them by id, by
 * name or all at once.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.Vaccination

@Dao
interface IVaccinationDao : IBaseDao<Vaccination> {

    @Query("SELECT * FROM $T_VACCINATION WHERE nameId = :nameId ORDER BY vaccinationDate DESC")
    fun loadAllForNameLiveData(nameId: Int): LiveData<List<Vaccination>>

    @Query("SELECT * FROM $T_VACCINATION ORDER BY vaccinationDate DESC")
    fun loadAllLiveData(): LiveData<List<Vaccination>>


    /**
     * Deletes by raw id, alongside the inherited delete that takes entity objects.
     */
    @Query("Delete From $T_VACCINATION WHERE id = :id")
    fun delete(id: Int)

    @Query("Delete From $T_VACCINATION WHERE nameId = :nameId")
    fun deleteAllForName(nameId: Int)

    @Query("Delete From $T_VACCINATION")
    fun deleteAll()

    /**
     * A null id matches no row, so the LiveData emits null.
     */
    @Query("select * from $T_VACCINATION WHERE id = :id")
    fun loadVaccinationReportForId(id: Int?): LiveData<Vaccination?>

}
