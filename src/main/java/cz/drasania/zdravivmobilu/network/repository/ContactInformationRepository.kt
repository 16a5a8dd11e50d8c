/*
 * Reads and updates a user's contact information over REST, keyed by rc. Both methods wrap one
 * call on IClientRest.getInstanceNew() in an anonymous NetworkOnlyResource and return its
 * asLiveData(). The caller therefore observes the outcome through one LiveData per call.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.ChangeContactInfoRes
import cz.drasania.zdravivmobilu.network.model.ContactInfoRes
import cz.drasania.zdravivmobilu.network.model.ContactReq
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

object ContactInformationRepository {

    fun contactInfo(rc: String): LiveData<Resource<ContactInfoRes>> {
        return object : NetworkOnlyResource<ContactInfoRes>() {

            override fun createCall(): LiveData<ApiResponse<ContactInfoRes>> {
                return IClientRest.getInstanceNew().contactInfo(rc)
            }
        }.asLiveData()
    }

    /**
     * The change request carries both rc and the ContactReq body. Its reply type,
     * ChangeContactInfoRes, differs from the read call's ContactInfoRes.
     */
    fun changeContactInfo(rc: String, contactReq: ContactReq): LiveData<Resource<ChangeContactInfoRes>> {
        return object : NetworkOnlyResource<ChangeContactInfoRes>() {

            override fun createCall(): LiveData<ApiResponse<ChangeContactInfoRes>> {
                return IClientRest.getInstanceNew().changeContactInfo(rc, contactReq)
            }
        }.asLiveData()
    }
}
