/*
 * Stores a simple two-drug interaction as a Room table row, and is Parcelable so it can pass
 * between Android components.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Room uses id as the primary key, so each stored row needs a distinct id.
 */
@Entity
@Parcelize
data class DrugInteractionsSimple(
    @PrimaryKey var id: Int,
    var idDrug1: Int,
    var idDrug2: Int,
    var nameDrug1: String,
    var nameDrug2: String,
    var description: String,
) : Parcelable
