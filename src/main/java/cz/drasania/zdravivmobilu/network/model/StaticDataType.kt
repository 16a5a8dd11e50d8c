/*
 * Lists the static content sections, each bound to a wire key that serves as both its Moshi JSON
 * name and its str value. Each of the 13 sections has a counterpart whose key ends in _bw, and
 * NONE serves as the default. Parceling writes the constant's Kotlin name rather than str, and
 * reading turns that name back into a constant with valueOf.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

enum class StaticDataType(val str: String) : Parcelable {
    @Json(name = "ap_vypocet_porodu")
    PREGNANCY_CALCULATOR("ap_vypocet_porodu"),
    @Json(name = "ap_tehotenska_vysetreni")
    PREGNANCY_EXAMINATIONS("ap_tehotenska_vysetreni"),
    @Json(name = "ap_tehotenske_aktivity")
    PREGNANCY_ACTIVITIES("ap_tehotenske_aktivity"),
    @Json(name = "ap_vyridte_si_1")
    OBTAIN_1("ap_vyridte_si_1"),
    @Json(name = "ap_vyridte_si_2")
    OBTAIN_2("ap_vyridte_si_2"),
    @Json(name = "ap_velikost_miminka")
    BABY_SIZE("ap_velikost_miminka"),
    @Json(name = "ap_dite_3")
    EVOLUTION_AFTER_BIRTH("ap_dite_3"),
    @Json(name = "ap_ockovani")
    VACCINATION("ap_ockovani"),
    @Json(name = "ap_tehotenstvi_tyden")
    BABY_EVOLUTION("ap_tehotenstvi_tyden"),
    @Json(name = "ap_krokomer")
    STEP_COUNTER("ap_krokomer"),
    @Json(name = "ap_moje_brisko")
    MY_BELLY("ap_moje_brisko"),
    @Json(name = "ap_jmeno_pro_dite")
    BABY_NAME("ap_jmeno_pro_dite"),
    @Json(name = "napoveda")
    HELP("napoveda"),
    @Json(name = "ap_moje_brisko_bw")
    MY_BELLY_BW("ap_moje_brisko_bw"),
    @Json(name = "ap_tehotenska_vysetreni_bw")
    PREGNANCY_EXAMINATIONS_BW("ap_tehotenska_vysetreni_bw"),
    @Json(name = "ap_tehotenske_aktivity_bw")
    PREGNANCY_ACTIVITIES_BW("ap_tehotenske_aktivity_bw"),
    @Json(name = "ap_tehotenstvi_tyden_bw")
    BABY_EVOLUTION_BW("ap_tehotenstvi_tyden_bw"),
    @Json(name = "ap_velikost_miminka_bw")
    BABY_SIZE_BW("ap_velikost_miminka_bw"),
    @Json(name = "ap_ockovani_bw")
    VACCINATION_BW("ap_ockovani_bw"),
    @Json(name = "ap_vypocet_porodu_bw")
    PREGNANCY_CALCULATOR_BW("ap_vypocet_porodu_bw"),
    @Json(name = "ap_vyridte_si_1_bw")
    OBTAIN_1_BW("ap_vyridte_si_1_bw"),
    @Json(name = "ap_vyridte_si_2_bw")
    OBTAIN_2_BW("ap_vyridte_si_2_bw"),
    @Json(name = "napoveda_bw")
    HELP_BW("napoveda_bw"),
    @Json(name = "ap_jmeno_pro_dite_bw")
    BABY_NAME_BW("ap_jmeno_pro_dite_bw"),
    @Json(name = "ap_dite_3_bw")
    EVOLUTION_AFTER_BIRTH_BW("ap_dite_3_bw"),
    @Json(name = "ap_krokomer_bw")
    STEP_COUNTER_BW("ap_krokomer_bw"),
    NONE("none");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes name (e.g. "BABY_SIZE") rather than str ("ap_velikost_miminka"), so reading
        // depends on the constant names staying the same between write and read.
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StaticDataType> {
        override fun createFromParcel(parcel: Parcel): StaticDataType {
            // The !! throws if the string read is null. valueOf throws IllegalArgumentException if
            // the name matches no constant, for example one written by a build with different
            // constants.
            return StaticDataType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<StaticDataType?> {
            return arrayOfNulls(size)
        }
    }
}
