package cz.drasania.zdravivmobilu.network

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ErrorUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import java.net.SocketTimeoutException

/**
 * Observes the resource until it leaves the loading state, toggling the loading UI
 * and showing the no-internet or error dialog when the request fails.
 */
fun <T> LiveData<Resource<T>>.observeOnceWhenFinishedWithHandle(
    context: Context, fncID: Int, showNoData: () -> Unit,
    showLoading: () -> Unit,
    hideLoading: () -> Unit,
    owner: LifecycleOwner,
    observer: Observer<Resource<T>>,
    customError: String? = null
) {
    observe(owner, object : Observer<Resource<T>> {
        override fun onChanged(t: Resource<T>?) {
            // A null value counts as finished: loading is hidden and the observer detaches.
            if(t?.status == Status.LOADING){
                showLoading()
            }else{
                hideLoading()
            }
            observer.onChanged(t)
            // Detaches after the first non-loading value, so later emissions never reach the
            // caller. The caller has already received that final value.
            if (t?.status != Status.LOADING) {
                removeObserver(this)
            }

            if (t?.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(fncID)

            } else if (t?.status == Status.ERROR_CONNECTION) {
                showNoData()
                context?.showNoInternetDialog()
            } else
                if (t?.status == Status.ERROR || t?.status == Status.ERROR_AUTHORIZATION) {
                    var errorMessage = ErrorUtils.getErrorText(t?.message)
                    val errorException = t?.exception
                    LogUtils.handleParseError(errorException, fncID)
                    showNoData()

                    // A timeout replaces whatever text the server returned.
                    if (errorException is SocketTimeoutException) {
                        errorMessage = "Vyskytl se problém s připojením na internet."
                    }
                    // customError wins over every message, including the timeout text. Blank text
                    // falls back to the generic unknown error.
                    context?.showOkDialog(
                        appContext.getString(R.string.error),
                        customError ?: if (errorMessage.isNullOrBlank()) appContext.getString(R.string.unknown_error) else errorMessage
                    )
                }


        }
    })

}
