/*
 * The components: each slot is a numbered provider, built anew on each get().
 */
package app.di

import gg.elvenix.RichieViewModel
import gg.elvenix.ui.fragments.games.GamesViewModel
import offerwall.OfferwallViewModel
import settings.SettingsHelper

/**
 * Both slots use ClaimsManagerProvider and are told apart only by the number passed with this
 * component, 0 or 1.
 */
class CoreComponent {
    val claimsManagerProvider = ClaimsManagerProvider(this, 0)
    val prefManagerProvider = ClaimsManagerProvider(this, 1)
}

/**
 * Each slot gets only this component and its own number, from 0 to 10. The number is therefore all
 * that tells one slot from another.
 */
class AppComponent(val networkModule: NetworkModule) {
    /**
     * ViewModelHolder casts what this slot gives to ViewModelFactory.
     */
    val viewModelFactoryProvider = ComponentProvider(this, 0)
    val gamesViewModelProvider = ComponentProvider(this, 1)
    val apiRepositoryProvider = ComponentProvider(this, 2)
    val apiServiceProvider = ComponentProvider(this, 3)
    val retrofitProvider = ComponentProvider(this, 4)
    val okHttpClientProvider = ComponentProvider(this, 5)
    val loggingInterceptorProvider = ComponentProvider(this, 6)
    val prefManagerProvider = ComponentProvider(this, 7)
    val richieViewModelProvider = ComponentProvider(this, 8)
    val offerwallViewModelProvider = ComponentProvider(this, 9)
    val settingsHelperProvider = ComponentProvider(this, 10)
}

/**
 * OfferwallActivity takes its offerwallViewModel from the ViewModelFactory instance that
 * ViewModelHolder.getComponent returns.
 */
class ViewModelFactory(
    val gamesViewModel: GamesViewModel,
    val richieViewModel: RichieViewModel,
    val offerwallViewModel: OfferwallViewModel,
    val settingsHelper: SettingsHelper
)
