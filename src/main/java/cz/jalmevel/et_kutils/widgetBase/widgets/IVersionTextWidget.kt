package cz.jalmevel.et_kutils.widgetBase.widgets

/** Told when the debug mode is switched on the version row, so the host can recolour its action bar. */
interface IVersionTextWidget {
    fun refreshActionBarDebugColor()
}
