/*
 * Defines the sentinel key that NamePickerWidget uses for its "new" entry.
 */
@file:JvmName("NamePickerWidgetKt")

package cz.drasania.zdravivmobilu.widgets

const val NEW = "\uffffNEW\uffff"
