/*
 * What a host app implements to hear from the SDK.
 */
package gg.elvenix.interfaces

import gg.elvenix.data.model.Claim

fun interface RichieInitializationListener {
    fun onInitializationComplete(success: Boolean)
}

fun interface RichieRewardCallback {
    fun onReward(claim: Claim)
}

fun interface RichiePermissionRequestCallback {
    fun onPermissionRequest(permission: String)
}
