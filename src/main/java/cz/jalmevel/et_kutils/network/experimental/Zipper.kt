/*
 * Combines two, three or four LiveData sources into one LiveData of tuples. Each zip overload
 * creates a MediatorLiveData and registers every source with addSource. The latest value of each
 * source is kept in local variables that the source callbacks share. After each update, the
 * matching emit helper checks that all latest values are non-null. Only then does it set a new
 * tuple, which also carries the list of source LiveData. Sources are observed only while the
 * returned LiveData has an active observer.
 */
package cz.jalmevel.et_kutils.network.experimental

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object Zipper {

    fun <AA, BB> zip(
        ld1: LiveData<AA>,
        ld2: LiveData<BB>
    ): LiveData<Tupple2<AA, BB>> {
        val data = MediatorLiveData<Tupple2<AA, BB>>()
        // Both callbacks capture these variables, so they hold the last value from each source
        // across calls for as long as the returned mediator lives.
        var lastA: AA? = null
        var lastB: BB? = null

        data.addSource(ld1) { a ->
            lastA = a
            // For example, when ld1 sends 1, nothing is emitted; when ld2 then sends "x", the
            // result is (1, "x"); when ld1 then sends 2, the result is (2, "x").
            emitPair(lastA, lastB, ld1, ld2, data)
        }

        data.addSource(ld2) { b ->
            lastB = b
            emitPair(lastA, lastB, ld1, ld2, data)
        }

        return data
    }

    // Emits only once every source has delivered a non-null value.
    private fun <AA, BB> emitPair(
        a: AA?,
        b: BB?,
        ld1: LiveData<AA>,
        ld2: LiveData<BB>,
        data: MediatorLiveData<Tupple2<AA, BB>>
    ) {
        // A source that later delivers null clears its slot, so emission pauses until that source
        // sends a non-null value again.
        if (a != null && b != null) {
            val list = listOf(ld1, ld2)
            // Setting value requires the main thread, and addSource callbacks run there.
            data.value = Tupple2(a, b, list)
        }
    }

    fun <AA, BB, CC> zip(
        ld1: LiveData<AA>,
        ld2: LiveData<BB>,
        ld3: LiveData<CC>
    ): LiveData<Tupple3<AA, BB, CC>> {
        val data = MediatorLiveData<Tupple3<AA, BB, CC>>()
        var lastA: AA? = null
        var lastB: BB? = null
        var lastC: CC? = null

        data.addSource(ld1) { a ->
            lastA = a
            emitTriple(lastA, lastB, lastC, ld1, ld2, ld3, data)
        }

        data.addSource(ld2) { b ->
            lastB = b
            emitTriple(lastA, lastB, lastC, ld1, ld2, ld3, data)
        }

        data.addSource(ld3) { c ->
            lastC = c
            emitTriple(lastA, lastB, lastC, ld1, ld2, ld3, data)
        }

        return data
    }

    private fun <AA, BB, CC> emitTriple(
        a: AA?,
        b: BB?,
        c: CC?,
        ld1: LiveData<AA>,
        ld2: LiveData<BB>,
        ld3: LiveData<CC>,
        data: MediatorLiveData<Tupple3<AA, BB, CC>>
    ) {
        if (a != null && b != null && c != null) {
            val list = listOf(ld1, ld2, ld3)
            data.value = Tupple3(a, b, c, list)
        }
    }

    /**
     * Uses the same scheme with four sources; the result is typed as MediatorLiveData, so callers
     * can attach more sources to it.
     */
    fun <AA, BB, CC, DD> zip(
        ld1: LiveData<AA>,
        ld2: LiveData<BB>,
        ld3: LiveData<CC>,
        ld4: LiveData<DD>,
    ): MediatorLiveData<Tupple4<AA, BB, CC, DD>> {
        val data = MediatorLiveData<Tupple4<AA, BB, CC, DD>>()
        var lastA: AA? = null
        var lastB: BB? = null
        var lastC: CC? = null
        var lastD: DD? = null

        data.addSource(ld1) { a ->
            lastA = a
            emitQuad(lastA, lastB, lastC, lastD, ld1, ld2, ld3, ld4, data)
        }
        data.addSource(ld2) { b ->
            lastB = b
            emitQuad(lastA, lastB, lastC, lastD, ld1, ld2, ld3, ld4, data)
        }
        data.addSource(ld3) { c ->
            lastC = c
            emitQuad(lastA, lastB, lastC, lastD, ld1, ld2, ld3, ld4, data)
        }
        data.addSource(ld4) { d ->
            lastD = d
            emitQuad(lastA, lastB, lastC, lastD, ld1, ld2, ld3, ld4, data)
        }

        return data
    }
    private fun <AA, BB, CC, DD> emitQuad(
        a: AA?, b: BB?, c: CC?, d: DD?,
        ld1: LiveData<AA>, ld2: LiveData<BB>, ld3: LiveData<CC>, ld4: LiveData<DD>,
        data: MediatorLiveData<Tupple4<AA, BB, CC, DD>>
    ) {
        if (a != null && b != null && c != null && d != null) {
            val list = listOf(ld1, ld2, ld3, ld4)
            data.value = Tupple4(a, b, c, d, list)
        }
    }
}
