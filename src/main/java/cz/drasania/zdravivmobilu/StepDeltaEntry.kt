/*
 * Holds one step-count delta: the steps counted between a start and end time, in milliseconds.
 */
package cz.drasania.zdravivmobilu

data class StepDeltaEntry(
    val startTimeMillis: Long,
    val endTimeMillis: Long,
    val steps: Int
)
