/*
 * Loads a placement's offers, in its own main-thread scope.
 */
package offerwall

import api.ApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class OfferwallViewModel(val apiRepository: ApiRepository) : CoroutineScope by MainScope() {
    suspend fun getOffers(placementId: String) = apiRepository.getOffers(placementId)
}
