package cz.drasania.zdravivmobilu

/**
 * Request codes for camera picker for easy handle onActivityResults
 */
const val RC_CAMERA_WRITEEXTERNAL = 101
/**
 * Codes must stay distinct from each other and from RC_NOTIFICATION so results can be told apart.
 */
const val RC_READEXTERNAL = 102
const val RC_READEXTERNAL_FILE = 103
