/*
 * No-argument callback that calls showNoData on the fragment it holds.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

private class LoadDataSecuredShowNoData(
    private val fragment: ContactInformationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.showNoData()
    }
}
