/*
 * Provides the doctor-question flow: loading the doctor types and submitting a question for rc.
 * Each method wraps one REST call in a NetworkOnlyResource and returns its asLiveData(). The two
 * calls go through different clients: getInstancePhpServer() for the types and getInstanceNew()
 * for the question.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.AccountReclamationRes
import cz.drasania.zdravivmobilu.network.model.DoctorQuestionReq
import cz.drasania.zdravivmobilu.network.model.DoctorQuestionRes
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

object DoctorQuestionRepository {

    fun doctorType(): LiveData<Resource<DoctorQuestionRes>> {
        return object : NetworkOnlyResource<DoctorQuestionRes>() {

            override fun createCall(): LiveData<ApiResponse<DoctorQuestionRes>> {
                return IClientRest.getInstancePhpServer().doctorType()
            }
        }.asLiveData()
    }

    /**
     * The submission is answered with AccountReclamationRes, not DoctorQuestionRes. Observers of
     * this call therefore read a different type than those of doctorType.
     */
    fun doctorQuestion(rc: String, doctorQuestionReq: DoctorQuestionReq): LiveData<Resource<AccountReclamationRes>> {
        return object : NetworkOnlyResource<AccountReclamationRes>() {

            override fun createCall(): LiveData<ApiResponse<AccountReclamationRes>> {
                return IClientRest.getInstanceNew().doctorQuestion(rc, doctorQuestionReq)
            }
        }.asLiveData()
    }
}
