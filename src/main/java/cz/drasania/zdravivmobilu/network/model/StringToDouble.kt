/*
 * Moshi qualifier that sends annotated properties through StringToDoubleAdapter's string parsing.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class StringToDouble
