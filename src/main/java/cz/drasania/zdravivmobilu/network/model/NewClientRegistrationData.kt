/*
 * Holds the data for registering a new client, with Moshi mapping the Czech JSON keys onto its
 * properties. Server-supplied dialog texts are stored in `dialogy` under the string keys "0" to
 * "4". The show methods pick one of those texts and display it as an HTML dialog titled with a
 * fixed string resource. The class is made Parcelable by hand: `writeToParcel` and
 * `CREATOR.createFromParcel` must handle the same fields in the same order, or every value after
 * the first mismatch is read wrongly.
 */
package cz.drasania.zdravivmobilu.network.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.showOkCancelHtmlDialog
import cz.drasania.zdravivmobilu.showOkHtmlDialog
import java.util.LinkedHashMap
import kotlinx.parcelize.parcelableCreator

/**
 * Every property is nullable except `registracniObdobi`, which falls back to false when the JSON
 * omits it.
 */
data class NewClientRegistrationData(
    @Json(name = "klient") val klient: BaseKlient?,
    @Json(name = "oznameni") val oznameni: String?,
    @Json(name = "dialogy") var dialogy: Map<String, Souhlas>?,
    @Json(name = "souhlasy") var souhlasy: Map<String, Souhlasy>?,
    @Json(name = "dotaznik") var dotaznik: Map<String, NewRegistrationQuestions>?,
    @Json(name = "kody_pobocek") var kodyPobocek: Map<String, NewRegistrationCodes>?,
    @Json(name = "kody_pojistoven") var kodyPojištoven: Map<String, NewRegistrationCodes>?,
    @Json(name = "kategorie_stat") var kategorieStat: Map<String, NewRegistrationCodes>?,
    @Json(name = "napoveda") var napoveda: String?,
    @Json(name = "registracni_obdobi") var registracniObdobi: Boolean = false,

    ) : Parcelable {


    /**
     * Reads the text of dialog entry "4". It is null when `dialogy` is null, when the key is
     * absent, or when that entry's text is null.
     */
    val hashHeaderText: String?
        get() = dialogy?.get("4")?.text

    /**
     * Shows dialog text "0" with both OK and Cancel buttons and passes `okAction` on as the OK
     * action. A missing entry or text gives an empty message rather than an error. The title comes
     * from the application context, not from the `context` argument.
     */
    fun showRegistrationCancelDialog(context: Context, okAction: () -> Unit) {
        val souhlas = dialogy?.get("0")
        showOkCancelHtmlDialog(
            context = context,
            title = getAppContext().getString(R.string.new_client_registration),
            message = souhlas?.text ?: "",
            okAction = {
                okAction.invoke()
            }
        )

    }

    /**
     * Same pattern as the cancel dialog, but uses text "1" and an OK-only dialog.
     */
    fun showDataNotSendDialog(context: Context, okAction: () -> Unit) {
        val souhlas = dialogy?.get("1")
        showOkHtmlDialog(
            context = context,
            title = getAppContext().getString(R.string.new_client_registration),
            message = souhlas?.text ?: "",
            okAction = {
                okAction.invoke()
            }
        )
    }

    /**
     * Uses text "2" in an OK-only dialog.
     */
    fun showDataSendDialog(context: Context, okAction: () -> Unit) {
        val souhlas = dialogy?.get("2")
        showOkHtmlDialog(
            context = context,
            title = getAppContext().getString(R.string.new_client_registration),
            message = souhlas?.text ?: "",
            okAction = {
                okAction.invoke()
            }
        )
    }

    /**
     * Uses text "3" in an OK-only dialog.
     */
    fun showDataSendNewBornDialog(context: Context, okAction: () -> Unit) {
        val souhlas = dialogy?.get("3")
        showOkHtmlDialog(
            context = context,
            title = getAppContext().getString(R.string.new_client_registration),
            message = souhlas?.text ?: "",
            okAction = {
                okAction.invoke()
            }
        )
    }


    /**
     * Returning 0 says the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Each nullable object or map is written as a presence int (0 for null, 1 otherwise), followed
     * by its contents only when present. For example, a `dialogy` with two entries writes 1, 2,
     * key, Souhlas, key, Souhlas, while a null `dialogy` writes just 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (klient == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // `klient` is a `val`, so the null check above lets it be smart-cast without `!!`.
            klient.writeToParcel(dest, flags)
        }
        // Nullable strings need no presence flag because `writeString` and `readString` carry null
        // themselves.
        dest.writeString(oznameni)
        if (dialogy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The map properties are `var`, so Kotlin cannot smart-cast them after the null check.
            // That is why `!!` is used here and in the blocks below.
            dest.writeInt(dialogy!!.size)
            // Entries are written in the map's iteration order, and each key comes before its
            // value. The reader relies on that pairing.
            for ((key, entry) in dialogy!!.entries) {
                dest.writeString(key)
                entry.writeToParcel(dest, flags)
            }
        }
        if (souhlasy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(souhlasy!!.size)
            for ((key, entry) in souhlasy!!.entries) {
                dest.writeString(key)
                entry.writeToParcel(dest, flags)
            }
        }
        if (dotaznik == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(dotaznik!!.size)
            for ((key, entry) in dotaznik!!.entries) {
                dest.writeString(key)
                entry.writeToParcel(dest, flags)
            }
        }
        if (kodyPobocek == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(kodyPobocek!!.size)
            for ((key, entry) in kodyPobocek!!.entries) {
                dest.writeString(key)
                entry.writeToParcel(dest, flags)
            }
        }
        // The three `NewRegistrationCodes` maps are written in the order branches, insurers, state
        // category. The reader takes the three identical blocks positionally in that same order.
        if (kodyPojištoven == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(kodyPojištoven!!.size)
            for ((key, entry) in kodyPojištoven!!.entries) {
                dest.writeString(key)
                entry.writeToParcel(dest, flags)
            }
        }
        if (kategorieStat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(kategorieStat!!.size)
            for ((key, entry) in kategorieStat!!.entries) {
                dest.writeString(key)
                entry.writeToParcel(dest, flags)
            }
        }
        dest.writeString(napoveda)
        // The Boolean travels as 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(if (registracniObdobi) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewClientRegistrationData> =
            object : Parcelable.Creator<NewClientRegistrationData> {
                // Kotlin evaluates constructor arguments left to right, so these positional reads
                // run in the write order. Each map block first reads the presence flag and reads a
                // size only when the flag is non-zero, mirroring the writer.
                override fun createFromParcel(source: Parcel): NewClientRegistrationData =
                    NewClientRegistrationData(
                        if (source.readInt() == 0) null else BaseKlient.CREATOR.createFromParcel(
                            source
                        ),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt().let { len ->
                            LinkedHashMap<String, Souhlas>(len).apply {
                                // A `LinkedHashMap` keeps insertion order, so a map that has been
                                // through the parcel iterates in the order it was written. The
                                // size read just before is used as the initial capacity.
                                repeat(len) {
                                    // Keys are written from non-null `String` keys, but
                                    // `readString` is nullable. A null read becomes an
                                    // empty-string key.
                                    put(
                                        source.readString() ?: "",
                                        parcelableCreator<Souhlas>().createFromParcel(
                                            source
                                        )
                                    )
                                }
                            }
                        },
                        if (source.readInt() == 0) null else source.readInt().let { len ->
                            LinkedHashMap<String, Souhlasy>(len).apply {
                                repeat(len) {
                                    put(
                                        source.readString() ?: "",
                                        Souhlasy.CREATOR.createFromParcel(
                                            source
                                        )
                                    )
                                }
                            }
                        },
                        if (source.readInt() == 0) null else source.readInt().let { len ->
                            LinkedHashMap<String, NewRegistrationQuestions>(len).apply {
                                repeat(len) {
                                    put(
                                        source.readString() ?: "",
                                        NewRegistrationQuestions.CREATOR.createFromParcel(source)
                                    )
                                }
                            }
                        },
                        if (source.readInt() == 0) null else source.readInt().let { len ->
                            LinkedHashMap<String, NewRegistrationCodes>(len).apply {
                                // First `NewRegistrationCodes` map, which becomes `kodyPobocek`.
                                repeat(len) {
                                    put(
                                        source.readString() ?: "",
                                        NewRegistrationCodes.CREATOR.createFromParcel(source)
                                    )
                                }
                            }
                        },
                        if (source.readInt() == 0) null else source.readInt().let { len ->
                            LinkedHashMap<String, NewRegistrationCodes>(len).apply {
                                // Second `NewRegistrationCodes` map, which becomes
                                // `kodyPojištoven`.
                                repeat(len) {
                                    put(
                                        source.readString() ?: "",
                                        NewRegistrationCodes.CREATOR.createFromParcel(source)
                                    )
                                }
                            }
                        },
                        if (source.readInt() == 0) null else source.readInt().let { len ->
                            LinkedHashMap<String, NewRegistrationCodes>(len).apply {
                                // Third `NewRegistrationCodes` map, which becomes `kategorieStat`.
                                repeat(len) {
                                    put(
                                        source.readString() ?: "",
                                        NewRegistrationCodes.CREATOR.createFromParcel(source)
                                    )
                                }
                            }
                        },
                        source.readString(),
                        source.readInt() != 0
                    )

                // Android uses this to allocate typed arrays when unparceling arrays of this
                // class. The slots start out null.
                override fun newArray(size: Int): Array<NewClientRegistrationData?> =
                    arrayOfNulls(size)
            }
    }
}
