package cz.jalmevel.et_kutils.widgetBase.widgets

/** Told about text typed into an edit text widget. */
interface IEditTextDelegate {
    /** After each change: the whole text and whether it passes the widget's validator. */
    fun afterTextChanged(textNew: String, valid: Boolean) {}

    fun textChanged(newText: String) {}
}
