/*
 * Holds the editable state of a new-client registration form and derives from it which form
 * variant applies: BABY, CHILD or ADULT. The variant comes from the newborn flag and the birth
 * number `rc`, checked through `isTooYoung`, and it decides whether a legal guardian is required
 * and which insurance payer options are enabled. `setRcBirthNumber` is the setter that also
 * updates those dependent flags when `rc` changes. Parcelable is written by hand, so
 * `writeToParcel` and `Creator.createFromParcel` must list the same fields, in the same order,
 * with the same encodings.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

import android.os.Parcel
import android.os.Parcelable
import cz.drasania.zdravivmobilu.BaseUtils.Companion.isTooYoung
import kotlinx.parcelize.parcelableCreator

/**
 * Most text fields come paired with an `is…Required` flag. `contactAddress` is built from explicit
 * constructor arguments instead of the defaults used for `pernamentAddress`.
 */
data class NewClientRegistrationState(
    var isTitulRequired: Boolean = false,
    var titul: String? = null,
    var isRcRequired: Boolean = true,
    var rc: String? = null,
    var isPhoneNumberRequired: Boolean = true,
    var phoneNumber: String? = null,
    var isEmailRequired: Boolean = true,
    var email: String? = null,
    var isNewbornBaby: Boolean = false,
    var isRcMotherRequired: Boolean = false,
    var rcMother: String? = null,
    var isNameRequired: Boolean = true,
    var name: String? = null,
    var isSurnameRequired: Boolean = true,
    var surname: String? = null,
    var isBirhtSurnameRequired: Boolean = false,
    var birthSurname: String? = null,
    var isStateRequired: Boolean = true,
    var state: String? = null,
    var isIdentityDokumentRequired: Boolean = false,
    var identityDokument: String? = null,

    var pernamentAddress: Address = Address(),
    var isContactAddressSameAsPermanent: Boolean = true,
    var contactAddress: Address = Address(false, null, false, null, null, false, null, false, null, false),
    var insurancePayer: InsurencePayer = InsurencePayer(),
    var isEmployer1Checked: Boolean = true,
    var employer1: Employer = Employer(),
    var isEmployer2Checked: Boolean = false,
    var employer2: Employer = Employer(),
    var generalInformation: GeneralInformation = GeneralInformation(),
    var isLegalGuardianChecked: Boolean = false,
    var legalGuardian: LegalGuardian = LegalGuardian(),
    var signLocalUri: String? = null,
    var documents: PhotoDocuments = PhotoDocuments(),
    ) : Parcelable {

    // The type is computed on every read, so it follows the current `rc` and `isNewbornBaby`. The
    // newborn flag takes precedence over `rc`. For example, with `isNewbornBaby` false and `rc`
    // null or empty, the result is ADULT.
    val formularType get() = when {
        isNewbornBaby -> FormularType.BABY
        // The null and empty checks come before `isTooYoung`, so an empty `rc` never reaches it.
        rc?.isNotEmpty() == true && isTooYoung(rc!!) -> FormularType.CHILD
        else -> FormularType.ADULT
    }

    // Returns null rather than false when `rc` is null or empty, letting callers tell an unknown
    // age apart from a known one.
    fun isUnder15(): Boolean? = rc?.let { rc -> if (rc.isNotEmpty()) isTooYoung(rc, 15) else null }

    // Only CHILD requires a guardian. BABY does not, even though it also blocks most insurance
    // options below.
    val isLegalGuardianRequired: Boolean
        get() = formularType == FormularType.CHILD

    // This and the next three predicates are identical: each is true only for ADULT.
    val isInsurenceStateEnabled: Boolean
        get() = formularType != FormularType.CHILD &&
                formularType != FormularType.BABY

    val isInsurenceEmployerEnabled: Boolean
        get() = formularType != FormularType.CHILD &&
                formularType != FormularType.BABY

    val isInsurenceObzpEnabled: Boolean
        get() = formularType != FormularType.CHILD &&
                formularType != FormularType.BABY

    val isInsurenceOsvcEnabled: Boolean
        get() = formularType != FormularType.CHILD &&
                formularType != FormularType.BABY


    // `rc` is assigned first because `formularType` and `isUnder15` both read it. The flags below
    // are only ever set and never reset, so a later ADULT `rc` leaves the guardian checked and the
    // payer forced to state.
    fun setRcBirthNumber(rc: String) {
        this.rc = rc
        if (formularType == FormularType.CHILD) {
            isLegalGuardianChecked = true
        }
        // CHILD and BABY both force the state as the sole insurance payer.
        if (formularType == FormularType.CHILD
            || formularType == FormularType.BABY) {
            insurancePayer.isState = true
            insurancePayer.isObzp = false
            insurancePayer.isOsvc = false
            insurancePayer.isEmployer = false
        }
        // clients under 15 get the payer state code "A"
        isUnder15()?.let {
            if (it) {
                // If `insurancePayer.state` is null, `apply` is skipped and no code is set.
                insurancePayer.state?.apply {
                    code = "A" }
            }
        }

    }

    // True when the payer is OBZP or the form is CHILD or BABY.
    fun skipEmployer(): Boolean = insurancePayer.isObzp || formularType == FormularType.CHILD || formularType == FormularType.BABY

    // Reads the fields in exactly the order `writeToParcel` writes them. A boolean is decoded as
    // true for any nonzero int, and each nested object is read back through its own creator.
    class Creator : Parcelable.Creator<NewClientRegistrationState> {
        override fun createFromParcel(parcel: Parcel): NewClientRegistrationState {
            return NewClientRegistrationState(
                parcel.readInt() !=0,
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readString(),

                parcel.readInt() !=0,
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readInt() !=0,
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readString(),

                parcelableCreator<Address>().createFromParcel(parcel),
                parcel.readInt() !=0,
                parcelableCreator<Address>().createFromParcel(parcel),
                InsurencePayer.CREATOR.createFromParcel(parcel),
                parcel.readInt() !=0,
                Employer.CREATOR.createFromParcel(parcel),
                parcel.readInt() !=0,
                Employer.CREATOR.createFromParcel(parcel),
                GeneralInformation.CREATOR.createFromParcel(parcel),
                parcel.readInt() !=0,
                LegalGuardian.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                PhotoDocuments.CREATOR.createFromParcel(parcel),
            )
        }

        /**
         * Returns an array of the requested size holding only nulls, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<NewClientRegistrationState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewClientRegistrationState> = Creator()
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as 1 or 0, because they are written with `writeInt` and read back
        // with `readInt`.
        parcel.writeInt(if(isTitulRequired) 1 else 0)
        parcel.writeString(titul)
        parcel.writeInt(if(isRcRequired) 1 else 0)
        parcel.writeString(rc)
        parcel.writeInt(if(isPhoneNumberRequired) 1 else 0)
        parcel.writeString(phoneNumber)
        parcel.writeInt(if(isEmailRequired) 1 else 0)
        parcel.writeString(email)

        parcel.writeInt(if (isNewbornBaby) 1 else 0)
        parcel.writeInt(if (isRcMotherRequired) 1 else 0)
        parcel.writeString(rcMother)
        parcel.writeInt(if(isNameRequired) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(if(isSurnameRequired) 1 else 0)
        parcel.writeString(surname)
        parcel.writeInt(if(isBirhtSurnameRequired) 1 else 0)
        parcel.writeString(birthSurname)
        parcel.writeInt(if(isStateRequired) 1 else 0)
        parcel.writeString(state)
        parcel.writeInt(if(isIdentityDokumentRequired) 1 else 0)
        parcel.writeString(identityDokument)

        // Each nested object writes its fields inline into the same parcel. The reader must
        // consume them in this order, and `Address` is read back through `parcelableCreator`.
        pernamentAddress.writeToParcel(parcel, flags)
        parcel.writeInt(if(isContactAddressSameAsPermanent) 1 else 0)
        // `contactAddress` is written even when `isContactAddressSameAsPermanent` is true, so the
        // layout stays fixed.
        contactAddress.writeToParcel(parcel, flags)
        insurancePayer.writeToParcel(parcel, flags)
        parcel.writeInt(if(isEmployer1Checked) 1 else 0)
        employer1.writeToParcel(parcel, flags)
        parcel.writeInt(if(isEmployer2Checked) 1 else 0)
        employer2.writeToParcel(parcel, flags)
        generalInformation.writeToParcel(parcel, flags)
        parcel.writeInt(if(isLegalGuardianChecked) 1 else 0)
        legalGuardian.writeToParcel(parcel, flags)
        // A null `signLocalUri` is written as a null string and read back as null.
        parcel.writeString(signLocalUri)
        documents.writeToParcel(parcel, flags)
    }

}
