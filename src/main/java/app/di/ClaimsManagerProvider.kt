/*
 * Builds dependencies by numeric id for a core component: id 0 gives a ClaimsManager over the
 * component's PrefManager provider, and id 1 gives a fresh PrefManager.
 */
package app.di

import dagger.internal.Preconditions
import gg.elvenix.ClaimsManager
import gg.elvenix.Richie
import javax.inject.Provider
import prefs.PrefManager

class ClaimsManagerProvider(
    val coreComponent: CoreComponent,
    val id: Int
) : Provider<Any> {
    override fun get(): Any {
        when (id) {
            0 -> {
                return Preconditions.checkNotNullFromProvides(
                    ClaimsManager(
                        coreComponent.prefManagerProvider.get() as PrefManager
                    )
                )
            }

            // This needs Richie.context to have been set by initialize; otherwise its getter
            // throws IllegalStateException.
            1 -> {
                return Preconditions.checkNotNullFromProvides(
                    PrefManager(
                        Richie.context
                    )
                )
            }

            else -> throw AssertionError(id)
        }
    }
}
