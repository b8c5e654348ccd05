/*
 * Tests of push subscription and signaling that run without the app's backend. The push test
 * serves the VAPID key from a JDK HttpServer on a free local port and records each subscribe body,
 * then checks the key encodings inside it. The signaling test checks that a join with no socket
 * returns a failure within 5 s.
 */
package com.velsarix.messenger.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.velsarix.messenger.data.push.WebPushManager
import com.velsarix.messenger.data.webrtc.SignalingClient
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.net.InetSocketAddress
import java.util.Base64

/** WebPushManager's subscription as a push server receives it; SignalingClient's calls with no socket. */
@RunWith(AndroidJUnit4::class)
class PushSignalingTest {
    private fun HttpExchange.reply(body: String) {
        // The header uses the string's length, which equals its byte count only for ASCII bodies
        // like these.
        sendResponseHeaders(200, body.length.toLong())
        responseBody.use { it.write(body.toByteArray()) }
    }

    @Test
    fun subscribeSendsP256dhAsTheRawUncompressedPoint() = runBlocking {
        val sent = mutableListOf<String>()
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/push/vapid") { it.reply("{\"data\":{\"publicKey\":\"vapid-key\"}}") }
        server.createContext("/api/push/subscribe") { sent += it.requestBody.readBytes().decodeToString(); it.reply("{}") }
        server.start()
        try {
            val push = WebPushManager(ApplicationProvider.getApplicationContext(), Gson())
            assertEquals(true, push.subscribe("http://127.0.0.1:${server.address.port}", "u1", "token").getOrThrow())
            val keys = JsonParser.parseString(sent.single()).asJsonObject
                .getAsJsonObject("subscription").getAsJsonObject("keys")
            val point = Base64.getUrlDecoder().decode(keys.get("p256dh").asString)
            // An uncompressed P-256 point is 65 bytes: the 0x04 prefix, then a 32-byte x and a
            // 32-byte y.
            assertEquals(65, point.size)
            assertEquals(4, point[0].toInt())
            // The Web Push auth secret is 16 bytes.
            assertEquals(16, Base64.getUrlDecoder().decode(keys.get("auth").asString).size)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun signalingCallWithoutASocketFailsInsteadOfWaitingForever() = runBlocking {
        // withTimeout turns a hang into a TimeoutCancellationException, so the test fails instead
        // of blocking.
        val result = withTimeout(5_000) { SignalingClient().joinRoom("room", "peer") }
        assertTrue(result.isFailure)
    }
}
