/*
 * Exposes two bonus-plus calls for one rc. Each wraps rc in an InfoReq body and returns the
 * NetworkOnlyResource's asLiveData(). Unlike several sibling repositories this is a class, but it
 * holds no fields, so separate instances behave the same.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.BaseRes
import cz.drasania.zdravivmobilu.network.model.InfoReq
import cz.drasania.zdravivmobilu.network.model.TransactionsRes
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

class BonusPlusRepository {

    fun bonusPlusTransactions(rc: String): LiveData<Resource<TransactionsRes>> {
        return object : NetworkOnlyResource<TransactionsRes>() {

            override fun createCall(): LiveData<ApiResponse<TransactionsRes>> {
                // A fresh InfoReq is built each time createCall runs.
                val req = InfoReq(rc)
                return IClientRest.getInstanceNew().bonusPlusTransactions(req)
            }
        }.asLiveData()
    }

    /**
     * Registration answers with the generic BaseRes rather than a typed payload such as
     * TransactionsRes.
     */
    fun bonusPlusRegistration(rc: String): LiveData<Resource<BaseRes>> {
        return object : NetworkOnlyResource<BaseRes>() {

            override fun createCall(): LiveData<ApiResponse<BaseRes>> {
                val req = InfoReq(rc)
                return IClientRest.getInstanceNew().bonusPlusRegistration(req)
            }
        }.asLiveData()
    }
}
