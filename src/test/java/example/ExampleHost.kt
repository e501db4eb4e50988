/*
 * Plays a host app under Robolectric against the backend stand-in, printing what the SDK hands
 * back. Run: mvn -B -q test -Dtest=ExampleHost
 */
package example

import android.os.Looper
import android.widget.ListView
import gg.elvenix.ClaimsManager
import gg.elvenix.ClaimsManagerHolder
import gg.elvenix.Richie
import gg.elvenix.data.model.Claim
import gg.elvenix.data.model.Offer
import gg.elvenix.ui.activities.offerwallActivity.OfferwallActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PrefManager
import stubs.BackendStub

@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    /**
     * Requests run on IO threads while their results land on the main looper. This loop sleeps 10
     * ms and drains the looper 300 times, about three seconds, with no early exit.
     */
    private fun runLooper() = repeat(300) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun run() {
        val backend = BackendStub("demo-key")
        backend.offers["home"] = listOf(Offer("o1", "Reach level 5", 300), Offer("o2", "Play 30 minutes", 120))
        System.setProperty("richie.baseUrl", backend.url)
        val app = RuntimeEnvironment.getApplication()
        Richie.initialize(app, "demo-key", "home", null) { println(if (it) "initialized" else "failed") }
        runLooper()
        Richie.registerRewardCallback { println("reward: ${it.reward} for ${it.offerId}") }
        backend.credit(PrefManager(app).userId!!, Claim("o1", 300))
        // initialize's own claims fetch ran before the credit, so this second fetch is what
        // delivers the 300 reward.
        ClaimsManager.fetchClaims(ClaimsManagerHolder.getClaimsManager())
        runLooper()
        Richie.show(app)
        // Robolectric records the started activity but does not run it. The test builds the
        // activity from that recorded intent.
        val offerwall = Robolectric.buildActivity(OfferwallActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        runLooper()
        val list = shadowOf(offerwall.get()).contentView as ListView
        repeat(list.count) { println("offerwall: ${list.adapter.getItem(it)}") }
        backend.close()
    }
}
