/*
 * Wraps each registration-related server request as a LiveData stream of Resource values by
 * building an anonymous NetworkOnlyResource whose createCall produces the call on
 * IClientRest.instancePhpServer. Most methods send a multipart form with one or two fields. The
 * two send methods pass a request object instead. Nothing is cached or stored locally, so every
 * result comes from the network call alone. The only shared inputs are the ConfigUtils values read
 * inside createCall, so they reflect whatever is set when the call is built.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.logging.FNC_ID_CHILD_REGISTRATION_REQUEST
import cz.drasania.zdravivmobilu.logging.FNC_ID_REGISTRATION_REQUEST
import cz.drasania.zdravivmobilu.logging.FNC_ID_REGISTRATION_SEND_DATA
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.BasicResponse
import cz.drasania.zdravivmobilu.network.model.CheckRCResponse
import cz.drasania.zdravivmobilu.network.model.CheckSMSResponse
import cz.drasania.zdravivmobilu.network.model.ChildRegistrationRequest
import cz.drasania.zdravivmobilu.network.model.RegistrationAgreements
import cz.drasania.zdravivmobilu.network.model.RegistrationRequest
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import okhttp3.MultipartBody

object RegistrationRepository {
    /**
     * Posts the personal number unchanged as the single form field "rc". Compare checkChildRC,
     * which hashes it first.
     */
    fun checkRC(rc: String): LiveData<Resource<CheckRCResponse>> {
        return object : NetworkOnlyResource<CheckRCResponse>(){
            override fun createCall(): LiveData<ApiResponse<CheckRCResponse>> {
                val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                multipartBuilder.addFormDataPart("rc", rc)
                return IClientRest.instancePhpServer.checkRC(multipartBuilder.build())
            }

        }.asLiveData()
    }

    /**
     * Posts the phone number as the form field "gsm" and parses the reply as CheckSMSResponse.
     */
    fun checkPhoneNumber(phoneNumber: String): LiveData<Resource<CheckSMSResponse>> {
        return object : NetworkOnlyResource<CheckSMSResponse>(){
            override fun createCall(): LiveData<ApiResponse<CheckSMSResponse>> {
                val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                multipartBuilder.addFormDataPart("gsm", phoneNumber)
                return IClientRest.instancePhpServer.checkPhoneNumber(multipartBuilder.build())
            }

        }.asLiveData()
    }

    /**
     * Posts the address as the form field "mail". The reply is parsed as CheckSMSResponse, the
     * same type as the phone check.
     */
    fun checkEmail(email: String): LiveData<Resource<CheckSMSResponse>> {
        return object : NetworkOnlyResource<CheckSMSResponse>(){
            override fun createCall(): LiveData<ApiResponse<CheckSMSResponse>> {
                val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                multipartBuilder.addFormDataPart("mail", email)
                return IClientRest.instancePhpServer.checkPhoneNumber(multipartBuilder.build())
            }

        }.asLiveData()
    }

    /**
     * Sends the request object as the body rather than a form, with FNC_ID_REGISTRATION_SEND_DATA
     * as the second argument.
     */
    fun sendRegistrationData(registrationRequst: RegistrationRequest): LiveData<Resource<BasicResponse>> {
        return object : NetworkOnlyResource<BasicResponse>(){
            override fun createCall(): LiveData<ApiResponse<BasicResponse>> {
                return IClientRest.instancePhpServer.registrationRequest(registrationRequst, FNC_ID_REGISTRATION_SEND_DATA)
            }

        }.asLiveData()
    }

    /**
     * Child counterpart of sendRegistrationData. It passes the ChildRegistrationRequest to
     * childRegistrationRequest with a fixed second argument.
     */
    fun sendChildRegistrationData(registrationRequst: ChildRegistrationRequest): LiveData<Resource<BasicResponse>> {
        return object : NetworkOnlyResource<BasicResponse>(){
            override fun createCall(): LiveData<ApiResponse<BasicResponse>> {
                return IClientRest.instancePhpServer.childRegistrationRequest(registrationRequst, 13)
            }

        }.asLiveData()
    }

    /**
     * Fetches the agreement texts for the adult flow by sending only the "predej" field taken from
     * ConfigUtils.applicationId.
     */
    fun registrationAgreemens(): LiveData<Resource<RegistrationAgreements>>{
        return object : NetworkOnlyResource<RegistrationAgreements>(){
            override fun createCall(): LiveData<ApiResponse<RegistrationAgreements>> {
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("predej", ConfigUtils.applicationId)
                    .build()
                return IClientRest.instancePhpServer.registrationAgreements(body, FNC_ID_REGISTRATION_REQUEST)
            }

        }.asLiveData()
    }

    /**
     * Child flow variant, which sends both the application id and the login name so the server can
     * tie the agreements to the logged-in user.
     */
    fun childRegistrationAgreemens(): LiveData<Resource<RegistrationAgreements>>{
        return object : NetworkOnlyResource<RegistrationAgreements>(){
            override fun createCall(): LiveData<ApiResponse<RegistrationAgreements>> {
                val multipartBuilder = MultipartBody.Builder()
                multipartBuilder.setType(MultipartBody.FORM)
                    // A null applicationId or loginName becomes an empty string, so both form
                    // fields are always present in the request.
                    multipartBuilder.addFormDataPart("predej", ConfigUtils.applicationId ?:"")
                multipartBuilder.addFormDataPart("login", ConfigUtils.loginName ?:"")

                println("XXXX predej = "+ConfigUtils.applicationId)
                println("XXXX login = "+ConfigUtils.loginName)
                return IClientRest.instancePhpServer.childRegistrationAgreements(multipartBuilder.build(), FNC_ID_CHILD_REGISTRATION_REQUEST)
            }

        }.asLiveData()
    }

    /**
     * Sends the personal number through the md5 extension rather than raw, so only the hashed
     * value leaves the device for the child check.
     */
    fun checkChildRC(rc: String): LiveData<Resource<CheckRCResponse>> {
        return object : NetworkOnlyResource<CheckRCResponse>(){
            override fun createCall(): LiveData<ApiResponse<CheckRCResponse>> {
                val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                multipartBuilder.addFormDataPart("rc", rc.md5())
                return IClientRest.instancePhpServer.checkChildRC(multipartBuilder.build())
            }

        }.asLiveData()
    }
}
