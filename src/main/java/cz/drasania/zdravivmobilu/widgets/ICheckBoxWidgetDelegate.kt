package cz.drasania.zdravivmobilu.widgets

/**
 * Told when the widget's value changes; the owner reads the new value from the widget or its store.
 */
interface ICheckBoxWidgetDelegate {
    fun changed()
}
