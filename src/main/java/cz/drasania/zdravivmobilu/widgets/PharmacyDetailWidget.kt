/*
 * Fills the pharmacy detail layout from the `pharmacy` value each time a view holder is bound, and
 * builds one spoken summary for screen readers as it goes. The name is written first. Phone
 * numbers, address and web then set their visible text and tap actions, and each appends its part
 * to the name view's content description. Opening hours show one row per day that has a value, and
 * a "no hours" text replaces every row when all eight values are empty strings. Click listeners
 * and row visibility are reset on each bind, so a reused view does not keep the previous
 * pharmacy's state.
 */
package cz.drasania.zdravivmobilu.widgets

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetPharmacyDetailBinding
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.spaceAfterChar
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class PharmacyDetailWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * Must be assigned before the widget is bound; while it is null, `bind` leaves every view as
     * it was.
     */
    var pharmacy: Pharmacy? = null

    override val viewLayoutId: Int = R.layout.widget_pharmacy_detail

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val binding = WidgetPharmacyDetailBinding.bind(holder.itemView)
        val context = holder.itemView.context

        pharmacy?.let {
            // Only the exact string "1" adds the suffix, so "Lékárna" becomes "Lékárna
            // (pohotovost)"; any other value, null included, shows the bare name.
            if (pharmacy?.pohotovost == "1")
                binding.nameTextView.text = pharmacy?.nazev + " (pohotovost)"
            else
                binding.nameTextView.text = pharmacy?.nazev

            // Starts the accessibility text from the visible name; the phone, address and web
            // steps below append to it, so the name view carries the whole card's description.
            binding.nameTextView.contentDescription = binding.nameTextView.text

            // A reused holder still holds the phone views from its last bind, and without this
            // clear the new numbers would be added after the old ones.
            binding.phoneNumberContentLinearLayout.removeAllViews()
            if ((!it.tel.isNullOrEmpty())) {
                // Spaces are removed before splitting on commas, so "123 456 789, 987 654 321"
                // yields "123456789" and "987654321", and each becomes its own bold, tappable text
                // view.
                val phoneNumbers = pharmacy?.tel?.replace(" ", "")?.split(",")
                phoneNumbers?.forEach { phoneNumber ->
                    binding.nameTextView.contentDescription = "${binding.nameTextView.contentDescription}" + ", telefon: ${phoneNumber.spaceAfterChar()}"
                    val phoneTextView = TextView(context)
                    phoneTextView.typeface = Typeface.DEFAULT_BOLD
                    phoneTextView.setTextColor(appContext.getThemeColor(R.attr.colorPrimaryTextColorLightBg))
                    phoneTextView.text = phoneNumber
                    phoneTextView.setOnClickListener {
                        appContext.startActivity(IntentUtils.callPhoneNumber(phoneNumber))
                    }
                    binding.phoneNumberContentLinearLayout.addView(phoneTextView)
                }

            }

            // The block runs only when city, zip, street and position are all non-null. If any one
            // is missing, the `run` branch shows "-" and removes the listener, so the row cannot
            // open a map target left over from an earlier bind.
            lets(it.mesto, it.psc, it.ulice, it.position) { city, zip, street, position ->
                binding.nameTextView.contentDescription = "${binding.nameTextView.contentDescription}" + ", adresa: ${pharmacy?.ulice},  ${pharmacy?.mesto},  ${pharmacy?.psc}"
                binding.addressLinearLayout.apply {
                    setOnClickListener {
                        context.startActivity(IntentUtils.showOnMap(position.latitude, position.longitude, ""))
                    }
                }
                binding.addressTextView.text = "$street, $city, $zip"
            } ?: run {
                binding.addressTextView.text = "-"
                binding.addressLinearLayout.setOnClickListener(null)
            }

            // Null and empty are handled alike: either one shows "-" and leaves the row without a
            // tap action.
            if (!it.web.isNullOrEmpty()) {

                binding.nameTextView.contentDescription = "${binding.nameTextView.contentDescription}" + ", web: ${pharmacy?.web}"
                binding.webTextView.text = pharmacy?.web
                binding.webLinearLayout?.setOnClickListener {
                    context.startActivity(IntentUtils.browseURL(pharmacy?.web!!))
                }
            } else {
                binding.webTextView.text = "-"
                binding.webLinearLayout?.setOnClickListener(null)
            }

            // Each of the eight day fields (Monday through Sunday, then holidays) shows its row
            // when non-null and hides it when null. An empty string counts as non-null, so it
            // makes a row visible with blank text. When `doba` itself is null, none of the rows
            // are touched.
            pharmacy?.doba?.let { hours ->
                hours.po?.let {
                    binding.mondayTextView.text = it
                    binding.mondayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    binding.mondayLinearLayout?.visibility = View.GONE
                }
                hours.ut?.let {
                    binding.thuesdayTextView.text = it
                    binding.thuesdayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    binding.thuesdayLinearLayout?.visibility = View.GONE
                }
                hours.st?.let {
                    binding.wednesdatTextView.text = it
                    binding.wednesdayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    binding.wednesdayLinearLayout?.visibility = View.GONE
                }
                hours.ct?.let {
                    binding.thursdayTextView.text = it
                    binding.thursdayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    binding.thursdayLinearLayout?.visibility = View.GONE
                }
                hours.pa?.let {
                    binding.fridayTextView.text = it
                    binding.fridayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    binding.fridayLinearLayout?.visibility = View.GONE
                }
                hours.so?.let {
                    binding.saturdayTextView.text = it
                    binding.saturdayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    binding.saturdayLinearLayout?.visibility = View.GONE
                }
                hours.ne?.let {
                    binding.sundayTextView.text = it
                    binding.sundayLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    binding.sundayLinearLayout?.visibility = View.GONE
                }
                hours.sv?.let {
                    binding.holidaysTextView.text = it
                    binding.holidaysLinearLayout?.visibility = View.VISIBLE
                } ?: run {
                    binding.holidaysLinearLayout?.visibility = View.GONE
                }
            }

            // Every day is present but empty: show the "no hours" text instead of the rows
            if ((pharmacy?.doba?.po?.isEmpty() == true &&
                        pharmacy?.doba?.ut?.isEmpty() == true &&
                        pharmacy?.doba?.st?.isEmpty() == true &&
                        pharmacy?.doba?.ct?.isEmpty() == true &&
                        pharmacy?.doba?.pa?.isEmpty() == true &&
                        pharmacy?.doba?.so?.isEmpty() == true &&
                        pharmacy?.doba?.ne?.isEmpty() == true &&
                        pharmacy?.doba?.sv?.isEmpty() == true)
            ) {
                // This check runs after the per-day blocks and overrides them, hiding the rows
                // they just made visible for empty strings. It applies only when all eight fields
                // are non-null and empty. If even one field is null, `isEmpty() == true` fails and
                // the "no hours" text stays hidden.
                binding.noHoursTextView.visibility = View.VISIBLE
                binding.mondayLinearLayout?.visibility = View.GONE
                binding.thuesdayLinearLayout?.visibility = View.GONE
                binding.wednesdayLinearLayout?.visibility = View.GONE
                binding.thursdayLinearLayout?.visibility = View.GONE
                binding.fridayLinearLayout?.visibility = View.GONE
                binding.saturdayLinearLayout?.visibility = View.GONE
                binding.sundayLinearLayout?.visibility = View.GONE
                binding.holidaysLinearLayout?.visibility = View.GONE
            } else {
                binding.noHoursTextView.visibility = View.GONE
            }
        }
    }

}
