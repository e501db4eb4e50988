/*
 * Runs a fetch in a view model's scope; a failure goes to onError.
 */
package gg.elvenix.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object CoroutineUtils {
    fun launch(
        viewModel: CoroutineScope,
        onError: ((Throwable) -> Unit)? = null,
        fetchTask: suspend () -> Unit
    ) = viewModel.launch {
        try {
            fetchTask()
        } catch (e: Exception) {
            onError?.invoke(e)
        }
    }
}
