package cz.jalmevel.et_kutils.fragments

/**
 * Told by DevDialogFragment when dev mode is switched and when the developer toggles are saved.
 */
interface IDevModeDelegate {
    fun devModeChanged(devMode: Boolean)
    fun devModeSaved()
}
