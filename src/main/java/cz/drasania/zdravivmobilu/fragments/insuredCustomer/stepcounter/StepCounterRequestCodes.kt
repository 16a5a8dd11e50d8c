/*
 * Same values as the fragment's permission (1123) and sign-in (1124) request codes.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer.stepcounter

const val RC_STEP_COUNTER = 1123
const val RC_SIGN_IN = 1124
