/*
 * Builds the widgets for a defect list row, an empty-list placeholder and a defect detail form,
 * each method creating and configuring one widget, or a list of them for comments. Widgets that
 * edit a field install a delegate that writes each user change straight back into the passed
 * Defect and then calls the optional checkSendEnabled callback, so the Defect object is the form's
 * model and the caller re-checks send state after every edit. Edit fields share the factory's
 * single colorStateListForEditable instance. Background colors default to the transparent resource
 * resolved through appContext, and nearly every method is open so a subclass can restyle
 * individual widgets.
 */
package cz.jalmevel.et_kutils.defects

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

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
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

import java.util.TreeMap

/**
 * DefectWidgetFactory
 *
 * @property colorStateListForEditable ColorStateList
 */
open class DefectWidgetFactory {

    /**
     * colorStateListForEditable
     *
     * @return ColorStateList
     */
    open val colorStateListForEditable: ColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled)
        ),
        intArrayOf(
            Color.BLACK,
            Color.BLACK
        )
    )

    /**
     * Builds the tappable list row for one defect, copying title, subtitle, image path and
     * thumbnail path, and zeroing all four paddings so the row's own layout sets the spacing.
     */
    open fun getDefectListWidget(defect: Defect, function: () -> Unit, backroundColor: Int = appContext.getETColor(R.color.transparent), swipeable: Boolean = true): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // A defect with a null id still yields a row, with an empty string passed in its place.
        return DefectWidget(-1L, defect.id ?: "").apply {
            this.titleText = defect.title ?: ""
            this.subtitleText = defect.subtitle
            this.thumbnailUrl = defect.imagePath
            this.thumbnailPath = defect.thumbnailPath
            this.swipeable = swipeable
            this.paddingLeftPx = 0
            this.paddingRightPx = 0
            this.paddingTopPx = 0
            this.paddingBottomPx = 0
            this.bgColor = backroundColor
            // Each tap on the row runs the caller's callback, which takes no arguments and so gets
            // no click details.
            this.onClickListener = {
                function()
            }
            // A null title was turned into an empty string above, so it counts as blank here too
            // and gets the fixed "no name" accessibility description; a non-blank title leaves
            // that description unset.
            if (titleText.isBlank())
                this.accessibilityContentDescription = appContext.getString(R.string.access_defect_noname)
        }
    }

    /**
     * Builds the placeholder shown when there are no defects; the text defaults to the
     * empty-defects string, but a caller may pass null, and the icon is absent unless given.
     */
    open fun getNoDefectsWidget(iconRes: Int? = null, text: String? = appContext.getString(R.string.empty_defects_kutils), function: () -> Unit, backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return NoDefectsWidget("NO_DEFECTS_WIDGET").apply {
            this.text = text
            this.iconRes = iconRes
            this.onClickListener = {
                function()
            }
            this.bgColor = backroundColor
        }
    }

    /**
     * getDefectTitleWidget
     *
     * @param defect Defect
     * @param checkSendEnabled Function0<Unit>?
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getDefectTitleWidget(defect: Defect, checkSendEnabled: (() -> (Unit))? = null, backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return EditTextWidget().apply {
            hint = appContext.getString(R.string.defect_name_kutils)
            // Editability follows the defect, so a read-only defect shows its title without
            // allowing changes.
            editable = defect.editable
            textValue = defect.title
            paddingBottomPx = 0.getDp()
            colorStateList = colorStateListForEditable
            // Every keystroke overwrites defect.title and then asks the caller to re-check send
            // state, so the Defect always holds the current text.
            textChangedDelegate = object : IEditTextDelegate {
                override fun textChanged(newText: String) {
                    defect.title = newText
                    checkSendEnabled?.invoke()
                }
            }
            this.validator = this.validator
            this.inputTypeEditText = InputType.TYPE_CLASS_TEXT
            // Single-line text with the Next action moves focus to the following field instead of
            // inserting a line break.
            this.imeOptionsEditText = EditorInfo.IME_ACTION_NEXT
            this.bgColor = backroundColor
        }
    }

    /**
     * getDefectDescriptionWidget
     *
     * @param defect Defect
     * @param checkSendEnabled Function0<Unit>?
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getDefectDescriptionWidget(defect: Defect, checkSendEnabled: (() -> (Unit))? = null, backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return EditTextWidget().apply {
            hint = appContext.getString(R.string.defect_desc_kutils)
            textValue = defect.desc
            colorStateList = colorStateListForEditable
            editable = defect.editable
            paddingBottomPx = 0.getDp()
            // Like the title field, each change is written into defect.desc before the send check
            // runs.
            textChangedDelegate = object : IEditTextDelegate {
                override fun textChanged(newText: String) {
                    defect.desc = newText
                    checkSendEnabled?.invoke()
                }
            }
            this.validator = this.validator
            // The multi-line flag lets the description span several lines.
            this.inputTypeEditText = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // No IME action is requested, so the keyboard's enter key is left to the multi-line
            // input.
            this.imeOptionsEditText = EditorInfo.IME_ACTION_NONE
            this.bgColor = backroundColor
        }
    }

    /**
     * getCategoryTextWidget
     *
     * @param defect Defect
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getCategoryTextWidget(defect: Defect, backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // Shows the category as a plain edit field; no change delegate is set, so nothing here
        // writes edits back to defect.category.
        return EditTextWidget().apply {
            hint = appContext.getString(R.string.defect_type_kutils)
            editable = defect.editable
            colorStateList = colorStateListForEditable
            textValue = defect.category
            paddingBottomPx = 0.getDp()
            this.bgColor = backroundColor
        }
    }

    /**
     * getCategoryWidget
     *
     * @param defect Defect
     * @param categories TreeMap<String, String>
     * @param checkSendEnabled Function0<Unit>?
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getCategoryWidget(defect: Defect, categories: TreeMap<String, String>, checkSendEnabled: (() -> Unit)? = null, backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // Copies the caller's categories into a new TreeMap, so the picker gets its own map in the
        // same key order and changes to it do not reach the caller's map.
        val texts = TreeMap<String, String>().apply {
            categories.forEach {
                put(it.key, it.value)
            }
        }
        return TextPickerWidget<String, String>().apply {
            title = appContext.getString(R.string.defect_type_kutils)
            this.texts = texts

            paddingLeftPx = 24.getDp()
            paddingRightPx = 24.getDp()
            paddingBottomPx = 0.getDp()

            // A picked key is looked up in the caller's categories and its value stored on the
            // defect; a key missing from that map stores null.
            onSelected = { key ->
                defect.category = categories[key]
                checkSendEnabled?.invoke()
            }

            if (defect.category != null) {
                // the selected item is the index of the defect's category among the category values
                var categoryKey: String = ""
                // The loop does not stop at a match, so with duplicate values the last matching
                // index wins, and with no match selectedItem stays the empty string. Example:
                // values "Crack" and "Leak" with defect.category "Leak" give index 1, so
                // selectedItem becomes "1".
                categories.values.forEachIndexed { index, category ->
                    if (defect.category == category)
                        categoryKey = index.toString()
                }
                this.selectedItem = categoryKey
            }
            this.bgColor = backroundColor
        }
    }

    /**
     * getSpaceWidget
     *
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getSpaceWidget(backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // Builds a 1 dp horizontal divider inset 16 dp on both sides, colored with the gray
        // delimiter resource.
        return SpaceWidget().apply {
            this.heightPx = 1.getDp()
            this.marginLeftPx = 16.getDp()
            this.marginRightPx = 16.getDp()
            setBackgroundColor(appContext.getETColor(R.color.grayDelimiter))
            this.bgColor = backroundColor
        }
    }

    /**
     * getWhenWidget
     *
     * @param defect Defect
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getWhenWidget(defect: Defect, backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // Shows the defect's time as a text field.
        return EditTextWidget().apply {
            hint = appContext.getString(R.string.when_kutils)
            editable = defect.editable
            textValue = defect.time
            colorStateList = colorStateListForEditable
            paddingBottomPx = 0.getDp()
            // This later assignment overrides the one taken from defect.editable, so the time
            // field is read-only for every defect.
            editable = false
            this.bgColor = backroundColor
        }
    }

    /**
     * getWhereWidget
     *
     * @param defect Defect
     * @param showLocationPicker Function0<Unit>?
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getWhereWidget(defect: Defect, showLocationPicker: (() -> (Unit))? = null, showLocation: Boolean = false, backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return EditTextWidget().apply {
            hint = appContext.getString(R.string.where_kutils)
            // An empty or whitespace-only address is passed as null instead of the blank string.
            textValue = if (defect.address.isNullOrBlank()) null else defect.address
            paddingBottomPx = 0.getDp()
            editable = defect.editable
            colorStateList = colorStateListForEditable
            isClickable = true
            // A click opens the location picker when the defect is editable or when showLocation
            // asks for it on a read-only defect; otherwise no listener is set. A null
            // showLocationPicker makes the click do nothing.
            onClickListener = if (defect.editable || showLocation) {
                {
                    showLocationPicker?.invoke()
                }
            } else {
                null
            }
            this.bgColor = backroundColor
            buttonClickText = appContext.getString(R.string.access_defect_where)
        }
    }

    /**
     * getSendButton
     *
     * @param send Function0<Unit>
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getSendButton(send:() -> (Unit), backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // Builds a full-width 50 dp button filled with the theme's primary color and white text,
        // calling send on each click.
        return RoundedButtonWidget().apply {
            fillColor = appContext.getThemeColor(R.attr.colorPrimary)
            textColor = appContext.getETColor(R.color.white)
            heightPx = 50.getDp()
            widthPx = ViewGroup.LayoutParams.MATCH_PARENT
            roundRadiusPx = 30f.getDp()
            paddingBottomPx = 24.getDp()
            this.onClickListener = {
                send()
            }
            this.text = appContext.getString(R.string.send_kutils)
            this.bgColor = backroundColor
        }
    }

    /**
     * getBigTitleWidget
     *
     * @param title String
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getBigTitleWidget(title: String, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // Unlike the other builders, these text widgets take a color resource id and resolve it
        // here, so callers pass a resource id, not a color value.
        return TextWidget().apply {
            this.textColor = appContext.getETColor(R.color.black)
            this.typeface = Typeface.BOLD
            this.text = title
            this.backgroundColor = appContext.getETColor(backroundColorRes)
        }
    }

    /**
     * getSmallTitleWidget
     *
     * @param title String
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getSmallTitleWidget(title: String, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return TextWidget().apply {
            this.text = title
            // The 12 sp-style size is passed through getDp before being assigned, as the other
            // dimensions in this factory are.
            this.textSize = 12F.getDp()
            this.textColor = appContext.getETColor(R.color.gray_title)
            this.paddingTopPx = 4.getDp()
            this.paddingLeftPx = 28.getDp()
            this.paddingRightPx = 28.getDp()
            this.paddingBottomPx = 0
            this.backgroundColor = appContext.getETColor(backroundColorRes)
        }
    }

    /**
     * getCommentTextWidget
     *
     * @param text String
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getCommentTextWidget(text: String, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return TextWidget().apply {
            this.text = text
            this.paddingTopPx = 0
            this.paddingBottomPx = 8.getDp()
            this.paddingLeftPx = 28.getDp()
            this.paddingRightPx = 28.getDp()
            this.textColor = appContext.getETColor(R.color.black)
            this.backgroundColor = appContext.getETColor(backroundColorRes)
        }
    }

    /**
     * getCommentsWidget
     *
     * @param defect Defect
     * @return List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>
     */
    open fun getCommentsWidget(defect: Defect, backroundColorRes: Int = R.color.transparent): List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
        // Builds one header plus two widgets per comment, a date line and then the text. Example:
        // three comments give 1 + 6 = 7 widgets, while a null or empty list gives an empty result
        // with no header.
        val commentWidgets = mutableListOf<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>()
        if (!defect.comments.isNullOrEmpty()) {
            commentWidgets.add(
                getBigTitleWidget(
                    appContext.getString(R.string.comments_kutils) + ":",
                    backroundColorRes
                ).apply {
                    // The header's paddings are set after getBigTitleWidget returns, so they also
                    // apply when a subclass overrides that method.
                    this.paddingBottomPx = 4.getDp()
                    this.paddingLeftPx = 16.getDp()
                    this.paddingRightPx = 16.getDp()
                })
        }
        defect.comments?.forEach {
            // A comment with a null date or text still gets both widgets, using empty strings.
            commentWidgets.add(getSmallTitleWidget(it.dateText ?: "", backroundColorRes))
            commentWidgets.add(getCommentTextWidget(it.text ?: "", backroundColorRes))
        }
        return commentWidgets
    }

    /**
     * getPickerWidget
     *
     * @param defect Defect
     * @param photoSelector Function0<Unit>
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    open fun getPickerWidget(defect: Defect, photoSelector: () -> Unit, checkSendEnabled: (() -> Unit)? = null, backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return ImagePickWidget().apply {
            // The photo button only reacts on editable defects; for read-only ones no listener is
            // set.
            btnOnClick = if (defect.editable)
                View.OnClickListener {
                    photoSelector()
                }
            else
                null
            paddingBottomPx = 0.getDp()

            // Each image change, including a null path, is stored on the defect before the send
            // check runs.
            delegate = object : IImagePickerDelegate {
                override fun imagePathChanged(path: String?) {
                    defect.imagePath = path
                    checkSendEnabled?.invoke()
                }
            }

            // Starts the picker from the image path already on the defect.
            imagePath = defect.imagePath

            this.bgColor = backroundColor
        }
    }

    /**
     * getDefectEmailWidget
     *
     * @param defect Defect
     * @param checkSendEnabled Function0<Unit>?
     * @return MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
     */
    fun getDefectEmailWidget(defect: Defect, checkSendEnabled: (() -> (Unit))? = null, backroundColor: Int = appContext.getETColor(R.color.transparent)): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return EditTextWidget().apply {
            hint = appContext.getString(R.string.email_sender_kutils)
            editable = defect.editable
            textValue = defect.email
            paddingBottomPx = 0.getDp()
            colorStateList = colorStateListForEditable
            // Each change is stored in defect.email before the send check runs.
            textChangedDelegate = object : IEditTextDelegate {
                override fun textChanged(newText: String) {
                    defect.email = newText
                    checkSendEnabled?.invoke()
                }
            }
            // Blank input, including whitespace only, is accepted without calling ValidatorUtil
            // and yields an empty string; non-blank input that isEmailValid rejects yields the
            // invalid-email message, and any other input yields an empty string.
            this.validator = {
                when {
                    !it.isBlank() && !(ValidatorUtil.isEmailValid(it)) -> appContext.getString(R.string.invalid_email_kutils)
                    else -> ""
                }
            }
            this.inputTypeEditText = InputType.TYPE_CLASS_TEXT
            this.imeOptionsEditText = EditorInfo.IME_ACTION_NEXT
            this.bgColor = backroundColor
        }
    }
}
