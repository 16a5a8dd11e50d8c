/*
 * Reports name and password values together with an isOk flag.
 */
package cz.drasania.zdravivmobilu.widgets

interface ILoginWidget {
    fun dataChanged(name: String?, password: String?, isOk: Boolean)
}
