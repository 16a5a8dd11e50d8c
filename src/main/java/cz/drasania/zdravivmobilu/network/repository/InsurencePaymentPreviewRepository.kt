/*
 * Wraps three payment-preview endpoints of the client from IClientRest.getInstanceNew() as
 * LiveData streams of Resource values. Each method builds a fresh anonymous NetworkOnlyResource
 * whose createCall supplies the REST call, then returns its asLiveData(). The object keeps no
 * state, so calls are independent of each other and need no order.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.BaseRes
import cz.drasania.zdravivmobilu.network.model.InsurencePaymentChangePayerReq
import cz.drasania.zdravivmobilu.network.model.InsurencePaymentChangePayerRes
import cz.drasania.zdravivmobilu.network.model.InsurencePaymentReq
import cz.drasania.zdravivmobilu.network.model.InsurencePaymentRes
import cz.drasania.zdravivmobilu.network.model.InsurencePaymentToBoxReq
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

object InsurencePaymentPreviewRepository {

    /**
     * The rc string is wrapped in an InsurencePaymentReq body. The request is built inside
     * createCall, so it is made only when the resource invokes that method.
     */
    fun paymentPreviewData(rc: String): LiveData<Resource<InsurencePaymentRes>> {
        return object : NetworkOnlyResource<InsurencePaymentRes>() {
            override fun createCall(): LiveData<ApiResponse<InsurencePaymentRes>> {
                val req = InsurencePaymentReq(rc)
                return IClientRest.getInstanceNew().insurencePaymentData(req)
            }
        }.asLiveData()
    }

    /**
     * Only colerationId is sent, wrapped in an InsurencePaymentToBoxReq, and the result is typed
     * as the plain BaseRes.
     */
    fun sendPreviewToBox(colerationId: String): LiveData<Resource<BaseRes>> {
        return object : NetworkOnlyResource<BaseRes>() {
            override fun createCall(): LiveData<ApiResponse<BaseRes>> {
                val req = InsurencePaymentToBoxReq(colerationId)
                return IClientRest.getInstanceNew().sendInsurencePaymentToBox(req)
            }
        }.asLiveData()
    }

    /**
     * Unlike the other two methods, this one takes a ready request object and passes it through
     * unchanged.
     */
    fun changePayer(req: InsurencePaymentChangePayerReq): LiveData<Resource<InsurencePaymentChangePayerRes>> {
        return object : NetworkOnlyResource<InsurencePaymentChangePayerRes>() {
            override fun createCall(): LiveData<ApiResponse<InsurencePaymentChangePayerRes>> {
                return IClientRest.getInstanceNew().insurenceChangePayer(req)
            }
        }.asLiveData()
    }

}
