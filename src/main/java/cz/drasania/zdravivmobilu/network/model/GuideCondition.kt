package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * A disease of the child-disease guide (table guideConditions, filled from
 * json/guide_conditionsv2.json); [ident] links it to symptoms in [GuideSymCond], [desc] is its text.
 */
@Entity(tableName = "guideConditions")
@Parcelize
data class GuideCondition(
    var desc: String,
    @PrimaryKey var id: Int,
    var ident: Int,
    var image: String,
    var name: String
) : Parcelable
