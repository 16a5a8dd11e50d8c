/*
 * Step totals: all counted steps, the last day's steps, and hand-entered steps, which default to
 * zero.
 */
package cz.drasania.zdravivmobilu

data class Steps(val all: Int, val lastDay: Int, val allUser: Int = 0)
