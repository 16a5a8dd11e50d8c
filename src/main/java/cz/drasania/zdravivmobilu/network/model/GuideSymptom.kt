package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * A symptom of the child-disease guide (table guideSymptoms, filled from json/guide_symptoms.json).
 * [ident] links it to conditions in [GuideSymCond]; [vek] is the age group ([GuideGroup.vek]);
 * [type] "basic" symptoms are offered first, "hidden" ones only once others are chosen.
 */
@Entity(tableName = "guideSymptoms")
@Parcelize
data class GuideSymptom(
    @PrimaryKey var id: Int,
    var ident: Int,
    var name: String,
    var type: String,
    var vek: Int
) : Parcelable
