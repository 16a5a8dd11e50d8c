package cz.jalmevel.et_kutils

/**
 * Told by ShakeReportUtil when a shake report is sent.
 */
interface IShakeReportUtilDelegate {
    fun report()
}
