/*
 * Runtime exception that carries a function id, raw JSON and a message, with a random crashId for
 * each instance.
 */
package cz.drasania.zdravivmobilu.logging

import kotlin.random.Random

class CpzpJsonException(
    val fncId: Int,
    val json: String?,
    val customMsg: String?,
    val crashId: Long = Random.Default.nextLong(),
    val deviceType: String = "android"
): RuntimeException()
