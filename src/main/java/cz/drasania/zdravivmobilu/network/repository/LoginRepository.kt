/*
 * Sends password-generation and login requests to the client from
 * IClientRest.getInstancePhpServer(), not the getInstanceNew() client used by the insurance
 * repositories, and exposes each result as LiveData of Resource. Both methods wrap a new anonymous
 * NetworkOnlyResource and return its asLiveData().
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.GenerationResponse
import cz.drasania.zdravivmobilu.network.model.LoginResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import okhttp3.RequestBody

object LoginRepository {
    /**
     * The caller builds the okhttp RequestBody, so its encoding and fields are set outside this
     * method and forwarded unchanged.
     */
    fun generatePassword(passwordBody: RequestBody): LiveData<Resource<GenerationResponse>> {
        return object : NetworkOnlyResource<GenerationResponse>() {
            override fun createCall(): LiveData<ApiResponse<GenerationResponse>> {
                return IClientRest.getInstancePhpServer().generatePssword(passwordBody)
            }
        }.asLiveData()
    }

    fun login(loginBody: RequestBody): LiveData<Resource<LoginResponse>> {
        return object : NetworkOnlyResource<LoginResponse>() {
            override fun createCall(): LiveData<ApiResponse<LoginResponse>> {
                return IClientRest.getInstancePhpServer().login(loginBody)
            }
        }.asLiveData()
    }
}
