/*
 * Shows one doctor's details in a reusable list widget, from either of two models: a `Lekar` in
 * `doctorL` or a `Doctor` in `doctor`. `bind` fills the name, the phone numbers as tappable call
 * links, the address as a tappable map link and the opening hours per weekday. It also builds an
 * accessibility description as it goes. `doctorL` is checked first, and `doctor` is rendered only
 * when `doctorL` is null, so a caller sets one of the two fields before the widget is bound.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.TextView

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetDoctorDetailBinding
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.drasania.zdravivmobilu.spaceAfterChar
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Has no constructor arguments; the data comes in through the two mutable fields, which the caller
 * sets before `bind` runs.
 */
class DoctorDetailWidget() :
    MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId = R.layout.widget_doctor_detail
    /**
     * Takes precedence over `doctor`: when this is non-null, `bind` ignores `doctor` completely.
     */
    var doctorL: Lekar? = null
    /**
     * Rendered only while `doctorL` is null; it has a free-text address, a position and a single
     * pipe-separated opening-hours string instead of structured fields.
     */
    var doctor: Doctor? = null


    /**
     * Rebuilds the bound views from whichever model is set. Each branch sets or clears its own
     * views, because the holder's views may still show a previous doctor.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val c = holder.itemView.context
        val binding = WidgetDoctorDetailBinding.bind(holder.itemView)

        // `Lekar` branch: the specialty name goes in the location line, and that line's content
        // description collects the phone and address text.
        doctorL.let { doctor ->
            if (doctor != null) {
                binding.nameTextView.text = doctor.nazev
                binding.nameOfLocationTextView.text = doctor.odbornostNazev
                binding.nameOfLocationTextView.contentDescription = doctor.odbornostNazev
                binding.nameOfLocationTextView.visibility = View.VISIBLE

                // The holder's views may be reused, so old phone views are removed first;
                // otherwise numbers from a previous bind would pile up.
                binding.phoneNumberContentLinearLayout.removeAllViews()
                // The spoken description gets the whole raw phone string in one piece, while the
                // visible views below get one view per number.
                if (!doctor.telefon.isNullOrEmpty()) {
//                    Prepare content description

                    binding.nameOfLocationTextView.contentDescription = "${binding.nameOfLocationTextView.contentDescription}, telefon ${doctor.telefon?.spaceAfterChar()}"

                    // Spaces are removed before splitting on commas, so "12 34,56" becomes
                    // "1234,56" and then two separate numbers, "1234" and "56", each with its own
                    // call link.
                    doctor.telefon?.replace(" ", "")?.split(",")?.forEach { phoneNumber ->
                        TextView(c).apply {
                            // Each number is drawn in bold in the theme's primary text colour for
                            // light backgrounds, so it looks like a link.
                            setTextColor(appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg))
                            this.typeface = Typeface.DEFAULT_BOLD
                            text = phoneNumber
                            setOnClickListener {
                                appContext.startActivity(IntentUtils.callPhoneNumber(phoneNumber))
                            }

                        }.let { textView ->
                            binding.phoneNumberContentLinearLayout.addView(textView)
                        }
                    }


                }

                // `lets` receives the town, postcode and street. The lambda's result decides
                // whether the elvis fallback runs, and that fallback clears the address text and
                // click listener.
                lets(doctor.mesto, doctor.psc, doctor.ulice) { town, postCode, street ->

                    binding.nameOfLocationTextView.contentDescription = "${binding.nameOfLocationTextView.contentDescription}, adresa ${doctor.ulice}, ${doctor.mesto}, ${doctor.psc}"
                    binding.addressLinearLayout.apply {
                        setOnClickListener {
                            // The query joins town, postcode and street with '+' around a geo:0,0
                            // URI, so the map app searches by text rather than by coordinates; for
                            // town T, postcode P and street S the query is "T+P+S".
                            val gmmIntentUri = Uri.parse("geo:0,0?q=$town+$postCode+$street")
                            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                            // The intent is tied to a single maps package, so `startActivity`
                            // resolves it only to that app.
                            mapIntent.setPackage("com.google.android.apps.maps")
                            c.startActivity(mapIntent)
                        }
                    }

                    // The visible order (postcode, town, street) differs from both the map query
                    // order and the spoken order (street, town, postcode).
                    binding.addressTextView.text =
                        "$postCode, $town, $street"
                } ?: kotlin.run {
                    binding.addressTextView.text = ""
                    binding.addressLinearLayout.setOnClickListener(null)
                }

                // Each weekday row is shown only when its field is non-empty, and hidden with
                // `GONE` otherwise. If `ordinacniHodiny` is null, no row is touched here.
                doctor.ordinacniHodiny?.let { ordinacniHodiny ->
                    if (ordinacniHodiny.po.isNullOrEmpty()) {
                        binding.mondayLinearLayout.visibility = View.GONE
                    } else {
                        binding.mondayTextView.text = ordinacniHodiny.po
                        binding.mondayLinearLayout.visibility = View.VISIBLE
                    }

                    if (ordinacniHodiny.ut.isNullOrEmpty()) {
                        binding.thuesdayLinearLayout.visibility = View.GONE
                    } else {
                        binding.thuesdayTextView.text = ordinacniHodiny.ut
                        binding.thuesdayLinearLayout.visibility = View.VISIBLE
                    }

                    if (ordinacniHodiny.st.isNullOrEmpty()) {
                        binding.wednesdayLinearLayout.visibility = View.GONE
                    } else {
                        binding.wednesdatTextView.text = ordinacniHodiny.st
                        binding.wednesdayLinearLayout.visibility = View.VISIBLE
                    }

                    if (ordinacniHodiny.ct.isNullOrEmpty()) {
                        binding.thursdayLinearLayout.visibility = View.GONE
                    } else {
                        binding.thursdayTextView.text = ordinacniHodiny.ct
                        binding.thursdayLinearLayout.visibility = View.VISIBLE
                    }

                    if (ordinacniHodiny.pa.isNullOrEmpty()) {
                        binding.fridayLinearLayout.visibility = View.GONE
                    } else {
                        binding.fridayTextView.text = ordinacniHodiny.pa
                        binding.fridayLinearLayout.visibility = View.VISIBLE
                    }

                    if (ordinacniHodiny.so.isNullOrEmpty()) {
                        binding.saturdayLinearLayout.visibility = View.GONE
                    } else {
                        binding.saturdayTextView.text = ordinacniHodiny.so
                        binding.saturdayLinearLayout.visibility = View.VISIBLE
                    }

                    if (ordinacniHodiny.ne.isNullOrEmpty()) {
                        binding.sundayLinearLayout.visibility = View.GONE
                    } else {
                        binding.sundayTextView.text = ordinacniHodiny.ne
                        binding.sundayLinearLayout.visibility = View.VISIBLE
                    }
                }
            }
        }

        // `Doctor` branch, reached only when no `Lekar` is set; here the name line holds the
        // content description and the location line is hidden.
        if (doctorL == null) doctor.let { old ->
            if (old != null) {
                binding.nameTextView.text = old.jmeno
                binding.nameTextView.contentDescription = old.jmeno

                binding.nameOfLocationTextView.visibility = View.GONE

                binding.phoneNumberContentLinearLayout.removeAllViews()
                if (!old.telefon.isNullOrEmpty()) {


                    // This uses the same space-stripping and comma-splitting as the `Lekar`
                    // branch. Here, though, each number is appended to the name's content
                    // description separately, as its view is created.
                    old.telefon?.replace(" ", "")?.split(",")?.forEach { phoneNumber ->
                        TextView(c).apply {
                            setTextColor(appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg))
                            this.typeface = Typeface.DEFAULT_BOLD
                            binding.nameTextView.contentDescription = "${binding.nameTextView.contentDescription}, telefon ${phoneNumber.spaceAfterChar()}"
                            text = phoneNumber
                            setOnClickListener {
                                appContext.startActivity(IntentUtils.callPhoneNumber(phoneNumber))
                            }

                        }.let { textView ->
                            binding.phoneNumberContentLinearLayout.addView(textView)
                        }
                    }

                }


                // The address text comes from `adresa`, while the tap opens the map at the stored
                // latitude and longitude. It passes an empty label to the library's `showOnMap`.
                lets(old.adresa, old.position) { street, position ->
                    binding.addressLinearLayout.apply {
                        setOnClickListener {
                            c.startActivity(IntentUtils.showOnMap(position.latitude, position.longitude, ""))
                        }
                    }

                    binding.addressTextView.text =
                        street
                    binding.nameTextView.contentDescription = "${binding.nameTextView.contentDescription}, adresa $street"

                } ?: kotlin.run {
                    binding.addressTextView.text = ""
                    binding.addressLinearLayout.setOnClickListener(null)
                }

                // `doba` is a single string of day segments separated by '|'. Each segment is
                // matched to a weekday by its abbreviation and stored in the local variable for
                // that day.
                old.doba?.let { openingHours ->
                    var po: String? = null
                    var ut: String? = null
                    var st: String? = null
                    var ct: String? = null
                    var pa: String? = null
                    var so: String? = null
                    var ne: String? = null

                    // For "PO 8-12|ÚT 13-17" the split yields "PO 8-12" and "ÚT 13-17". Removing
                    // "PO " from the first leaves "8-12" for Monday, and removing "ÚT " from the
                    // second leaves "13-17" for Tuesday.
                    openingHours.split("|").forEach { day ->

                        if (day.contains("PO")) {
                            // Removing the prefix with a trailing space first, then without it,
                            // also handles segments written with no space after the abbreviation.
                            // A segment that is only the abbreviation becomes empty and leaves
                            // that day's value unchanged.
                            day.replace("PO ", "").replace("PO", "").let {
                                if (!it.isNullOrEmpty())
                                    po = it
                            }
                        } else if (day.contains("ÚT")) {
                            day.replace("ÚT ", "").replace("ÚT", "").let {
                                if (!it.isNullOrEmpty())
                                    ut = it
                            }
                        } else if (day.contains("ST")) {
                            day.replace("ST ", "").replace("ST", "").let {
                                if (!it.isNullOrEmpty())
                                    st = it
                            }
                        } else if (day.contains("ČT")) {
                            day.replace("ČT ", "").replace("ČT", "").let {
                                if (!it.isNullOrEmpty())
                                    ct = it
                            }
                        } else if (day.contains("PÁ")) {
                            day.replace("PÁ ", "").replace("PÁ", "").let {
                                if (!it.isNullOrEmpty())
                                    pa = it
                            }
                        } else if (day.contains("SO")) {
                            day.replace("SO ", "").replace("SO", "").let {
                                if (!it.isNullOrEmpty())
                                    so = it
                            }
                        } else if (day.contains("NE")) {
                            day.replace("NE ", "").replace("NE", "").let {
                                if (!it.isNullOrEmpty())
                                    ne = it
                            }
                        }

                        // This block runs inside the loop, so after every segment all seven rows
                        // are refreshed from the values collected so far. Once the loop ends, they
                        // show every day found in `doba`.
                        if (po.isNullOrEmpty()) {
                            binding.mondayLinearLayout.visibility = View.GONE
                        } else {
                            binding.mondayTextView.text = po
                            binding.mondayLinearLayout.visibility = View.VISIBLE
                        }

                        if (ut.isNullOrEmpty()) {
                            binding.thuesdayLinearLayout.visibility = View.GONE
                        } else {
                            binding.thuesdayTextView.text = ut
                            binding.thuesdayLinearLayout.visibility = View.VISIBLE
                        }

                        if (st.isNullOrEmpty()) {
                            binding.wednesdayLinearLayout.visibility = View.GONE
                        } else {
                            binding.wednesdatTextView.text = st
                            binding.wednesdayLinearLayout.visibility = View.VISIBLE
                        }

                        if (ct.isNullOrEmpty()) {
                            binding.thursdayLinearLayout.visibility = View.GONE
                        } else {
                            binding.thursdayTextView.text = ct
                            binding.thursdayLinearLayout.visibility = View.VISIBLE
                        }

                        if (pa.isNullOrEmpty()) {
                            binding.fridayLinearLayout.visibility = View.GONE
                        } else {
                            binding.fridayTextView.text = pa
                            binding.fridayLinearLayout.visibility = View.VISIBLE
                        }

                        if (so.isNullOrEmpty()) {
                            binding.saturdayLinearLayout.visibility = View.GONE
                        } else {
                            binding.saturdayTextView.text = so
                            binding.saturdayLinearLayout.visibility = View.VISIBLE
                        }

                        if (ne.isNullOrEmpty()) {
                            binding.sundayLinearLayout.visibility = View.GONE
                        } else {
                            binding.sundayTextView.text = ne
                            binding.sundayLinearLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
