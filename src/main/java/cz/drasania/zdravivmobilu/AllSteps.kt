/*
 * Pairs the regular step count with the step count the user entered.
 */
package cz.drasania.zdravivmobilu

data class AllSteps(
    val regularSteps: Steps,
    val userInputSteps: Steps
)
