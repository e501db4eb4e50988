/*
 * Runs each job of the SDK under Robolectric against the backend stand-in.
 */
package gg.elvenix

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.widget.ListView
import gg.elvenix.data.model.Claim
import gg.elvenix.data.model.Offer
import gg.elvenix.ui.activities.offerwallActivity.OfferwallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PrefManager
import stubs.BackendStub
import java.io.ByteArrayOutputStream
import java.util.logging.Logger
import java.util.logging.SimpleFormatter
import java.util.logging.StreamHandler

@RunWith(RobolectricTestRunner::class)
class RichieTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server and an empty user map.
     * The property is set before any test body runs.
     */
    private val stub = BackendStub("key").also { System.setProperty("richie.baseUrl", it.url) }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * null means the listener has not answered yet.
     */
    private var initialized: Boolean? = null

    @After
    fun stop() {
        stub.close()
        Richie.unregisterRewardCallback()
    }

    /**
     * This waits up to 500 loops of 10 ms, about five seconds, for the listener. It returns null
     * if the listener never answers.
     */
    private fun initialize(key: String = "key"): Boolean? {
        initialized = null
        Richie.initialize(context, key, "p1", null) { initialized = it }
        await(500) { initialized != null }
        return initialized
    }

    /**
     * With the default done, the wait runs all 50 loops, about half a second, which lets stray
     * work finish. Once done is true, the remaining loops skip the sleep.
     */
    private fun await(loops: Int = 50, done: () -> Boolean = { false }) = repeat(loops) {
        if (!done()) Thread.sleep(10).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun initializeReachesBackendAndTellsListener() {
        // Before any initialize, the test expects both a null context and show to throw
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { Richie.initialize(null, "", "", null, null) }
        assertThrows(IllegalStateException::class.java) { Richie.show(context) }
        val log = ByteArrayOutputStream()
        val handler = StreamHandler(log, SimpleFormatter())
        // The handler captures what OkHttp's logging writes through java.util.logging. The check
        // below then expects the key's header name never to appear there.
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(handler)
        assertEquals(true, initialize())
        handler.flush()
        assertEquals(false, "X-Api-Key" in log.toString())
        val prefs = PrefManager(context)
        // This is the time saved by the claims fetch of the successful initialize, or -1 if that
        // fetch has not saved one yet.
        val seeded = prefs.sharedPreferences.getLong("LAST_PLAYTIME_CLAIM", -1L)
        assertEquals("user1", prefs.userId)
        // A wrong key gets a 401, so partner info fails. The flag is then false and no claims
        // fetch runs, so the saved time must match seeded.
        assertEquals(false, initialize("wrong"))
        assertEquals(false, Richie.isInitialized)
        assertEquals(seeded, prefs.sharedPreferences.getLong("LAST_PLAYTIME_CLAIM", -1L))
    }

    @Test
    fun claimsReachRewardCallbackOnceAndOnlyWithOne() {
        val rewards = mutableListOf<Claim>()
        val claims = listOf(Claim("o1", 100), Claim("o2", 50))
        claims.forEach { stub.credit("user1", it) }
        Richie.registerRewardCallback { rewards += it }
        Richie.unregisterRewardCallback()
        initialize()
        await()
        Richie.registerRewardCallback { rewards += it }
        initialize()
        // Both claims should arrive once, in credit order.
        await(500) { rewards.size == 2 }
        assertEquals(claims, rewards)
        ClaimsManager.fetchClaims(ClaimsManagerHolder.getClaimsManager())
        await()
        assertEquals(claims, rewards)
    }

    @Test
    fun permissionCallbackAskedOnlyWithoutUsageAccess() {
        val asked = mutableListOf<String>()
        Richie.registerCheckpointTimeBasedPermissionCallBack { asked += it }
        val appOps = shadowOf(context.getSystemService(AppOpsManager::class.java))
        // IGNORED runs first and should trigger a permission request. ALLOWED runs next and should
        // not, so exactly one request is expected.
        for (mode in listOf(AppOpsManager.MODE_IGNORED, AppOpsManager.MODE_ALLOWED)) {
            appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, mode)
            initialize()
        }
        assertEquals(listOf(Manifest.permission.PACKAGE_USAGE_STATS), asked)
    }

    @Test
    fun showOpensOfferwallListingOffers() {
        stub.offers["p1"] = listOf(Offer("o1", "Play A", 100), Offer("o2", "Play B", 50))
        initialize()
        Richie.show(context)
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(OfferwallActivity::class.java.name, intent.component!!.className)
        // NEW_TASK is needed because show is given the application context, not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.flags)
        val activity = Robolectric.buildActivity(OfferwallActivity::class.java, intent).setup().get()
        val list = shadowOf(activity).contentView as ListView
        await(500) { list.adapter != null }
        assertEquals(listOf("Play A: 100", "Play B: 50"), List(list.count) { list.adapter.getItem(it) })
    }
}
