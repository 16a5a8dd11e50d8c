package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Links a symptom ([sym_ident] = [GuideSymptom.ident]) to a condition ([cond_ident] =
 * [GuideCondition.ident]) for one age group [vek] (table guideSymCond, from json/guide_sym_cond.json).
 */
@Entity(tableName = "guideSymCond")
data class GuideSymCond(
    var cond_ident: Int,
    @PrimaryKey var id: Int,
    var sym_ident: Int,
    var vek: Int
)
