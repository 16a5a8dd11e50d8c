/*
 * Wraps four bank-account REST calls, each keyed by rc, so callers observe results as LiveData of
 * Resource. Every method builds an anonymous NetworkOnlyResource whose createCall gets the client
 * from IClientRest.getInstanceNew() and issues one request, then returns that resource's
 * asLiveData(). The object holds no state, so the calls can be made in any order and each returns
 * its own LiveData.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.BankAccount
import cz.drasania.zdravivmobilu.network.model.BankAccountRes
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

object BankAccountsRepository {

    /**
     * Reads the account info for rc. The client is looked up inside createCall rather than
     * captured when this method runs.
     */
    fun bankAccontInfo(rc: String): LiveData<Resource<BankAccountRes>> {
        return object : NetworkOnlyResource<BankAccountRes>() {

            override fun createCall(): LiveData<ApiResponse<BankAccountRes>> {
                return IClientRest.getInstanceNew().bankAccountInfo(rc)
            }
        }.asLiveData()
    }

    fun addbankAccontInfo(bankAccount: BankAccount, rc: String): LiveData<Resource<BankAccountRes>> {
        return object : NetworkOnlyResource<BankAccountRes>() {

            override fun createCall(): LiveData<ApiResponse<BankAccountRes>> {
                return IClientRest.getInstanceNew().bankAccountAdd(rc, bankAccount)
            }
        }.asLiveData()
    }

    fun chagebankAccontInfo(bankAccount: BankAccount, rc: String): LiveData<Resource<BankAccountRes>> {
        return object : NetworkOnlyResource<BankAccountRes>() {

            override fun createCall(): LiveData<ApiResponse<BankAccountRes>> {
                return IClientRest.getInstanceNew().bankAccountChange(rc, bankAccount)
            }
        }.asLiveData()
    }

    fun deleteBankAccontInfo(bankAccount: BankAccount, rc: String): LiveData<Resource<BankAccountRes>> {
        return object : NetworkOnlyResource<BankAccountRes>() {

            override fun createCall(): LiveData<ApiResponse<BankAccountRes>> {
                // Only the account's cislo is sent, not the whole object. When cislo is null, the
                // call still goes out with an empty string in its place.
                return IClientRest.getInstanceNew().bankAccountDelete(rc, bankAccount.cislo ?: "")
            }
        }.asLiveData()
    }
}
