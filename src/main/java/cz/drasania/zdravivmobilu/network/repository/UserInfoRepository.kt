/*
 * Wraps four REST calls as NetworkOnlyResource objects and returns each as LiveData of Resource
 * for observers. Each public method creates an anonymous resource whose createCall gets the client
 * from IClientRest.getInstanceNew() and issues exactly one request; asLiveData() hands back the
 * stream. Request bodies are built inside createCall, not when the public method is called, so
 * they use the arguments the resource captured.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.BaseRes
import cz.drasania.zdravivmobilu.network.model.InfoReq
import cz.drasania.zdravivmobilu.network.model.InfoRes
import cz.drasania.zdravivmobilu.network.model.InsurenceCardReq
import cz.drasania.zdravivmobilu.network.model.LongTermResidenceReq
import cz.drasania.zdravivmobilu.network.model.UserInfoRes
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.toString
import java.util.Date

class UserInfoRepository {
    fun userInfo(): LiveData<Resource<UserInfoRes>> = object : NetworkOnlyResource<UserInfoRes>() {
        override fun createCall(): LiveData<ApiResponse<UserInfoRes>> {
            return IClientRest.getInstanceNew().userInfo()
        }
    }.asLiveData()

    fun sendLongTermResidence(rc: String, dateFrom: Date): LiveData<Resource<BaseRes>> = object : NetworkOnlyResource<BaseRes>() {
        override fun createCall(): LiveData<ApiResponse<BaseRes>> {
            // The date is sent as text in the FormatterUtils.FMT_YYYY_MM_DD pattern, not as a Date
            // object.
            val req = LongTermResidenceReq(rc, dateFrom.toString(FormatterUtils.FMT_YYYY_MM_DD))
            return IClientRest.getInstanceNew().lonTermResidence(req)
        }
    }.asLiveData()

    fun sendInsurenceCardReq(insurenceCardReq: InsurenceCardReq): LiveData<Resource<BaseRes>> = object : NetworkOnlyResource<BaseRes>() {
        override fun createCall(): LiveData<ApiResponse<BaseRes>> {
            return IClientRest.getInstanceNew().insurenceCardReq(insurenceCardReq)
        }
    }.asLiveData()

    fun getDetailInfo(rc: String): LiveData<Resource<InfoRes>> = object : NetworkOnlyResource<InfoRes>() {
        override fun createCall(): LiveData<ApiResponse<InfoRes>> {
            // The request body carries only the rc value passed to this method.
            val req = InfoReq(rc)
            return IClientRest.getInstanceNew().info(req)
        }
    }.asLiveData()

}
