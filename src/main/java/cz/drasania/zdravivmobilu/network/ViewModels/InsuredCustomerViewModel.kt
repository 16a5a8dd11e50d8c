/*
 * Exposes the drugs stored for the person identified by rc, querying InsuredCustomerRepository
 * again whenever rc changes.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

class InsuredCustomerViewModel : ViewModel() {

    val rc = MutableLiveData<String>()

    val drugsFromDb: LiveData<List<Lek>> by lazy {
        // switchMap drops the previous repository source on each new rc, and a null rc maps to
        // AbsentLiveData instead of querying.
        Transformations.switchMap(rc) {
            if (it == null) AbsentLiveData.create()
            else InsuredCustomerRepository.drugFromDb(it)
        }
    }

}
