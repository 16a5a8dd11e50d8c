/*
 * Wraps two payment endpoints of IClientRest.instanceNew as network-only resources. Each call goes
 * to the server and reports its outcome as a LiveData Resource without touching any local store.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.PaymentReq
import cz.drasania.zdravivmobilu.network.model.PaymentRes
import cz.drasania.zdravivmobilu.network.model.PaymentStatusRes
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

object PaymentRepository {

    /**
     * Every call issues a fresh request; nothing is cached or shared between calls.
     */
    fun payment(paymentReq: PaymentReq): LiveData<Resource<PaymentRes>> {
        return object : NetworkOnlyResource<PaymentRes>() {

            override fun createCall(): LiveData<ApiResponse<PaymentRes>> {
                return IClientRest.instanceNew.payment(paymentReq)
            }
        }.asLiveData()
    }

    /**
     * Asks the server for the state of the payment with the given id, again without caching.
     */
    fun paymentStatus(id: Long): LiveData<Resource<PaymentStatusRes>> {
        return object : NetworkOnlyResource<PaymentStatusRes>() {

            override fun createCall(): LiveData<ApiResponse<PaymentStatusRes>> {
                return IClientRest.instanceNew.paymentStatus(id)
            }
        }.asLiveData()
    }
}
