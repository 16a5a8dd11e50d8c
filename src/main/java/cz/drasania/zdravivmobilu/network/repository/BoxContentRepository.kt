/*
 * Fetches box content from the REST client in two ways: a paged list, and the detail of one item
 * by id. Each method turns its argument into a request model inside createCall and returns the
 * LiveData of a NetworkOnlyResource. No state is kept between calls.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.BoxContentDetailRes
import cz.drasania.zdravivmobilu.network.model.BoxContentReq
import cz.drasania.zdravivmobilu.network.model.BoxContentRes
import cz.drasania.zdravivmobilu.network.model.BoxDetailReq
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

class BoxContentRepository {

    fun boxContentList(page: Int): LiveData<Resource<BoxContentRes>> {
        return object : NetworkOnlyResource<BoxContentRes>() {

            override fun createCall(): LiveData<ApiResponse<BoxContentRes>> {
                // The page number travels as text, so page 2 becomes the string "2" in
                // BoxContentReq.
                val req = BoxContentReq(page.toString())
                return IClientRest.getInstanceNew().boxContentList(req)
            }
        }.asLiveData()
    }

    fun boxContentDetail(id: String): LiveData<Resource<BoxContentDetailRes>> {
        return object : NetworkOnlyResource<BoxContentDetailRes>() {

            override fun createCall(): LiveData<ApiResponse<BoxContentDetailRes>> {
                // The id is passed through unchanged in BoxDetailReq.
                val req = BoxDetailReq(id)
                return IClientRest.getInstanceNew().boxContentDetail(req)
            }
        }.asLiveData()
    }
}
