/*
 * Moshi model holding a nullable list of reclamation records under JSON "data".
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountReclamationRes(@Json(name = "data") var data: List<AccountReclamationResData>?) : BaseRes()
