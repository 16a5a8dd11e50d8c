/*
 * No-argument callback that calls hideLoading on the fragment it holds.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

private class LoadContactInfoHideLoading(
    private val fragment: ContactInformationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.hideLoading()
    }
}
