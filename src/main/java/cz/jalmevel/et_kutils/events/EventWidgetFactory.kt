/*
 * Produces the form widgets for an event, each closed over the Event it edits: text fields, the
 * category picker and the date widget write straight into the event's properties. Only fields that
 * Event.isAllSet reads call checkSendEnabled afterwards; place note, URL and phone store their
 * text without a check. Photo pickers report through addPhoto and photoChanged instead, and the
 * send button only forwards taps to send. Every method is open, so a subclass can replace single
 * widgets or maxPhotos.
 */
package cz.jalmevel.et_kutils.events

import android.app.DatePickerDialog
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.ValidatorUtil
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.IImagePickerDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.ImagePickWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import java.util.Calendar
import java.util.Date

/**
 * Builds the widgets of DefaultEventsFragment's form; every editable field writes into the event
 * and calls the given check. Background colours are passed as colour resources.
 */
open class EventWidgetFactory {

    /** Up to this many photos; one empty picker is added while there is room. */
    open val maxPhotos = 3

    /**
     * Shared builder for plain text fields: value prefills the field and changed receives every
     * edit through the IEditTextDelegate. bgRes is a colour resource id resolved through
     * getETColor, not a colour value.
     */
    protected fun textWidget(hintRes: Int, value: String?, bgRes: Int, inputType: Int = InputType.TYPE_CLASS_TEXT, changed: (String) -> Unit) =
        EditTextWidget().apply {
            hint = appContext.getString(hintRes)
            textValue = value
            paddingBottomPx = 0
            inputTypeEditText = inputType
            textChangedDelegate = object : IEditTextDelegate {
                override fun textChanged(newText: String) = changed(newText)
            }
            bgColor = appContext.getETColor(bgRes)
        }

    /**
     * The title is stored before checkSendEnabled runs, so the check sees the new text through
     * Event.isAllSet.
     */
    open fun getEventTitleWidget(event: Event, checkSendEnabled: () -> Unit, bgRes: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        textWidget(R.string.event_name_kutils, event.title, bgRes) { event.title = it; checkSendEnabled() }

    open fun getDescriptionWidget(event: Event, checkSendEnabled: () -> Unit, bgRes: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        textWidget(R.string.description_kutils, event.description, bgRes, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            event.description = it; checkSendEnabled()
        }

    /** One picker per photo plus an empty one; tapping a picker calls addPhoto with its index. */
    open fun getPickerWidgets(event: Event, addPhoto: (Int) -> Unit, photoChanged: () -> Unit, bgRes: Int): ArrayList<ImagePickWidget> {
        // With maxPhotos 3, images [a, b] give paths [a, b, null]: three pickers, the last empty
        // and without a delete button; images [a, b, c] give three filled pickers and no empty
        // one, and more stored images than maxPhotos are all shown.
        val paths: List<String?> = if (event.images.size < maxPhotos) event.images + listOf<String?>(null) else event.images
        return ArrayList(paths.mapIndexed { index, path ->
            ImagePickWidget().apply {
                imagePath = path
                showDelete = path != null
                btnOnClick = View.OnClickListener { addPhoto(index) }
                paddingBottomPx = 0
                bgColor = appContext.getETColor(bgRes)
                delegate = object : IImagePickerDelegate {
                    // index is fixed when the list is built: clearing removes that entry only if
                    // it still exists, and a new path replaces the entry at index or, on the empty
                    // picker where index equals images.size, is appended. Indices match
                    // event.images only as it stood when getPickerWidgets ran.
                    override fun imagePathChanged(path: String?) {
                        if (path == null) { if (index < event.images.size) event.images.removeAt(index) }
                        else if (index < event.images.size) event.images[index] = path else event.images.add(path)
                        photoChanged()
                    }
                }
            }
        })
    }

    /** The category picker shows the values; the event keeps the chosen value. */
    open fun getCategoryWidget(event: Event, categories: Map<String, String>, checkSendEnabled: () -> Unit, bgRes: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        TextPickerWidget<String, String>().apply {
            title = appContext.getString(R.string.event_type_kutils)
            texts = categories
            // Reverse lookup: the first key whose value equals event.category is preselected, so
            // two keys with the same value select the first, and a category matching no value
            // leaves nothing selected.
            selectedItem = categories.entries.firstOrNull { it.value == event.category }?.key
            // Storing the value rather than the key keeps the event in the form the reverse lookup
            // above expects.
            onSelected = { key -> event.category = categories[key]; checkSendEnabled() }
            paddingLeftPx = 24.getDp()
            paddingRightPx = 24.getDp()
            paddingBottomPx = 0
            bgColor = appContext.getETColor(bgRes)
        }

    open fun getSpaceWidget(): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> = SpaceWidget().apply {
        heightPx = 1.getDp()
        marginLeftPx = 16.getDp()
        marginRightPx = 16.getDp()
        setBackgroundColor(appContext.getETColor(R.color.grayDelimiter))
    }

    /** "Od" and "Do" fields; tapping one opens a date picker, the end is never before the start. */
    open fun getDateFromToWidget(event: Event, checkSendEnabled: () -> Unit): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        EventDateWidget(event, checkSendEnabled)

    /**
     * The field is read-only and this widget never writes event.place; with showLocation false
     * tapping it does nothing.
     */
    open fun getWhereWidget(event: Event, showLocationPicker: () -> Unit, showLocation: Boolean, bgRes: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        EditTextWidget().apply {
            hint = appContext.getString(R.string.where_kutils)
            textValue = event.place
            paddingBottomPx = 0
            editable = false
            isClickable = true
            onClickListener = if (showLocation) View.OnClickListener { showLocationPicker() } else null
            bgColor = appContext.getETColor(bgRes)
        }

    open fun getPlaceNoteWidget(event: Event, bgRes: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        textWidget(R.string.place_note_kutils, event.placeNote, bgRes) { event.placeNote = it }

    open fun getUrlWidget(event: Event, bgRes: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        textWidget(R.string.url_kutils, event.url, bgRes, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI) { event.url = it }

    open fun getEmailWidget(event: Event, checkSendEnabled: () -> Unit, bgRes: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        textWidget(R.string.email_kutils, event.email, bgRes, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            event.email = it; checkSendEnabled()
        }.apply {
            // Only a non-blank invalid address yields the error text, matching isAllSet, which
            // accepts a blank email.
            validator = { if (it.isNotBlank() && !ValidatorUtil.isEmailValid(it)) appContext.getString(R.string.invalid_email_kutils) else "" }
        }

    open fun getPhoneWidget(event: Event, bgRes: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        textWidget(R.string.phone_kutils, event.phone, bgRes, InputType.TYPE_CLASS_PHONE) { event.phone = it }

    open fun getSendButton(send: () -> Unit, bgRes: Int): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> =
        RoundedButtonWidget().apply {
            fillColor = appContext.getThemeColor(R.attr.colorPrimary)
            textColor = appContext.getETColor(R.color.white)
            heightPx = 50.getDp()
            widthPx = ViewGroup.LayoutParams.MATCH_PARENT
            roundRadiusPx = 30f.getDp()
            paddingBottomPx = 24.getDp()
            onClickListener = View.OnClickListener { send() }
            text = appContext.getString(R.string.send_kutils)
            bgColor = appContext.getETColor(bgRes)
        }

    /** The two date fields of an event. */
    class EventDateWidget(val event: Event, val checkSendEnabled: () -> Unit) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(-1, "eventDates") {
        override val viewLayoutId: Int = R.layout.widget_event_dates_kutils

        override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
            // The !! turns a layout without these ids into a NullPointerException at bind time.
            val from = holder.itemView.findViewById<android.widget.TextView>(R.id.dateFromTextView)!!
            val to = holder.itemView.findViewById<android.widget.TextView>(R.id.dateToTextView)!!
            from.text = appContext.getString(R.string.date_from_kutils) + " " + (event.dateFrom?.let { FormatterUtils.dateToString(it, FormatterUtils.FMT_EEEE_D_MMMM_YYYY) } ?: "")
            to.text = appContext.getString(R.string.date_to_kutils) + " " + (event.dateTo?.let { FormatterUtils.dateToString(it, FormatterUtils.FMT_EEEE_D_MMMM_YYYY) } ?: "")
            // Picking a start later than the end moves the end to the start, and bind(holder) then
            // redraws both texts; with end 5 May, choosing start 10 May sets both to 10 May.
            from.setOnClickListener { pick(it, event.dateFrom) { d -> event.dateFrom = d; if (event.dateTo?.before(d) == true) event.dateTo = d; bind(holder) } }
            // The end dialog opens on the end date, else on the start; an end before the start is
            // replaced by the start, so picking 5 May with start 10 May keeps 10 May as the end.
            to.setOnClickListener { pick(it, event.dateTo ?: event.dateFrom) { d -> event.dateTo = if (event.dateFrom?.after(d) == true) event.dateFrom else d; bind(holder) } }
        }

        private fun pick(view: View, current: Date?, picked: (Date) -> Unit) {
            // With no current date the calendar stays at now, so the dialog opens on today.
            val c = Calendar.getInstance().apply { current?.let { time = it } }
            DatePickerDialog(view.context, { _, y, m, d ->
                picked(Calendar.getInstance().apply { clear(); set(y, m, d) }.time)
                checkSendEnabled()
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
        }
    }
}
