/*
 * Keeps the user's list of drugs for interaction checks in the local database and logs an
 * analytics event for most user actions. Each public event method starts fire-and-forget
 * GlobalScope coroutines that write through DAOs from Db.getDatabase. Calls therefore return
 * before the writes finish, and separate launches run in no guaranteed order. Adding or removing a
 * drug also wipes all stored drug interactions, so interactions saved for the previous set do not
 * remain.
 */
package cz.drasania.zdravivmobilu

import androidx.lifecycle.LiveData

import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.network.model.DrugInteractionDesc
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DrugInteractionHelper {

    companion object {

        /**
         * Fetched from the DAO on each access; it is null when the database or the DAO is
         * unavailable.
         */
        val all: LiveData<List<DrugForInteractionSimple>>? get() {
            return Db.getDatabase(getAppContext())?.drugsForInteractionsDao()?.loadAll()
        }

        fun onDrugAdded(drug: DrugForInteractionSimple) {
            addDrugToDB(drug)
            // The insert and the clear run in separate coroutines and neither waits for the other,
            // so the clear may finish first.
            clearAllDrugInteractionsFromDB()
            getAnalytics().interactionDrugAdded()
        }

        fun onDrugRemoved(drug: DrugForInteractionSimple) {
            removeDrugFromDB(drug)
            clearAllDrugInteractionsFromDB()
            getAnalytics().interactionDrugRemoved()
        }

        fun onFoodForDrugShowed(drug: DrugForInteractionSimple, interactions: Map<Int, DrugInteractionDesc>) {
            // Only the map values are stored, in the map's iteration order; the Int keys are
            // dropped.
            addFoodForDrugToDB(drug.id, interactions.values.toList())
            getAnalytics().interactionFood()
        }

        fun onInteractionsForDrugsShowed(interactions: List<DrugInteractionsSimple>) {
            addDrugInteractionsToDB(interactions)
        }

        private fun addDrugToDB(drug: DrugForInteractionSimple) {
            GlobalScope.launch {
                Db.getDatabase(getAppContext())?.drugsForInteractionsDao()?.insert(drug)
            }
        }

        private fun removeDrugFromDB(drug: DrugForInteractionSimple) {
            GlobalScope.launch {
                Db.getDatabase(getAppContext())?.drugsForInteractionsDao()?.delete(drug)
            }
        }

        private fun addFoodForDrugToDB(drugId: Int, interactions: List<DrugInteractionDesc?>) {
            GlobalScope.launch {
                Db.getDatabase(getAppContext())?.drugsForInteractionsDao()?.addFoodInteraction(drugId, formatDescription(interactions))
            }
        }

        private fun addDrugInteractionsToDB(interactions: List<DrugInteractionsSimple>) {
            GlobalScope.launch {
                Db.getDatabase(getAppContext())?.interactionsDao()?.insert(*interactions.toTypedArray())
            }
        }

        private fun clearAllDrugInteractionsFromDB() {
            GlobalScope.launch {
                Db.getDatabase(getAppContext())?.interactionsDao()?.deleteAll()
            }
        }

        fun formatDescription(interactions: List<DrugInteractionDesc?>): String {
            val descTextSb = StringBuilder()
            // Null entries are skipped. Each present entry adds its three fields separated by
            // blank lines, then a dashed divider line, so two entries give two blocks that each
            // end with a divider.
            interactions.forEach { descInt: DrugInteractionDesc? ->
                descInt?.let {
                    descTextSb.append(it.consequence)
                        .appendLine().appendLine()
                        .append(it.mechanismOfInteraction)
                        .appendLine().appendLine()
                        .append(it.specialMeasures)
                        .appendLine()
                        .append("--------------------------")
                        .appendLine()
                }
            }
            // The builder is empty when the list is empty or every entry is null, and a fixed
            // Czech message is returned instead.
            if (descTextSb.isEmpty()) {
                descTextSb.append("Pro uvedené léky není známá žádná závažná interakce, nebo popis interakcí.")
            }
            return descTextSb.toString()
        }

        /**
         * Uses the same layout as one block of the list version, but adds no divider and has no
         * fallback text.
         */
        fun formatDescription(descInt: DrugInteractionDesc): String {
            val descTextSb = StringBuilder()

            descTextSb
                .append(descInt.consequence)
                .appendLine().appendLine()
                .append(descInt.mechanismOfInteraction)
                .appendLine().appendLine()
                .append(descInt.specialMeasures)
                .appendLine()

            return descTextSb.toString()
        }
    }
}
