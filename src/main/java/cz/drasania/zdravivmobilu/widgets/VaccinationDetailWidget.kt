/*
 * Shows an editable form for one Vaccination in a dynamic widget list: a spinner of illness names,
 * a date button with a picker, validity-years and used-vaccine fields, and a save button. The
 * caller sets vaccination before bind runs. bind fills the form from it, wires the listeners, and
 * keeps the user's choices in selectedName and calendarFrom. refresh and buttonEnable tie the save
 * button to a chosen name. On save the form values are written back into the same Vaccination
 * object, passed to PublicRepository.addVaccination inside doAsync, and the hosting Activity is
 * sent back on the main dispatcher.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.Activity
import android.app.DatePickerDialog
import android.graphics.Color
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.databinding.WidgetVaccinationDetailBinding
import cz.drasania.zdravivmobilu.fragments.public_.doAsync
import cz.drasania.zdravivmobilu.getAnalytics
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

class VaccinationDetailWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {
    var widgetHolder: DynamicViewHolder? = null
    /**
     * Edited in place: bind reads it to prefill the form, and the save click writes the form
     * values into this same object. When it is null the repository call is skipped.
     */
    var vaccination: Vaccination? = null
    var binding: WidgetVaccinationDetailBinding? = null
    /**
     * Set only by the spinner listener. refresh keeps the save button disabled while it is null or
     * empty.
     */
    var selectedName: String? = null
    /**
     * Kept so buttonEnable can reach the save button outside bind.
     */
    var button: AppCompatButton? = null
    override val viewLayoutId = R.layout.widget_vaccination_detail
    /**
     * The spinner positions, isEnabled, getDropDownView, onItemSelected and getSelectedPosition
     * all derive their offsets from this list's size. With 13 items these rows sit at positions 2
     * to 14.
     */
    var normalIlnesses = listOf(
        "Tetanus",
        "Pertuse",
        "Chřipka",
        "Vzteklina",
        "Klíšťová encefalitida",
        "VHA (žloutenka typu A)",
        "VHB (žloutenka typu B)",
        "Pneumokokové nákazy",
        "Meningokokové nákazy",
        "Herpes zoster (pásový opar)",
        "Hib (homofilové infekce)",
        "HPV (lidský papilomavirus)",
        "Varicella (plané neštovice)"
    )
    /**
     * Shown after the second header. With 13 normal items, these four sit at positions 16 to 19.
     */
    var citizenIlnesses =
        listOf("Žlutá zimnice", "Břišní tyfus", "Paratyfus", "Japonská encefalitida")

    /**
     * Holds the chosen vaccination date. It starts at the current time, is overwritten by a stored
     * date in bind and by the picker, and its time is what save stores.
     */
    var calendarFrom =
        Calendar.getInstance()
    /**
     * Copies the picked day into calendarFrom, whose month is zero-based just like the picker's.
     * It then shows the date on the button and re-evaluates the save button.
     */
    val datefromSetListener: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        Calendar.getInstance().also {

            calendarFrom?.set(year, month, day)

            binding?.dateFromButton?.text = FormatterUtils.datePickerFormat.format(calendarFrom!!.time)

        }
        refresh()
    }

    /**
     * Only the name is checked, because calendarFrom always holds a date.
     */
    fun refresh() {
        buttonEnable(!selectedName.isNullOrEmpty() && !selectedName.isNullOrEmpty())
    }

    override fun bind(holder: DynamicViewHolder) {
        val ctx = holder.itemView.context

        widgetHolder = holder

        val vaccinationDetailWidgetBinding = WidgetVaccinationDetailBinding.bind(holder.itemView)
        binding = WidgetVaccinationDetailBinding.bind(holder.itemView)

        holder.itemView.setBackgroundColor(
            getThemeColor(
                ctx,
                R.attr.blueBackground
            )
        )

        button = vaccinationDetailWidgetBinding.saveButton

        // Seeds calendarFrom with the stored date, so the picker opens there and save keeps it
        // unless changed.
        vaccination?.vaccinationDate?.let {
            calendarFrom.timeInMillis = it.time
        }

        // Builds the rows in this order: 0 hint, 1 header, 2 to 14 normal, 15 header, 16 to 19
        // foreign. Html.fromHtml turns the header tags into bold text.
        val list = ArrayList<Spanned?>()

        list.add(Html.fromHtml("Vyberte možnost ..."))
        list.add(Html.fromHtml("<b>Běžná očkování</b>"))
        normalIlnesses?.forEach { i -> list.add(Html.fromHtml(i)) }
        list.add(Html.fromHtml("<b>Zahraniční</b>"))
        citizenIlnesses?.forEach { i -> list.add(Html.fromHtml(i)) }

        val adapter: ArrayAdapter<Spanned> = object :
            ArrayAdapter<Spanned>(ctx, R.layout.simple_spinner_drop_down_item, list) {

            // Position 0 is the hint, 1 and normalIlnesses.size + 2 are section headers
            override fun isEnabled(position: Int): Boolean {
                // With 13 normal items the disabled rows are 0, 1 and 15, so only illness rows can
                // be picked.
                return position != 0 && position != 1 && position != (normalIlnesses?.size ?: 0) + 2
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val mView = super.getDropDownView(position, convertView, parent)
                val mTV = mView as TextView
                when {
                    position == 0 -> {
                        mTV.setTextColor(Color.GRAY)
                    }
                    // Matches the disabled rows in isEnabled: the hint is grey, the two headers
                    // use the primary colour, and illnesses are black.
                    position == 1 || position == (normalIlnesses?.size ?: 0) + 2 -> {
                        mTV.setTextColor(appContext.getETColor(R.color.colorPrimary))
                    }
                    else -> {
                        mTV.setTextColor(Color.BLACK)
                    }
                }
                return mView
            }
        }
        vaccinationDetailWidgetBinding.nameSpinner.adapter = adapter
        vaccinationDetailWidgetBinding.nameSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    when {
                        position == 0 -> {
                        }
                        // Worked mapping: position 2 gives normalIlnesses[0] and position 14 gives
                        // index 12. Position 16 gives citizenIlnesses[16 - (3 + 13)] = index 0.
                        // Position 0 leaves selectedName unchanged.
                        position <= normalIlnesses.size + 1 -> {
                            selectedName = normalIlnesses[position - 2]
                        }
                        else -> {
                            selectedName =
                                citizenIlnesses[position - (3 + normalIlnesses.size)]
                        }
                    }


                    refresh()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Preselects the row matching the stored name, or the hint when none matches. The listener
        // then sets selectedName and refreshes the button.
        vaccinationDetailWidgetBinding.nameSpinner.setSelection(getSelectedPosition())

        // Shows the stored date, or, for a vaccination without one, calendarFrom's current time.
        vaccination?.vaccinationDate?.let {
            vaccinationDetailWidgetBinding.dateFromButton?.text =
                FormatterUtils.datePickerFormat.format(it).toString()
        } ?: also {
            vaccinationDetailWidgetBinding.dateFromButton?.text =
                FormatterUtils.datePickerFormat.format(calendarFrom.time)
        }

        vaccination?.validityYears?.let {
            vaccinationDetailWidgetBinding.validityTextInputEditText?.setText(
                it.toString()
            )
        }
        vaccination?.usedVaccination?.let {
            vaccinationDetailWidgetBinding.usedVaccinationTextInputEditText?.setText(
                it
            )
        }

        vaccinationDetailWidgetBinding.dateFromButton.setOnClickListener {
            DatePickerDialog(
                ctx,
                datefromSetListener,
                // open the picker at the currently selected date
                calendarFrom!!.get(
                    Calendar.YEAR
                ),
                calendarFrom!!.get(
                    Calendar.MONTH
                ),
                calendarFrom!!.get(
                    Calendar.DAY_OF_MONTH
                )
            ).also {
                it.setTitle(null)
            }.show()
        }

        vaccinationDetailWidgetBinding.saveButton.setOnClickListener {
            // Disabled first so further taps are ignored while the save runs.
            buttonEnable(false)
            // A null id is counted as an added vaccination in analytics, and any other as an edit.
            if (vaccination?.id == null) {
                vaccinationDetailWidgetBinding.getAnalytics().vaccinationAdded()
            } else {
                vaccinationDetailWidgetBinding.getAnalytics().vaccinationEdited()
            }

            vaccination?.name = selectedName
            vaccination?.vaccinationDate = calendarFrom.time
            // An empty validity field stores 0 years. Otherwise the text is parsed, so "5" stores
            // 5.
            vaccinationDetailWidgetBinding.validityTextInputEditText?.text?.toString()
                ?.takeIf { it.isNotEmpty() }?.let {
                    vaccination?.validityYears =
                        vaccinationDetailWidgetBinding.validityTextInputEditText?.text?.toString()?.toInt()
                } ?: also {
                vaccination?.validityYears = 0
            }
            vaccination?.usedVaccination =
                vaccinationDetailWidgetBinding.usedVaccinationTextInputEditText?.text?.toString()
            // The repository call runs in the doAsync block. Only after addVaccination returns
            // does it switch to Dispatchers.Main to go back, and only when the context is an
            // Activity.
            doAsync {
                vaccination?.notificationShowed = false
                vaccination?.let {
                    PublicRepository.addVaccination(it)
                    withContext(Dispatchers.Main) {
                        if (ctx is Activity)
                            ctx.onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * Scans both lists for vaccination's name and converts a match to a spinner position with the
     * adapter's offsets. "Tetanus" gives 2, and "Paratyfus" (index 2) gives 2 + 3 + 13 = 18. No
     * match or a null vaccination gives 0, the hint.
     */
    fun getSelectedPosition(): Int {
        var index = 0

        normalIlnesses.forEachIndexed { i, item ->
            if (item == vaccination?.name) {
                index = i + 2
            }
        }

        citizenIlnesses.forEachIndexed { i, item ->
            if (item == vaccination?.name) {
                index = i + 3 + normalIlnesses.size
            }
        }

        return index
    }

    /**
     * Dims the button to 0.25 alpha when disabled. Before bind has set button, nothing changes.
     */
    fun buttonEnable(enable: Boolean) {
        button?.isEnabled = enable
        if (enable) {
            button?.alpha = 1.0f
        } else {
            button?.alpha = 0.25f
        }
    }
}
