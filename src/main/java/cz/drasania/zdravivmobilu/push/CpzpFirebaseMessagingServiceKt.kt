package cz.drasania.zdravivmobilu.push

/**
 * Intent extra key that carries the tapped message id into MainActivity.
 */
const val NOTIFICATION_MESSAGE_ID = "NOTIFICATION_MESSAGE_ID"
