/*
 * Room stores each vaccination record as a row of this entity.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A null id lets Room generate the key on insert; createdate defaults to construction time, and
 * notificationShowed defaults to false.
 */
@Entity
data class Vaccination(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    var nameId: Int?,
    var name: String?,
    var validityYears: Int?,
    var usedVaccination: String?,
    var loginName: String?,
    var vaccinationDate: Date?,
    var notificationShowed:Boolean=false,
    var createdate: Date = Date()
    )
