/*
 * Pairs a month key with a millisecond time span.
 */
package cz.drasania.zdravivmobilu

data class MonthlyStepsRange(
    val monthKey: String,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
) {
    /**
     * Both ends are inclusive, so endTimeMillis itself matches.
     */
    fun contains(timeMillis: Long): Boolean =
        startTimeMillis <= timeMillis && timeMillis <= endTimeMillis
}
