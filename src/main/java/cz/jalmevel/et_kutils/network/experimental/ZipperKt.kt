/*
 * Adds infix and extension wrappers so that zip, map and switchMap read as calls on a LiveData;
 * zip delegates to Zipper, and map and switchMap delegate to the AndroidX Transformations.
 */
@file:JvmName("ZipperKt")

package cz.jalmevel.et_kutils.network.experimental

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

infix fun <A, B> LiveData<A>.zip(b: LiveData<B>): LiveData<Tupple2<A, B>> {
    return Zipper.zip(this, b)
}

fun <A, B, C> LiveData<A>.zip(b: LiveData<B>, c: LiveData<C>): LiveData<Tupple3<A, B, C>> {
    return Zipper.zip(this, b, c)
}

fun <A, B, C, D> LiveData<A>.zip(b: LiveData<B>, c: LiveData<C>, d: LiveData<D>): LiveData<Tupple4<A, B, C, D>> {
    return Zipper.zip(this, b, c, d)
}



infix fun <A, B> LiveData<A>.map(function: (A) -> B): LiveData<B> {
    return Transformations.map(this) {
        function(it)
    }
}

infix fun <A, B> LiveData<A>.switchMap(function: (A) -> LiveData<B>): LiveData<B> {
    // Each new upstream value switches the result to the LiveData returned by function and drops
    // the previous one.
    return Transformations.switchMap(this) {
        function(it)
    }
}
