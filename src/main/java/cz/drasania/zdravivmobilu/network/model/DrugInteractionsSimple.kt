package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DrugInteractionsSimple(
    var id: Int,
    var idDrug1: Int,
    var idDrug2: Int,
    var nameDrug1: String,
    var nameDrug2: String,
    var description: String,
) : Parcelable
