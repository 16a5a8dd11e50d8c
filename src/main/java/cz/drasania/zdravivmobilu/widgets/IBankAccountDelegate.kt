/*
 * Receives edit and delete requests for a given BankAccount.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.network.model.BankAccount

interface IBankAccountDelegate {
    fun clickEdit(bankAccount: BankAccount)
    fun clickDelete(bankAccount: BankAccount)
}
