package cz.drasania.zdravivmobilu.network.model

/**
 * Common base of the server's response bodies; also the type of answers whose body the app does not
 * read (requests that only need to succeed).
 */
open class BaseRes
