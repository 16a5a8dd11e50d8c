package cz.jalmevel.et_kutils.timeline

/**
 * One block on a Timeline row: start as minutes after midnight, length in minutes and a title.
 */
interface TimeLineItem {
    fun startTimeMin(): Int
    fun durationMin(): Int
    fun title(): String
}
