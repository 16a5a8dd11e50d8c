/*
 * Room entity keyed by id, storing a drug's name and optional foodInteractions; also Parcelable.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Entity
@Parcelize
data class DrugForInteractionSimple(
        @PrimaryKey var id: Int,
        var name: String,
        var foodInteractions: String?
) : Parcelable {
    companion object {

        /**
         * Copies id and name; isDrug is dropped and foodInteractions starts null.
         */
        fun from(drug : DrugForInteraction) : DrugForInteractionSimple {
            return DrugForInteractionSimple(drug.id, drug.name, null)
        }
    }
}
