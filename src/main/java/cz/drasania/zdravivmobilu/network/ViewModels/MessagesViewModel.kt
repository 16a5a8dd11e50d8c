/*
 * Exposes the message list as refreshable LiveData of a Resource. It is created by
 * MessagesRepository.loadMessages on the first access of messages and kept for the ViewModel's
 * life.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.ViewModel

import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.jalmevel.et_kutils.network.util.RefreshableLiveData
import cz.jalmevel.et_kutils.network.vo.Resource

class MessagesViewModel : ViewModel() {

    val messages: RefreshableLiveData<Resource<List<Message>?>> by lazy { MessagesRepository.loadMessages() }
}
