/*
 * Holds the schema version that Db declares and migrates up to.
 */
package cz.drasania.zdravivmobilu.network.database

const val DATABASE_VERSION = 28
