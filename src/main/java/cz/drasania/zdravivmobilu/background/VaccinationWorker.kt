/*
 * Channel id and display name shared by the vaccination notifications.
 */
package cz.drasania.zdravivmobilu.background

const val DEFAULT_CHANNEL_ID = "vaccination_channel"
const val DEFAULT_CHANNEL_NAME = "Vaccination"
