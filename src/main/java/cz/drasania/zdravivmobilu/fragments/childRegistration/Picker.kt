/*
 * Identifies which photo slot a camera result should fill.
 */
package cz.drasania.zdravivmobilu.fragments.childRegistration

enum class Picker { OP1, OP2, PASSPORT, BIRTH_LIST, FACE }
