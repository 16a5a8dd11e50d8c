/*
 * Reports edited name and cellphoneNumber values together with an isOk flag.
 */
package cz.drasania.zdravivmobilu.widgets

interface IGeneratorWidget {
    fun dataChanged(name: String?, cellphoneNumber: Int?, isOk: Boolean)
}
