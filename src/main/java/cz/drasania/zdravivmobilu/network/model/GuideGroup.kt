package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An age group of the child-disease guide (table guideGroups, filled from json/guide_groups.json);
 * [vek] is the age key the symptoms and links of this group carry.
 */
@Entity(tableName = "guideGroups")
data class GuideGroup(
    var description: String,
    @PrimaryKey var id: Int,
    var name: String,
    var slug: String,
    var vek: Int
)
