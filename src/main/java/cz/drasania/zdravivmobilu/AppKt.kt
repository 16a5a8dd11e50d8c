@file:JvmName("AppKt")

package cz.drasania.zdravivmobilu

import cz.drasania.zdravivmobilu.logging.CpzpAnalytics

private val analyticsDelegate = lazy { CpzpAnalytics }

/**
 * Every receiver shares one CpzpAnalytics object, resolved on first access.
 */
val Any.analytics: CpzpAnalytics by analyticsDelegate
@JvmName("analyticsExt") fun Any.getAnalytics(): CpzpAnalytics = analytics
