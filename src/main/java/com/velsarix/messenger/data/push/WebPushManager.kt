/*
 * Registers the device for Web Push with a server and keeps the registration in a preferences
 * DataStore. subscribe fetches the server's VAPID public key, creates a P-256 key pair and a
 * 16-byte auth secret, posts the subscription and, only when the server accepts it, stores the
 * subscription, VAPID key and private key. unsubscribe reads the stored subscription back, asks
 * the server to delete it by endpoint, and clears all three entries only on success. isSubscribed
 * turns true after the subscription save and false after the clear.
 */
package com.velsarix.messenger.data.push

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import java.net.URLEncoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class WebPushManager @Inject constructor(
    private val context: Context,
    private val gson: Gson
) {
    /**
     * Preferences file "webpush" holds the subscription JSON, the VAPID key and the private key
     * that incoming payloads are decrypted with (the auth secret is in the subscription).
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "webpush")
    
    private val TAG = "WebPushManager"

    private val SUBSCRIPTION_KEY = stringPreferencesKey("push_subscription")
    private val VAPID_PUBLIC_KEY = stringPreferencesKey("vapid_public_key")
    private val PRIVATE_KEY = stringPreferencesKey("push_private_key")

    /**
     * One client serves every request, and each call runs synchronously through execute() on
     * whatever thread calls the suspend function.
     */
    private val client = OkHttpClient()

    /**
     * Returns failure when the VAPID key cannot be fetched or a step throws. It returns
     * success(false) when the server rejects the post or the post throws, because
     * sendSubscriptionToServer catches its own errors. It returns success(true) once the local
     * saves finish.
     */
    suspend fun subscribe(serverUrl: String, userId: String, authToken: String): Result<Boolean> {
        return try {
            Log.d(TAG, "Subscribing to WebPush...")

            // Get VAPID public key from server
            val vapidPublicKey = getVapidPublicKey(serverUrl)
                ?: return Result.failure(Exception("Failed to get VAPID key"))

            // Generate key pair for encryption
            val keyPair = generateKeyPair()

            // Generate auth key
            val authKey = generateAuth()

            // For Android, we simulate the endpoint with a unique token
            val endpoint = "$serverUrl/api/push/receive/${UUID.randomUUID()}"

            // Both keys use URL-safe Base64 with '=' padding kept; 16 auth bytes give 24
            // characters ending in "==". p256dh is the raw uncompressed point (0x04, X, Y), the
            // last 65 bytes of the key's X.509 encoding.
            val subscription = PushSubscription(
                endpoint,
                PushKeys(
                    Base64.getUrlEncoder().encodeToString(keyPair.public.encoded.takeLast(65).toByteArray()),
                    Base64.getUrlEncoder().encodeToString(authKey)
                )
            )

            // Send subscription to server
            val success = sendSubscriptionToServer(serverUrl, userId, authToken, subscription)

            // Nothing is stored unless the server accepted, so a failed attempt leaves any earlier
            // subscription in place. The three values are written in separate edits, subscription
            // first.
            if (success) {
                // Save subscription locally
                saveSubscription(subscription)
                saveVapidKey(vapidPublicKey)
                savePrivateKey(keyPair.private.encoded)
                Log.d(TAG, "Successfully subscribed to WebPush")
            }

            Result.success(success)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to subscribe", e)
            Result.failure(e)
        }
    }

    /**
     * Returns success(true) with no request when nothing is stored, success(false) on a non-2xx
     * status, and failure when the call throws.
     */
    suspend fun unsubscribe(serverUrl: String, userId: String, authToken: String): Result<Boolean> {
        return try {
            val subscription = getSubscription()
                ?: return Result.success(true) // Already unsubscribed

            // Both query values are form-encoded, so a userId of "a b" becomes "a+b", and the
            // endpoint's slashes and colon become %2F and %3A.
            val url = "$serverUrl/api/push/subscribe?userId=${URLEncoder.encode(userId, "UTF-8")}" +
                "&endpoint=${URLEncoder.encode(subscription.endpoint, "UTF-8")}"
            val request = Request.Builder()
                .url(url)
                .delete()
                .header("Authorization", "Bearer $authToken")
                .build()

            val response = client.newCall(request).execute()
            // Only the status is needed, so the response is closed first; isSuccessful still reads
            // the status code after close.
            response.close()

            if (response.isSuccessful) {
                clearSubscription()
                Log.d(TAG, "Successfully unsubscribed from WebPush")
                Result.success(true)
            } else {
                Result.success(false)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to unsubscribe", e)
            Result.failure(e)
        }
    }

    /**
     * Expects a JSON body shaped like {"data":{"publicKey":"..."}}. A non-2xx status, a missing or
     * non-string field, or any exception yields null, which subscribe turns into a failure.
     */
    private fun getVapidPublicKey(serverUrl: String): String? {
        return try {
            val request = Request.Builder().url("$serverUrl/api/push/vapid").get().build()
            val response = client.newCall(request).execute()

            if (response.isSuccessful) {
                val body = response.body?.string()
                // string() reads the whole body and closes it. Gson maps nested JSON objects to
                // Map, hence the casts on the next line.
                val json = gson.fromJson(body, Map::class.java)
                ((json["data"] as? Map<*, *>)?.get("publicKey") as? String)
            } else {
                response.close()
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get VAPID key", e)
            null
        }
    }

    private fun sendSubscriptionToServer(
        serverUrl: String,
        userId: String,
        authToken: String,
        subscription: PushSubscription
    ): Boolean {
        return try {
            // Gson serializes the subscription object into its fields, nested under "subscription"
            // beside "userId".
            val json = gson.toJson(
                mapOf(
                    "userId" to userId,
                    "subscription" to subscription
                )
            )
            val request = Request.Builder()
                .url("$serverUrl/api/push/subscribe")
                .post(json.toRequestBody("application/json".toMediaType()))
                .header("Authorization", "Bearer $authToken")
                .build()
            
            val response = client.newCall(request).execute()
            // use closes the response after reading the status, and any 2xx counts as success.
            response.use { it.isSuccessful }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to send subscription", e)
            false
        }
    }

    /**
     * secp256r1 is the NIST P-256 curve, whose uncompressed public point is the 65 bytes subscribe
     * sends.
     */
    private fun generateKeyPair(): KeyPair {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"))
        return generator.generateKeyPair()
    }

    private fun generateAuth(): ByteArray {
        val bytes = ByteArray(16)
        // A fresh SecureRandom fills all 16 bytes of the auth secret.
        SecureRandom().nextBytes(bytes)
        return bytes
    }

    private suspend fun saveSubscription(subscription: PushSubscription) {
        context.dataStore.edit { preferences ->
            preferences[SUBSCRIPTION_KEY] = gson.toJson(subscription)
        }
    }

    private suspend fun getSubscription(): PushSubscription? {
        val json = context.dataStore.data.map { preferences ->
            preferences[SUBSCRIPTION_KEY]
        }.first()

        // Returns null when nothing is stored, which both unsubscribe and isSubscribed read as not
        // subscribed.
        return json?.let { gson.fromJson(it, PushSubscription::class.java) }
    }

    private suspend fun clearSubscription() {
        context.dataStore.edit { preferences ->
            preferences.remove(SUBSCRIPTION_KEY)
            // The keys are removed in one edit, so they are cleared together.
            preferences.remove(VAPID_PUBLIC_KEY)
            preferences.remove(PRIVATE_KEY)
        }
    }

    private suspend fun saveVapidKey(key: String) {
        context.dataStore.edit { preferences ->
            preferences[VAPID_PUBLIC_KEY] = key
        }
    }

    /**
     * The key's encoded form (PKCS#8 for a JCA EC private key) is stored as URL-safe Base64 with
     * padding, the same alphabet used for the keys sent to the server.
     */
    private suspend fun savePrivateKey(key: ByteArray) {
        context.dataStore.edit { preferences ->
            preferences[PRIVATE_KEY] = Base64.getUrlEncoder().encodeToString(key)
        }
    }

    /**
     * Checks only the subscription entry, not the VAPID or private key.
     */
    suspend fun isSubscribed(): Boolean {
        return getSubscription() != null
    }
}
