/*
 * Entry points to the components; each call builds anew.
 */
package gg.elvenix

import app.di.AppComponent
import app.di.CoreComponent
import app.di.NetworkModule
import app.di.ViewModelFactory

object ViewModelHolder {
    /**
     * The component is made once, on first use of this object. Only the provider's get() repeats.
     */
    private val appComponent = AppComponent(NetworkModule())

    fun getComponent() = appComponent.viewModelFactoryProvider.get() as ViewModelFactory
}

object ClaimsManagerHolder {
    /**
     * The same holds here: one CoreComponent, with a get() on each call.
     */
    private val coreComponent = CoreComponent()

    fun getClaimsManager() = coreComponent.claimsManagerProvider.get() as ClaimsManager
}

class Options
