/*
 * Shared constants for JSON key names, integer message type codes and string codes of request
 * states.
 */
package cz.drasania.zdravivmobilu.network.model

const val TYPE = "type"
const val URL = "url"
const val LAST_MODIFIED = "lastModified"

const val MESSAGE_TYPE_TEXT = 0
const val MESSAGE_TYPE_HTML = 1
const val MESSAGE_TYPE_PREVENTIVE_PROGRAM = 4
const val MESSAGE_TYPE_REGISTRATION = 5
const val MESSAGE_TYPE_PREVENTIVE_INSPECTION = 100


/**
 * These state codes are strings, so compare them with string values such as "1", not the number 1.
 */
const val POZADAVEK_PODANO = "1"
const val POZADAVEK_SCHVALENO = "2"
const val POZADAVEK_ZAMITNUTO = "3"
const val POZADAVEK_PRIJATO = "4"
