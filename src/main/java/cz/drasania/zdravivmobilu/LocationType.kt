/*
 * Marks where a location came from: LAST for the cached fix, REGULAR for live updates.
 */
package cz.drasania.zdravivmobilu

enum class LocationType {
    LAST,
    REGULAR
}
