package cz.jalmevel.et_kutils.network.experimental

import androidx.lifecycle.LiveData

/** The latest values of zipped sources, with the sources they came from. */
data class Tupple2<A, B>(val first: A, val second: B, val sources: List<LiveData<*>>)

data class Tupple3<A, B, C>(val first: A, val second: B, val third: C, val sources: List<LiveData<*>>)

data class Tupple4<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D, val sources: List<LiveData<*>>)
