/*
 * Declares callApi, which accepts a no-argument callback named next.
 */
package cz.drasania.zdravivmobilu.fragments.newClientRegistration

interface ITabFragment {
    fun callApi(next: () -> Unit)
}
