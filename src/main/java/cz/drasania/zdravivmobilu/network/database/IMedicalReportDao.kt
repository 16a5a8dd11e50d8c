/*
 * Reads medical reports as a plain list or as LiveData: newest createdate first, per name, or by
 * id. It also loads reports joined with their names and deletes reports per name or all at once.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.MedicalReportWithNames

@Dao
interface IMedicalReportDao : IBaseDao<MedicalReport> {

    @Query("Select * from $T_MEDICAL_REPORT")
    fun loadAll(): List<MedicalReport>

    @Query("SELECT * FROM $T_MEDICAL_REPORT ORDER BY createdate DESC")
    fun loadAllLiveData(): LiveData<List<MedicalReport>>

    @Query("SELECT * FROM $T_MEDICAL_REPORT WHERE nameID = :nameId")
    fun loadAllForNameLiveData(nameId: Int): LiveData<List<MedicalReport>>

    @Query("Delete From $T_MEDICAL_REPORT WHERE nameID = :nameId")
    fun deleteAllForName(nameId: Int)


    @Transaction
    @Query("SELECT * FROM $T_MEDICAL_REPORT")
    fun loadMedicalReportWithNamesLiveData(): LiveData<List<MedicalReportWithNames>>

    /**
     * A null id gives id = NULL, which matches no row, so the LiveData emits null.
     */
    @Query("select * from $T_MEDICAL_REPORT WHERE id = :id")
    fun loadMedicalReportForId(id: Int?): LiveData<MedicalReport?>


    @Query("Delete From $T_MEDICAL_REPORT")
    fun deleteAll()
}
