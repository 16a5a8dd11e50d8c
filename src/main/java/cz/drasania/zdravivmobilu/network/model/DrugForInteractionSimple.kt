package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DrugForInteractionSimple(
        var id: Int,
        var name: String,
        var foodInteractions: String?
) : Parcelable {
    companion object {

        /**
         * Drops isDrug, and foodInteractions always starts as null here.
         */
        fun from(drug : DrugForInteraction) : DrugForInteractionSimple {
            return DrugForInteractionSimple(drug.id, drug.name, null)
        }
    }
}
