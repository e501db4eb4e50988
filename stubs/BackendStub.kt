/*
 * A plain stand-in for the offerwall ad backend, on MockWebServer at 127.0.0.1: it refuses a wrong
 * API key, gives each device a user id, returns each credited claim once and the given offers.
 */
package stubs

import com.google.gson.Gson
import gg.elvenix.data.model.Claim
import gg.elvenix.data.model.Offer
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class BackendStub(private val apiKey: String) : Dispatcher() {
    val offers = mutableMapOf<String, List<Offer>>()
    private val users = mutableMapOf<String, String>()
    private val claims = mutableMapOf<String, MutableList<Claim>>()
    private val server = MockWebServer().also { it.dispatcher = this }
    val url = server.apply { start(InetAddress.getByName("127.0.0.1"), 0) }.url("/v1/").toString()

    @Synchronized
    fun credit(userId: String, claim: Claim) {
        claims.getOrPut(userId) { mutableListOf() } += claim
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.getHeader("X-Api-Key") != apiKey) return MockResponse().setResponseCode(401)
        val path = request.requestUrl!!.pathSegments
        val body: Any = when (path[1]) {
            "partners" -> mapOf("userId" to users.getOrPut(request.body.readUtf8()) { "user${users.size + 1}" })
            "users" -> claims.remove(path[2]).orEmpty()
            "placements" -> offers[path[2]].orEmpty()
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setBody(Gson().toJson(body))
    }

    fun close() = server.shutdown()
}
