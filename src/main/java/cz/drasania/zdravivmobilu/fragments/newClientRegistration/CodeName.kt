/*
 * A Parcelable pair of a code and a name.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CodeName(
    var code: String,
    var name: String
) : Parcelable
