/*
 * What the SDK sends to and gets from the backend.
 */
package gg.elvenix.data.model

import android.content.Context
import android.os.Build

data class DeviceInfo(val packageName: String, val model: String, val sdkVersion: Int) {
    companion object {
        fun create(context: Context) =
            DeviceInfo(context.packageName, Build.MODEL, Build.VERSION.SDK_INT)
    }
}

data class PartnerInfo(val userId: String)

data class Claim(val offerId: String, val reward: Int)

data class Offer(val id: String, val title: String, val reward: Int)
