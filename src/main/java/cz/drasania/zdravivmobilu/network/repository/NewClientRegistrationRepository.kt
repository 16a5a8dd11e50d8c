/*
 * Builds the network calls for registering a new client: each public function wraps one call in an
 * anonymous NetworkOnlyResource whose createCall assembles the request and hands the result to the
 * caller as asLiveData(). The rc, phone, email and agreements requests post small multipart forms
 * to the client returned by getInstancePhpServer(), while the draft fetch and both submissions go
 * through getInstance() and pass a logging function id. The two submissions share
 * createRequestBody and createFilePart, which turn nullable form values and local file paths into
 * optional parts, so absent data reaches the client as null. The object keeps no state of its own;
 * every request is rebuilt from the arguments each time createCall runs.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.fragments.newClientRegistration.NewClientRegistrationState
import cz.drasania.zdravivmobilu.logging.FNC_ID_NEW_CLIENT_REGISTRATION_DRAFT_DATA
import cz.drasania.zdravivmobilu.logging.FNC_ID_NEW_CLIENT_REGISTRATION_REQUEST
import cz.drasania.zdravivmobilu.logging.FNC_ID_NEW_CLIENT_REGISTRATION_SEND_DATA
import cz.drasania.zdravivmobilu.logging.FNC_ID_NEW_CLIENT_REGISTRATION__SIGN_SEND_DATA
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.CheckRCResponse
import cz.drasania.zdravivmobilu.network.model.CheckSMSResponse
import cz.drasania.zdravivmobilu.network.model.NewClientRegistrationData
import cz.drasania.zdravivmobilu.network.model.NewClientRegistrationDraftRes
import cz.drasania.zdravivmobilu.network.model.NewClientRegistrationRes
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stateless singleton, so its functions can be called from any screen without setup; each call
 * creates a fresh resource.
 */
object NewClientRegistrationRepository {

    /**
     * Sends the birth number in field "rc", together with a fixed "full" field set to "1", as a
     * form-type multipart body.
     */
    fun checkRC(rc: String): LiveData<Resource<CheckRCResponse>> {
        return object : NetworkOnlyResource<CheckRCResponse>() {
            override fun createCall(): LiveData<ApiResponse<CheckRCResponse>> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                builder.addFormDataPart("full", "1")
                builder.addFormDataPart("rc", rc)
                return IClientRest.getInstancePhpServer().checkRC(builder.build())
            }
        }.asLiveData()
    }

    /**
     * Sends the number unchanged in field "gsm"; any formatting or trimming has to happen before
     * this call.
     */
    fun checkPhoneNumber(phoneNumber: String): LiveData<Resource<CheckSMSResponse>> {
        return object : NetworkOnlyResource<CheckSMSResponse>() {
            override fun createCall(): LiveData<ApiResponse<CheckSMSResponse>> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                builder.addFormDataPart("gsm", phoneNumber)
                return IClientRest.getInstancePhpServer().checkPhoneNumber(builder.build())
            }
        }.asLiveData()
    }

    /**
     * Sends the address in field "mail" and gives back a CheckSMSResponse, built the same way as
     * the phone check.
     */
    fun checkEmail(email: String): LiveData<Resource<CheckSMSResponse>> {
        return object : NetworkOnlyResource<CheckSMSResponse>() {
            override fun createCall(): LiveData<ApiResponse<CheckSMSResponse>> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                builder.addFormDataPart("mail", email)
                return IClientRest.getInstancePhpServer().checkPhoneNumber(builder.build())
            }
        }.asLiveData()
    }

    /**
     * Null in gives null out, so callers can forward optional fields directly; an empty string is
     * not treated as missing and becomes an empty text/plain body.
     */
    fun createRequestBody(value: String?): RequestBody? {
        value ?: return null
        return value.toRequestBody("text/plain".toMediaTypeOrNull())
    }

    /**
     * Encodes the flag as the text "true" or "false" with type text/plain; null gives null, the
     * same as for strings.
     */
    fun createRequestBody(value: Boolean?): RequestBody? {
        value ?: return null
        return value.toString().toRequestBody("text/plain".toMediaTypeOrNull())
    }

    fun createFilePart(url: String?, name: String?): MultipartBody.Part? {
        url ?: return null
        try {
            val file = File(url)
            return MultipartBody.Part.createFormData(
                name ?: "",
                file.name,
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )
        } catch (e: Exception) {
            // Any exception while building the part is swallowed, so that one attachment is left
            // out and the rest of the request still goes ahead.
            return null
        }
    }

    /**
     * Only the hash identifies the draft; the FNC_ID constant is passed along to tag the call.
     */
    fun getRegistrationDraftData(hash: String): LiveData<Resource<NewClientRegistrationDraftRes>> {
        return object : NetworkOnlyResource<NewClientRegistrationDraftRes>() {
            override fun createCall(): LiveData<ApiResponse<NewClientRegistrationDraftRes>> {
                return IClientRest.getInstance().getRegistrationDraft(hash, FNC_ID_NEW_CLIENT_REGISTRATION_DRAFT_DATA)
            }
        }.asLiveData()
    }

    /**
     * Sends only the hash and the attachments, with no personal text fields, so the server has to
     * match them to data already stored under that hash.
     */
    fun sendNewRegistrationSignData(
        hash: String,
        state: NewClientRegistrationState
    ): LiveData<Resource<NewClientRegistrationRes>> {
        return object : NetworkOnlyResource<NewClientRegistrationRes>() {
            override fun createCall(): LiveData<ApiResponse<NewClientRegistrationRes>> {
                // The birth certificate image is always attempted; a null path simply leaves it
                // out.
                val birthFile = createFilePart(state.documents.rlImageSrc, "birth_cert_file")
                // When opChecked is true, the front side from op1ImageSrc is sent as id_file_1.
                // Otherwise the passport image takes that same field name, so the server sees one
                // slot for either kind of document.
                val docFile1: MultipartBody.Part? =
                    if (state.documents.opChecked) createFilePart(
                        state.documents.op1ImageSrc,
                        "id_file_1"
                    ) else createFilePart(state.documents.passportImageSrc, "id_file_1")
                // A second side exists only for the opChecked document; on the passport path
                // id_file_2 is null.
                val docFile2: MultipartBody.Part? =
                    if (state.documents.opChecked) createFilePart(
                        state.documents.op2ImageSrc,
                        "id_file_2"
                    ) else null

                // signLocalUri goes through the same File(path) handling as the images, so it must
                // be a plain path for the signature to be attached.
                val signImage = createFilePart(state.signLocalUri, "signature_image_file")
                val faceImage = createFilePart(state.documents.faceImageSrc, "face_photo_file")

                return IClientRest.getInstance()
                    .newRegistrationSignRequest(
                        hash = hash,
                        docFile1 = docFile1,
                        docFile2 = docFile2,
                        faceImage = faceImage,
                        birthFile = birthFile,
                        signImage = signImage,
                        fncId = FNC_ID_NEW_CLIENT_REGISTRATION__SIGN_SEND_DATA
                    )
            }
        }.asLiveData()
    }

    /**
     * Picks the attachments exactly as sendNewRegistrationSignData does, then adds every form
     * field from the state. Keep the two functions' file-selection logic in step.
     */
    fun sendNewRegistrationData(state: NewClientRegistrationState): LiveData<Resource<NewClientRegistrationRes>> {
        return object : NetworkOnlyResource<NewClientRegistrationRes>() {
            override fun createCall(): LiveData<ApiResponse<NewClientRegistrationRes>> {
                val birthFile = createFilePart(state.documents.rlImageSrc, "birth_cert_file")
                val docFile1: MultipartBody.Part? =
                    if (state.documents.opChecked) createFilePart(
                        state.documents.op1ImageSrc,
                        "id_file_1"
                    ) else createFilePart(state.documents.passportImageSrc, "id_file_1")
                val docFile2: MultipartBody.Part? =
                    if (state.documents.opChecked) createFilePart(
                        state.documents.op2ImageSrc,
                        "id_file_2"
                    ) else null

                val signImage = createFilePart(state.signLocalUri, "signature_image_file")
                val faceImage = createFilePart(state.documents.faceImageSrc, "face_photo_file")

                // Every text field passes through createRequestBody, so null values arrive as null
                // parts. payerStateCode is sent only when isState is true; otherwise it is null
                // even if a state object is set. Code-backed fields (question, currInsurance,
                // osvcBranch) send the selected item's code, and osvcAmount is passed through
                // toInt() and then toString() before encoding.
                return IClientRest.getInstance()
                    .newRegistrationRequest(
                        name = createRequestBody(state.name),
                        surname = createRequestBody(state.surname),
                        birthSurname = createRequestBody(state.birthSurname),
                        titleBefore = createRequestBody(state.titul),
                        rc = createRequestBody(state.rc),
                        state = createRequestBody(state.state),
                        identityDokument = createRequestBody(state.identityDokument),
                        email = createRequestBody(state.email),
                        phoneNumber = createRequestBody(state.phoneNumber),
                        newBorn = createRequestBody(state.isNewbornBaby),
                        motherRc = createRequestBody(state.rcMother),
                        payerObzp = createRequestBody(state.insurancePayer.isObzp),
                        payerOsvc = createRequestBody(state.insurancePayer.isOsvc),
                        payerState = createRequestBody(state.insurancePayer.isState),
                        payerEmployer = createRequestBody(state.insurancePayer.isEmployer),
                        payerStateCode = if (state.insurancePayer.isState) createRequestBody(state.insurancePayer.state?.code) else null,
                        streetPernament = createRequestBody(state.pernamentAddress.street),
                        houseNumberPernament = createRequestBody(state.pernamentAddress.houseNumber),
                        orientationNumberPernament = createRequestBody(state.pernamentAddress.orientationNumber),
                        cityPernament = createRequestBody(state.pernamentAddress.city),
                        zipPernament = createRequestBody(state.pernamentAddress.zipCode),
                        streetContact = createRequestBody(state.contactAddress.street),
                        houseNumberContact = createRequestBody(state.contactAddress.houseNumber),
                        orientationNumberContact = createRequestBody(state.contactAddress.orientationNumber),
                        cityContact = createRequestBody(state.contactAddress.city),
                        zipContact = createRequestBody(state.contactAddress.zipCode),
                        parentName = createRequestBody(state.legalGuardian.name),
                        parentSurname = createRequestBody(state.legalGuardian.surname),
                        parentRc = createRequestBody(state.legalGuardian.rc),
                        parentTitulBefore = createRequestBody(state.legalGuardian.titul),
                        parentEmail = createRequestBody(state.legalGuardian.email),
                        parentPhone = createRequestBody(state.legalGuardian.phoneNumber),
                        employer1Name = createRequestBody(state.employer1.name),
                        employer1Ico = createRequestBody(state.employer1.ico),
                        employer1Address = createRequestBody(state.employer1.address),
                        employer2Name = createRequestBody(state.employer2.name),
                        employer2Ico = createRequestBody(state.employer2.ico),
                        employer2Address = createRequestBody(state.employer2.address),
                        question = createRequestBody(state.generalInformation.question?.code),
                        currInsurance = createRequestBody(state.generalInformation.currentInsuranceCompany?.code),
                        osvcBranch = createRequestBody(state.generalInformation.branch?.code),
                        osvcAmount = createRequestBody(state.generalInformation.osvcAmount?.toInt()?.toString()),
                        docFile1 = docFile1,
                        docFile2 = docFile2,
                        faceImage = faceImage,
                        birthFile = birthFile,
                        signImage = signImage,
                        fncId = FNC_ID_NEW_CLIENT_REGISTRATION_SEND_DATA
                    )
            }
        }.asLiveData()
    }

    /**
     * Asks for the agreement texts, identifying the app by sending ConfigUtils.getApplicationId()
     * in the "predej" form field.
     */
    fun newClientRegistrationAgreements(): LiveData<Resource<NewClientRegistrationData>> {
        return object : NetworkOnlyResource<NewClientRegistrationData>() {
            override fun createCall(): LiveData<ApiResponse<NewClientRegistrationData>> {
                val body = MultipartBody
                    .Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("predej", ConfigUtils.getApplicationId())
                    .build()
                // The agreements call is tagged with the request function id, which differs from
                // the ids used for the draft and send calls.
                return IClientRest.getInstancePhpServer().newClientRegistrationAgreements(body, FNC_ID_NEW_CLIENT_REGISTRATION_REQUEST)
            }
        }.asLiveData()
    }
}
