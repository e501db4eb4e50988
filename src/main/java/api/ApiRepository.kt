/*
 * Calls ApiService off the main thread: its Singles block, so each runs on the IO dispatcher.
 */
package api

import gg.elvenix.data.model.DeviceInfo
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiRepository(val apiService: ApiService) {
    suspend fun getPartnerInfo(placementId: String, deviceInfo: DeviceInfo) =
        io { apiService.getPartnerInfo(placementId, deviceInfo) }

    suspend fun getClaims(userId: String, since: Long) = io { apiService.getClaims(userId, since) }

    suspend fun getOffers(placementId: String) = io { apiService.getOffers(placementId) }

    private suspend fun <T : Any> io(call: () -> Single<T>) =
        withContext(Dispatchers.IO) { call().blockingGet() }
}
