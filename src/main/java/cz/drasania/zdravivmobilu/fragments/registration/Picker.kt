/*
 * Fixed set of four constants: FACE, OP1, OP2 and PASSPORT.
 */
package cz.drasania.zdravivmobilu.fragments.registration

enum class Picker {
    FACE,
    OP1,
    OP2,
    PASSPORT
}
