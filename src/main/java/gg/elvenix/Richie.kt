/*
 * Holds the SDK's process-wide state as a singleton: the application context, placement id,
 * options and the reward and permission callbacks. initialize must run first. It stores the
 * context, seeds the playtime claim timestamp, then launches an asynchronous partner-info fetch
 * through the Richie view model with a PartnerInfoCallback that wraps an InitializeCallback. show
 * opens the offerwall screen, and the register/unregister pairs only set or clear the callback
 * fields that other code reads.
 */
package gg.elvenix

import android.content.Context
import android.content.Intent
import android.util.Log
import gg.elvenix.data.model.DeviceInfo
import gg.elvenix.interfaces.RichieInitializationListener
import gg.elvenix.interfaces.RichiePermissionRequestCallback
import gg.elvenix.interfaces.RichieRewardCallback
import gg.elvenix.ui.activities.offerwallActivity.OfferwallActivity
import gg.elvenix.utils.CoroutineUtils

object Richie {
    private var applicationContext: Context? = null

    internal var placementId: String = ""
    var isInitialized: Boolean = false
    /**
     * The getter throws instead of returning null, so every dependency built from it fails fast
     * before initialize has stored a context.
     */
    internal val context: Context
        get() = applicationContext ?: throw IllegalStateException("Richie has not been initialized!")

    internal var options: Options? = null

    // Callbacks
    internal var rewardCallBack: RichieRewardCallback? = null
    internal var richiePermissionRequestCallback: RichiePermissionRequestCallback? = null

    fun initialize(
        context: Context?,
        apiKey: String,
        placementId: String,
        options: Options?,
        initializationListener: RichieInitializationListener?
    ) {
        // The context is stored before the null check below, so a null argument still overwrites
        // any earlier context before the exception is thrown.
        applicationContext = context
        Richie.options = options

        Log.d("Richie", options.toString())
        Richie.placementId = placementId

        val claimsManager = ClaimsManagerHolder.getClaimsManager()
        val safeContext = applicationContext ?: run {
            isInitialized = false
            throw IllegalStateException("Please initialize context properly!")
        }

        // save current time for playtime
        if (claimsManager.prefManager.sharedPreferences.getLong("LAST_PLAYTIME_CLAIM", -1L) == -1L) {
            claimsManager.prefManager.saveLastPlaytimeClaim(System.currentTimeMillis())
        }
        claimsManager.prefManager.apiKey = apiKey

        val initializeCallback =
            InitializeCallback(claimsManager, initializationListener, safeContext, placementId)

        val richieViewModel = ViewModelHolder.getComponent().richieViewModel

        Log.d("Richie", DeviceInfo.create(safeContext).toString())

        val deviceInfo = DeviceInfo.create(safeContext)
        val partnerInfoCallback = PartnerInfoCallback(initializeCallback)

        CoroutineUtils.launch(
            richieViewModel,
            onError = PartnerInfoErrorCallback(partnerInfoCallback),
            fetchTask = GetPartnerInfoBlock(
                claimsManager.prefManager,
                richieViewModel,
                deviceInfo,
                partnerInfoCallback
            ),
        )
    }

    fun registerRewardCallback(rewardCallback: RichieRewardCallback) {
        rewardCallBack = rewardCallback
    }

    fun unregisterRewardCallback() {
        rewardCallBack = null
    }

    fun registerCheckpointTimeBasedPermissionCallBack(richiePermissionRequestCallback: RichiePermissionRequestCallback) {
        Richie.richiePermissionRequestCallback = richiePermissionRequestCallback
    }

    fun unregisterCheckpointTimeBasedPermissionCallBack() {
        richiePermissionRequestCallback = null
    }

    fun show(context: Context) {
        ClaimsManagerHolder.getClaimsManager()

        val intent = Intent(context, OfferwallActivity::class.java).apply {
            // NEW_TASK allows starting from a non-activity context. With CLEAR_TOP and SINGLE_TOP,
            // an existing offerwall is brought forward and the activities above it are cleared
            // instead of a new copy being stacked.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        context.startActivity(intent)
    }
}
