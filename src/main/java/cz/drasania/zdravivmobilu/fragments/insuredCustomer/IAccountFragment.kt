/*
 * Declares a contract for fragments that expose a mutable edit flag.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

interface IAccountFragment {
    var edit:Boolean
}
