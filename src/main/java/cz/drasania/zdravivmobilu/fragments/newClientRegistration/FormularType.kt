/*
 * Enumerates the three form variants: ADULT, CHILD and BABY.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

enum class FormularType {
    ADULT,
    CHILD,
    BABY
}
