/*
 * Robolectric tests of the Resource states that NetworkOnlyResource emits for a single call
 * result. A success gives LOADING then SUCCESS with the body. A connection failure gives LOADING
 * then ERROR_CONNECTION. A 401 error ends in ERROR_AUTHORIZATION, carrying the error message.
 */
package cz.jalmevel.et_kutils

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
class NetworkOnlyResourceTest {

    /**
     * Builds a resource whose call is a LiveData that already holds the answer. A forever observer
     * records every emitted Resource in order.
     */
    private fun statesOf(answer: ApiResponse<String>): List<Resource<String>> {
        val seen = mutableListOf<Resource<String>>()
        object : NetworkOnlyResource<String>() {
            override fun createCall(): LiveData<ApiResponse<String>> = MutableLiveData(answer)
        }.asLiveData().observeForever { seen.add(it) }
        // Runs the main looper's pending tasks, so that emissions posted there arrive before the
        // list is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return seen
    }

    @Test
    fun successfulCallGivesLoadingThenSuccess() {
        val seen = statesOf(ApiSuccessResponse("body"))
        assertEquals(listOf(Status.LOADING, Status.SUCCESS), seen.map { it.status })
        assertEquals("body", seen.last().data)
    }

    @Test
    fun failedCallGivesLoadingThenError() {
        val seen = statesOf(ApiResponse.create(ConnectException("refused")))
        assertEquals(listOf(Status.LOADING, Status.ERROR_CONNECTION), seen.map { it.status })
        val unauthorized = statesOf(ApiErrorResponse("denied", code = 401))
        assertEquals(Status.ERROR_AUTHORIZATION, unauthorized.last().status)
        assertEquals("denied", unauthorized.last().message)
    }
}
