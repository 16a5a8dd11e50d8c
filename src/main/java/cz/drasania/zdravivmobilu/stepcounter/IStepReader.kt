/*
 * Declares a suspending source that returns step-count deltas as StepDeltaEntry lists.
 */
package cz.drasania.zdravivmobilu.stepcounter

import cz.drasania.zdravivmobilu.StepDeltaEntry

interface IStepReader {
    suspend fun readStepDeltas(): List<StepDeltaEntry>
}
