/*
 * The SDK's stored values: the playtime claim time, the API key and the user id.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

class PrefManager(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("richie", Context.MODE_PRIVATE)

    var apiKey: String?
        get() = sharedPreferences.getString("API_KEY", null)
        set(value) = sharedPreferences.edit().putString("API_KEY", value).apply()

    var userId: String?
        get() = sharedPreferences.getString("USER_ID", null)
        set(value) = sharedPreferences.edit().putString("USER_ID", value).apply()

    fun saveLastPlaytimeClaim(time: Long) =
        sharedPreferences.edit().putLong("LAST_PLAYTIME_CLAIM", time).apply()
}
