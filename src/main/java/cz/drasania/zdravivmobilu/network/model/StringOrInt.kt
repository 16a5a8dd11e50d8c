/*
 * Qualifier that routes Int properties to StringOrIntAdapter; RUNTIME retention lets Moshi find
 * it.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class StringOrInt
