/*
 * Three singleton states; exhaustive `when` expressions over them need no else branch.
 */
package cz.drasania.zdravivmobilu

sealed class HealthConnectAvailability {
    object Ready : HealthConnectAvailability()
    object NotInstalled : HealthConnectAvailability()
    object NotSupported : HealthConnectAvailability()
}
