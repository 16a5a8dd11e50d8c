/*
 * Sends a DepositeChangeReq over REST. depositeChangeRequest hands the caller's request unchanged
 * to IClientRest.getInstanceNew().depositeChange inside a NetworkOnlyResource and returns its
 * asLiveData(). The object keeps no state.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.DepositeChangeReq
import cz.drasania.zdravivmobilu.network.model.DepositeChangeRes
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

object DepositeChangeRepository {

    fun depositeChangeRequest(req: DepositeChangeReq): LiveData<Resource<DepositeChangeRes>> {
        return object : NetworkOnlyResource<DepositeChangeRes>() {

            override fun createCall(): LiveData<ApiResponse<DepositeChangeRes>> {
                return IClientRest.getInstanceNew().depositeChange(req)
            }
        }.asLiveData()
    }
}
