/*
 * The steps that Richie.initialize and ClaimsManager.fetchClaims hand to CoroutineUtils.launch.
 */
package gg.elvenix

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import gg.elvenix.data.model.Claim
import gg.elvenix.data.model.DeviceInfo
import gg.elvenix.data.model.PartnerInfo
import gg.elvenix.interfaces.RichieInitializationListener
import gg.elvenix.interfaces.RichieRewardCallback
import prefs.PrefManager

/**
 * The user id is stored before the callback runs because the callback goes on to fetch claims.
 * GetClaimsBlock's getClaims reads prefManager.userId with !!. If getPartnerInfo throws, neither
 * line after it runs.
 */
class GetPartnerInfoBlock(
    val prefManager: PrefManager,
    val viewModel: RichieViewModel,
    val deviceInfo: DeviceInfo,
    val partnerInfoCallback: PartnerInfoCallback
) : suspend () -> Unit {
    override suspend fun invoke() {
        val partnerInfo = viewModel.getPartnerInfo(Richie.placementId, deviceInfo)
        prefManager.userId = partnerInfo.userId
        partnerInfoCallback(partnerInfo)
    }
}

/**
 * Any non-null partner info counts as success. PartnerInfoErrorCallback passes null, so a failed
 * request reports false.
 */
class PartnerInfoCallback(val initializeCallback: InitializeCallback) : (PartnerInfo?) -> Unit {
    override fun invoke(partnerInfo: PartnerInfo?) = initializeCallback(partnerInfo != null)
}

class PartnerInfoErrorCallback(val partnerInfoCallback: PartnerInfoCallback) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = partnerInfoCallback(null)
}

class InitializeCallback(
    val claimsManager: ClaimsManager,
    val listener: RichieInitializationListener?,
    val context: Context,
    val placementId: String
) : (Boolean) -> Unit {
    /**
     * On false this sets the flag, tells the listener and stops. It skips the permission check and
     * the claims fetch, so LAST_PLAYTIME_CLAIM stays unchanged.
     */
    override fun invoke(success: Boolean) {
        // The flag is set before the listener runs, so the listener already sees the new state.
        Richie.isInitialized = success
        listener?.onInitializationComplete(success)
        if (!success) return
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName
        )
        // Any mode but MODE_ALLOWED counts as missing access, MODE_IGNORED for example. In that
        // case the host is asked, if it registered a callback, and claims are fetched either way.
        if (mode != AppOpsManager.MODE_ALLOWED) {
            Richie.richiePermissionRequestCallback
                ?.onPermissionRequest(Manifest.permission.PACKAGE_USAGE_STATS)
        }
        ClaimsManager.fetchClaims(claimsManager)
    }
}

class GetClaimsBlock(
    val viewModel: RichieViewModel,
    val getClaimsCallback: GetClaimsCallback
) : suspend () -> Unit {
    override suspend fun invoke() = getClaimsCallback(viewModel.getClaims())
}

class GetClaimsCallback(
    val rewardCallback: RichieRewardCallback,
    val claimsManager: ClaimsManager
) : (List<Claim>) -> Unit {
    /**
     * Claims are rewarded in the order the backend returned them. An empty list rewards nothing
     * but still moves the saved time forward. A failed getClaims never reaches here.
     */
    override fun invoke(claims: List<Claim>) {
        claims.forEach(rewardCallback::onReward)
        claimsManager.prefManager.saveLastPlaytimeClaim(System.currentTimeMillis())
    }
}
