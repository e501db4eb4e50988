/*
 * Builds the OkHttp client; each request carries the stored API key as X-Api-Key.
 */
package app.di

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import prefs.PrefManager

class NetworkModule {
    fun provideOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        prefManager: PrefManager,
        context: Context
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder().header("X-Api-Key", prefManager.apiKey.orEmpty()).build()
            )
        }
        .addInterceptor(loggingInterceptor)
        .build()
}
