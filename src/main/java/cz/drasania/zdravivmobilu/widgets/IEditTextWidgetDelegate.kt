package cz.drasania.zdravivmobilu.widgets

/**
 * Single callback carrying the widget's text as a non-null String.
 */
interface IEditTextWidgetDelegate {
    fun textChaged(text: String)
}
