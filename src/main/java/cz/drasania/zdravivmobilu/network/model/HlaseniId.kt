/*
 * Holds named Int ids for messages, each named by a feature prefix and a suffix such as
 * NOT_LOGGED_IN, CONFIRM, SUCCESS, ERROR or INFO, and matching the Int type of Hlaseni.id and
 * Hlaseni.type. Every value is used by one name only. The numbering has gaps and is not ascending
 * everywhere, so a new constant has to be checked against the whole list, not just its neighbours.
 * Being const val, each value is inlined at compile time into the code that reads it.
 */
package cz.drasania.zdravivmobilu.network.model

/**
 * An object of constants rather than an enum, so ids stay plain Ints and a number with no name
 * here can still be compared without a mapping step.
 */
object HlaseniId {
    const val BANK_ACCOUNT_NOT_LOGGED_IN = 1
    const val BANK_ACCOUNT_DELETE_CONFIRM = 2
    const val BANK_ACCOUNT_DELETE_SUCCESS = 3

    /**
     * The value 4 has no name here; the sequence jumps from 3 to 5.
     */
    const val BONUS_PLUS_REGISTRATION_CONFIRM = 5
    const val BONUS_PLUS_REGISTRATION_SUCCESS = 6
    const val DRUG_DELETE_CONFIRM = 7
    const val NEWS_DELETE_CONFIRM = 8
    const val MESSAGE_DELETE_CONFIRM = 9
    const val LONG_TERM_RESIDENCE_NOT_LOGGED_IN = 10
    const val LONG_TERM_RESIDENCE_CONFIRM = 11
    const val LONG_TERM_RESIDENCE_SUCCESS = 12
    const val DOCTOR_QUESTION_NOT_LOGGED_IN = 13
    const val DOCTOR_QUESTION_CONFIRM = 14
    const val DOCTOR_QUESTION_ERROR = 15
    const val DOCTOR_QUESTION_SUCCESS = 16
    const val LONG_TERM_RESIDENCE_TEXT = 17
    const val BANK_ACCOUNTS_DESCRIPTION = 18
    const val BANK_ACCOUNT_CREATE_SUCCESS = 19
    const val BANK_ACCOUNT_UPDATE_SUCCESS = 20
    const val LOGIN_CHANGE_CREDENTIALS_CONFIRM = 21
    const val MEDICAL_REPORT_DELETE_CONFIRM = 22
    const val MEDICAL_REPORT_MIGRATION_SUCCESS = 23
    const val MEDICAL_REPORT_MIGRATION_ERROR = 24

    /**
     * 25 and 26 have no name; the numbering resumes at 27.
     */
    const val MEDICAL_REPORT_CLOUD_DELETE_ERROR = 27
    const val LOGOUT_TO_DEMO_CONFIRM = 28
    const val SETTINGS_RESTART_INFO = 29
    const val STORAGE_CHOICE_INFO = 30
    const val STEP_COUNTER_NOT_LOGGED_IN = 31
    const val STEP_COUNTER_OTHER_DEVICE_CONFIRM = 32
    const val STEP_COUNTER_CHANGE_USER_CONFIRM = 33
    const val STEP_COUNTER_SET_USER_CONFIRM = 34
    const val STEP_COUNTER_DELETE_HISTORY_CONFIRM = 35
    const val STORAGE_LOCAL_CONFIRM = 36
    /**
     * 52 and 53 sit here, between 36 and 38, even though their numbers come later; 37 has no name.
     */
    const val VACCINATION_DELETE_CONFIRM = 52
    const val PREVENTIVE_INSPECTION_ERROR = 53
    const val CHILD_DISEASES_HELP = 38
    const val NEW_REQUEST_SUCCESS = 39
    /**
     * 40 has no name, so 39 is followed directly by 41.
     */
    const val CHILD_PERMISSION_CANCEL = 41
    const val CHILD_PERMISSION_ANOTHER_CHILD = 42
    const val CHILD_PERMISSION_BLACKOUT_INFO = 43
    const val CHILD_PERMISSION_SENT = 44
    const val CHILD_PERMISSION_CANCEL_PHOTOS = 45
    const val CHILD_PERMISSION_NOT_INSURED = 46
    const val CHILD_PERMISSION_TOO_OLD = 47
    const val CHILD_PERMISSION_INVALID_RC = 48
    const val CHILD_PERMISSION_CANCEL_AGREEMENTS = 49
    const val PERSONAL_ACCOUNT_HELP = 50
    const val PERSONAL_ACCOUNT_PERIOD = 51

    /**
     * 54 has no name, because 52 and 53 are declared higher up in the list.
     */
    const val PAYERS_OVERVIEW_NOT_LOGGED_IN = 55
    const val PAYERS_OVERVIEW_CONFIRM = 56
    const val PAYERS_OVERVIEW_SUCCESS = 57

    /**
     * 58 and 59 have no name.
     */
    const val GENERATE_PASSWORD_SUCCESS = 60
    const val EP_REGISTRATION_CANCEL = 61
    const val EP_REGISTRATION_FORM_SUCCESS = 62
    const val NEW_CLIENT_REGISTRATION_CANCEL = 63
    const val EP_REGISTRATION_INVALID_RC = 64

    /**
     * 65 has no name.
     */
    const val NEW_CLIENT_PHONE_CODE_SENT = 66
    const val NEW_CLIENT_PHONE_CODE_WRONG = 67
    const val NEW_CLIENT_EMAIL_CODE_SENT = 68
    const val NEW_CLIENT_EMAIL_CODE_WRONG = 69
    const val NEW_CLIENT_SIGN_INFO = 70

    /**
     * 71 has no name.
     */
    const val EP_REGISTRATION_SMS_CODE_SENT = 72
    const val EP_REGISTRATION_SMS_CODE_WRONG = 73

    /**
     * 74 has no name.
     */
    const val ACCOUNT_RECLAMATION_SUCCESS = 75
    const val CROSSROAD_REGISTRATION_PROCEDURE = 76
    const val CROSSROAD_DEMO_INFO = 77
    const val NAME_DELETE_CONFIRM = 78

    /**
     * 79 has no name; from here the values run without a gap up to 120.
     */
    const val INSURANCE_STATE_NOT_LOGGED_IN = 80
    const val PAYMENT_STATE_ERROR = 81
    const val INSURANCE_STATE_STATEMENT_CONFIRM = 82
    const val INSURANCE_STATE_STATEMENT_SUCCESS = 83
    const val INSURANCE_STATE_PAYMENT_DELAY_INFO = 84
    const val CONTACT_INFO_NOT_LOGGED_IN = 85
    const val CONTACT_INFO_SUCCESS = 86
    const val CONTACT_INFO_INTRO = 87
    const val CONTACT_INFO_PHONE_INFO = 88
    const val CONTACT_INFO_PERMANENT_ADDRESS_INFO = 89
    const val CONTACT_INFO_CONTACT_ADDRESS_INFO = 90
    const val PAYER_CHANGE_NOT_LOGGED_IN = 91
    const val PAYER_CHANGE_SUCCESS = 92
    const val DEPOSIT_CHANGE_NOT_LOGGED_IN = 93
    const val DEPOSIT_CHANGE_CONFIRM = 94
    const val DEPOSIT_CHANGE_SUCCESS = 95
    const val DEPOSIT_CHANGE_NOT_ALLOWED = 96
    const val FREE_DEBT_NOT_LOGGED_IN = 97
    const val FREE_DEBT_SUCCESS = 98
    const val FREE_DEBT_INFO = 99
    const val FREE_DEBT_DECLARATION = 100
    const val EHIC_NOT_LOGGED_IN = 101
    const val EHIC_CONFIRM = 102
    const val EHIC_SUCCESS = 103
    const val EHIC_INVALIDATION_INFO = 104
    const val EHIC_DELIVERY_INFO = 105
    const val EHIC_EXPIRING_INFO = 106
    const val REBILL_NOT_LOGGED_IN = 107
    const val REBILL_CONFIRM = 108
    const val REBILL_SUCCESS = 109
    const val REBILL_INFO = 110
    const val RETURN_MONEY_NOT_LOGGED_IN = 111
    const val RETURN_MONEY_CONFIRM = 112
    const val RETURN_MONEY_KEEP_CONFIRM = 113
    const val RETURN_MONEY_SUCCESS = 114
    const val RETURN_MONEY_INFO = 115
    const val RETURN_MONEY_INSOLVENCY = 116
    const val RETURN_MONEY_MIN_AMOUNT = 117
    const val RETURN_MONEY_NO_BANK_ACCOUNT = 118
    const val HOME_IMPORTANT_NOTICE_TITLE = 119
    const val HOME_IMPORTANT_NOTICE_TEXT = 120
}
