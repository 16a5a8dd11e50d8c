/*
 * Holds the Int function ids that name each API call. LogUtils sends a fncId as the form field id
 * and as the analytics method_id, and uses it as the key in JsonLogMap and RespondTimeLogMap. Two
 * calls that share a value would therefore overwrite each other's stored JSON or time. JvmName
 * sets the Java class name under which these top-level constants are seen.
 */
@file:JvmName("LogUtilsKt")

package cz.drasania.zdravivmobilu.logging

/**
 * The values cover 1 to 45, with each number used exactly once.
 */
const val FNC_ID_ACCOUNT_FOR_CLIENT = 1
const val FNC_ID_ACCOUNT = 2
const val FNC_ID_CHARGES = 3
const val FNC_ID_CHARGES_FOR_YEAR = 4
const val FNC_ID_COST_COMPARISON = 5
const val FNC_ID_EHIC = 6
const val FNC_ID_DOCTORS = 7
const val FNC_ID_DRUGS = 8
const val FNC_ID_OSVC = 9
const val FNC_ID_PREVENTIVE_PROGRAM = 10
const val FNC_ID_PREVENTIVE_PROGRAM_REQUEST = 11
const val FNC_ID_CHECK_RC = 12

const val FNC_ID_REGISTRATION_SEND_DATA = 13
const val FNC_ID_REGISTRATION_REQUEST = 14

const val FNC_ID_PREVENTIVE_INSPECTION = 15
const val FNC_ID_CHILD_REGISTRATION_REQUEST = 16
const val FNC_ID_CHECK_CHILD_RC = 17

const val FNC_ID_USER_INFO = 18
const val FNC_ID_USER_DETAIL_INFO = 19
const val FNC_ID_LONG_TERM_RESIDENCE = 20
const val FNC_INSURENCE_CARD_REQUEST = 21

const val FNC_ID_STEP_COUNTER_REGISTRATION = 22
const val FNC_ID_BOC_CONTENT_LIST = 23
const val FNC_ID_BOX_CONTENT_DETAIL = 24
const val FNC_ID_CHANGE_CONTACT_INFO = 25
const val FNC_ID_BANK_ACCOUNT_INFO = 26
const val FNC_ID_BANK_ACCOUNT_ADD = 27
const val FNC_ID_BANK_ACCOUNT_CHANGE = 28
const val FNC_ID_BANK_ACCOUNT_DELETE = 29
const val FNC_INSURENCE_PAYMENT_DATA = 30
const val FNC_INSURENCE_CHANGE_PAYER = 31
const val FNC_INSURENCE_STATE = 32
const val FNC_INSURENCE_RETURN = 33
const val FNC_INSURENCE_REBILL = 34
const val FNC_INSURENCE_STATE_FREE_DEBT = 35
const val FNC_INSURENCE_STATE_PENALTY_COUNT = 36
const val FNC_DEPOSITE_CHANGE = 37
const val FNC_ACCOUNT_RECLAMATION = 38
const val FNC_DOCTOR_TYPE = 39
const val FNC_DOCTOR_QUESTION = 40

const val FNC_ID_NEW_CLIENT_REGISTRATION_REQUEST = 41
const val FNC_ID_NEW_CLIENT_REGISTRATION_SEND_DATA = 43
const val FNC_ID_NEW_CLIENT_REGISTRATION_DRAFT_DATA = 44
const val FNC_ID_NEW_CLIENT_REGISTRATION__SIGN_SEND_DATA = 45

/**
 * Value 42 is declared last, although it falls between 41 and 43.
 */
const val FNC_ID_PHONE_EMAIL_CHECK_RC = 42
