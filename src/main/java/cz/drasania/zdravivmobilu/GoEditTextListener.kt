package cz.drasania.zdravivmobilu

/**
 * Told by a GoEditText after text was pasted into it.
 */
abstract class GoEditTextListener {
    abstract fun onUpdate()
}
