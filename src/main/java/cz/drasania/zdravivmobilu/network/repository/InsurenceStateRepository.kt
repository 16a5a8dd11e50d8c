/*
 * Exposes the insurance-state operations of the client from IClientRest.getInstanceNew() as
 * LiveData streams of Resource results, with one stateless method per endpoint. Every method
 * returns the asLiveData() of a new anonymous NetworkOnlyResource whose createCall makes the REST
 * call. Nothing is shared between calls, and no calling order is required.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.InsurenceRebillReq
import cz.drasania.zdravivmobilu.network.model.InsurenceRebillRes
import cz.drasania.zdravivmobilu.network.model.InsurenceReturnMoneyReq
import cz.drasania.zdravivmobilu.network.model.InsurenceReturnMoneyRes
import cz.drasania.zdravivmobilu.network.model.InsurenceStateCountPenaltyRes
import cz.drasania.zdravivmobilu.network.model.InsurenceStateFreeDebtReq
import cz.drasania.zdravivmobilu.network.model.InsurenceStateFreeDebtRes
import cz.drasania.zdravivmobilu.network.model.InsurenceStateRes
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import java.util.Date

object InsurenceStateRepository {

    /**
     * rc goes straight to insurenceState, and no request object is built.
     */
    fun getInsurenceState(rc: String):LiveData<Resource<InsurenceStateRes>> {
        return object : NetworkOnlyResource<InsurenceStateRes>() {
            override fun createCall(): LiveData<ApiResponse<InsurenceStateRes>> {
                return IClientRest.getInstanceNew().insurenceState(rc)
            }
        }.asLiveData()
    }

    /**
     * Only rc is sent, and the penalty result arrives typed as InsurenceStateCountPenaltyRes.
     */
    fun sendInsurenceCountPenaltyReq(rc: String): LiveData<Resource<InsurenceStateCountPenaltyRes>> {
        return object : NetworkOnlyResource<InsurenceStateCountPenaltyRes>() {
            override fun createCall(): LiveData<ApiResponse<InsurenceStateCountPenaltyRes>> {
                return IClientRest.getInstanceNew().insurenceStateCountPenalty(rc)
            }
        }.asLiveData()
    }

    /**
     * rc is passed as a separate argument while the date travels inside an
     * InsurenceStateFreeDebtReq. The anonymous object captures both and uses them when createCall
     * runs.
     */
    fun sendInsurenceStateFreeDebtReq(rc: String, date: Date): LiveData<Resource<InsurenceStateFreeDebtRes>> {
        return object : NetworkOnlyResource<InsurenceStateFreeDebtRes>() {
            override fun createCall(): LiveData<ApiResponse<InsurenceStateFreeDebtRes>> {
                val req = InsurenceStateFreeDebtReq(date)
                return IClientRest.getInstanceNew().insurenceStateFreeDebt(rc, req)
            }
        }.asLiveData()
    }

    /**
     * Two overloads share this name, and Kotlin picks one from the argument's static type. This
     * one sends an InsurenceRebillReq to insurenceStateRebill.
     */
    fun sendInsurenceRebillOrAssigmentReq(req: InsurenceRebillReq): LiveData<Resource<InsurenceRebillRes>> {
        return object : NetworkOnlyResource<InsurenceRebillRes>() {
            override fun createCall(): LiveData<ApiResponse<InsurenceRebillRes>> {
                return IClientRest.getInstanceNew().insurenceStateRebill(req)
            }
        }.asLiveData()
    }

    /**
     * Despite the shared name, an InsurenceReturnMoneyReq argument selects this overload, which
     * calls insurenceReturnMoney and yields InsurenceReturnMoneyRes.
     */
    fun sendInsurenceRebillOrAssigmentReq(req: InsurenceReturnMoneyReq): LiveData<Resource<InsurenceReturnMoneyRes>> {
        return object : NetworkOnlyResource<InsurenceReturnMoneyRes>() {
            override fun createCall(): LiveData<ApiResponse<InsurenceReturnMoneyRes>> {
                return IClientRest.getInstanceNew().insurenceReturnMoney(req)
            }
        }.asLiveData()
    }
}
