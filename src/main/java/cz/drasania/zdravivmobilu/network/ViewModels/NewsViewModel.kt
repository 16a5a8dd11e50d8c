/*
 * Exposes the news list as refreshable LiveData wrapped in a Resource. NewsRepository.loadNews
 * creates it on first access, and the ViewModel then keeps it for its whole life.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.ViewModel
import cz.drasania.zdravivmobilu.network.model.News
import cz.drasania.zdravivmobilu.network.repository.NewsRepository
import cz.jalmevel.et_kutils.network.util.RefreshableLiveData
import cz.jalmevel.et_kutils.network.vo.Resource

class NewsViewModel : ViewModel() {

    val news: RefreshableLiveData<Resource<List<News>>> by lazy {
        NewsRepository.loadNews()
    }
}
