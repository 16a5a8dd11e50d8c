/*
 * Launches a suspend task on a fresh IO-dispatcher scope and returns at once without awaiting it.
 */
@file:JvmName("NewsFragmentKt")

package cz.drasania.zdravivmobilu.fragments.public_

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun doAsync(task: suspend () -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        task()
    }
}
