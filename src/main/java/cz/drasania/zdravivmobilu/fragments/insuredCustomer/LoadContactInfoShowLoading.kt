/*
 * No-argument callback that calls showLoading on the fragment it holds.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

private class LoadContactInfoShowLoading(
    private val fragment: ContactInformationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.showLoading()
    }
}
