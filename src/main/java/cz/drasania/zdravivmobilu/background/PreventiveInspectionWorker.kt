package cz.drasania.zdravivmobilu.background

/**
 * Channel id and visible channel name for preventive notifications.
 */
const val PREVENTIVE_CHANNEL_ID = "preventive_channel"
const val PREFVENTIVE_CHANNEL_NAME = "Preventive"

const val IS_PREVENTIVE_INSPECTION = "IS_PREVENTIVE_INSPECTION"
const val RODNE_CISLO = "RODNE_CISLO"
