/*
 * The offerwall screen: lists the placement's offers, each as its title and reward.
 */
package gg.elvenix.ui.activities.offerwallActivity

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import gg.elvenix.Richie
import gg.elvenix.ViewModelHolder
import gg.elvenix.utils.CoroutineUtils

class OfferwallActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list view is the whole content view, and that is how the tests reach it.
        val listView = ListView(this)
        setContentView(listView)
        val viewModel = ViewModelHolder.getComponent().offerwallViewModel
        // No onError is passed, so a failed request is swallowed and the list keeps no adapter.
        // The block runs on the view model's main scope, so setting the adapter happens on the
        // main thread.
        CoroutineUtils.launch(viewModel) {
            // Offer("o1", "Play A", 100) becomes "Play A: 100".
            val rows = viewModel.getOffers(Richie.placementId).map { "${it.title}: ${it.reward}" }
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        }
    }
}
