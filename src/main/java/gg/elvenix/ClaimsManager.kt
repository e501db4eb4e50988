/*
 * Wraps a PrefManager and offers a static entry point that starts a claims fetch through the
 * Richie view model.
 */
package gg.elvenix

import gg.elvenix.utils.CoroutineUtils
import prefs.PrefManager

class ClaimsManager(val prefManager: PrefManager) {
    companion object {
        @JvmStatic
        fun fetchClaims(claimsManager: ClaimsManager) {
            val richieViewModel = ViewModelHolder.getComponent().richieViewModel

            // Nothing is launched without a registered reward callback, so claims are fetched only
            // while one is set.
            Richie.rewardCallBack?.let {
                val getClaimsCallback = GetClaimsCallback(it, claimsManager)
                CoroutineUtils.launch(
                    richieViewModel,
                    fetchTask = GetClaimsBlock(richieViewModel, getClaimsCallback),
                )
            }

        }
    }
}
