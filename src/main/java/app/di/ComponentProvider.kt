/*
 * Builds each app-component dependency by numeric id, so one class backs every Provider slot.
 * Requests chain through the component's other providers. The view-model factory pulls three view
 * models and the settings helper, and the view models pull ApiRepository. ApiRepository pulls
 * ApiService from Retrofit, Retrofit pulls the OkHttpClient, and the client pulls the logging
 * interceptor and PrefManager.
 */
package app.di

import api.ApiRepository
import api.ApiService
import dagger.internal.Preconditions
import gg.elvenix.Richie
import gg.elvenix.RichieViewModel
import gg.elvenix.ui.fragments.games.GamesViewModel
import javax.inject.Provider
import offerwall.OfferwallViewModel
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import prefs.PrefManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import settings.SettingsHelper

class ComponentProvider(val appComponent: AppComponent, val id: Int) : Provider<Any>
{
    override fun get(): Any {
        when (id) {
            // The factory is the only result not passed through checkNotNullFromProvides.
            0 -> return ViewModelFactory(
                appComponent.gamesViewModelProvider.get() as GamesViewModel,
                appComponent.richieViewModelProvider.get() as RichieViewModel,
                appComponent.offerwallViewModelProvider.get() as OfferwallViewModel,
                appComponent.settingsHelperProvider.get() as SettingsHelper
            )

            1 -> {
                return Preconditions.checkNotNullFromProvides(
                    GamesViewModel(
                        appComponent.apiRepositoryProvider.get() as ApiRepository
                    )
                )
            }

            2 -> {
                return Preconditions.checkNotNullFromProvides(
                    ApiRepository(
                        appComponent.apiServiceProvider.get() as ApiService
                    )
                )
            }

            // Retrofit generates the ApiService implementation at runtime from the interface's
            // annotations.
            3 -> {
                val retrofit = appComponent.retrofitProvider.get() as Retrofit

                return Preconditions.checkNotNullFromProvides(
                    retrofit.create(ApiService::class.java)
                )
            }

            4 -> {
                val client = appComponent.okHttpClientProvider.get() as OkHttpClient
                // Gson converts JSON bodies, and the RxJava2 adapter lets service methods return
                // RxJava 2 types. The base URL ends in a slash, which Retrofit requires so
                // relative endpoint paths resolve beneath it.
                val retrofit = Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(System.getProperty("richie.baseUrl", "https://testapi.example/v1/"))
                    .client(client)
                    .build()

                return Preconditions.checkNotNullFromProvides(retrofit)
            }

            // Client construction is delegated to networkModule, which receives the logging
            // interceptor, PrefManager and Richie.context. Reading that context throws
            // IllegalStateException until Richie.initialize has stored one.
            5 -> {
                return Preconditions.checkNotNullFromProvides(
                    appComponent.networkModule.provideOkHttpClient(
                        appComponent.loggingInterceptorProvider
                            .get() as HttpLoggingInterceptor,
                        appComponent.prefManagerProvider.get() as PrefManager,
                        Preconditions.checkNotNullFromProvides(Richie.context)
                    )
                )
            }

            6 -> {
                val interceptor = HttpLoggingInterceptor()
                // BASIC level logs request and response lines, never headers or bodies.
                interceptor.level = HttpLoggingInterceptor.Level.BASIC

                return Preconditions.checkNotNullFromProvides(interceptor)
            }

            // This builds a PrefManager the same way ClaimsManagerProvider's id 1 does, from
            // Richie.context.
            7 -> return Preconditions.checkNotNullFromProvides(
                PrefManager(
                    Richie.context
                )
            )

            // RichieViewModel is the only view model here that also receives PrefManager.
            8 -> return Preconditions.checkNotNullFromProvides(
                RichieViewModel(
                    appComponent.apiRepositoryProvider.get() as ApiRepository,
                    appComponent.prefManagerProvider.get() as PrefManager
                )
            )

            9 -> return Preconditions.checkNotNullFromProvides(
                OfferwallViewModel(
                    appComponent.apiRepositoryProvider.get() as ApiRepository
                )
            )

            10 -> return Preconditions.checkNotNullFromProvides(
                SettingsHelper()
            )

            else -> throw AssertionError(id)
        }
    }
}
