/*
 * Fetches partner info and the user's pending claims, in its own main-thread scope.
 */
package gg.elvenix

import api.ApiRepository
import gg.elvenix.data.model.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import prefs.PrefManager

class RichieViewModel(val apiRepository: ApiRepository, val prefManager: PrefManager) :
    CoroutineScope by MainScope() {
    suspend fun getPartnerInfo(placementId: String, deviceInfo: DeviceInfo) =
        apiRepository.getPartnerInfo(placementId, deviceInfo)

    suspend fun getClaims() = apiRepository.getClaims(
        prefManager.userId!!,
        prefManager.sharedPreferences.getLong("LAST_PLAYTIME_CLAIM", -1L)
    )
}
