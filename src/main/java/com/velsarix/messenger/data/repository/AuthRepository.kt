/*
 * Wraps the auth and messenger APIs around a stored token. login and register save the returned
 * token, the other calls read it and send it as a bearer header, and logout deletes it. Every
 * server reply passes through unwrap, which turns the ApiResponse envelope into a Result.
 */
package com.velsarix.messenger.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.velsarix.messenger.data.api.ApiResponse
import com.velsarix.messenger.data.api.AuthApi
import com.velsarix.messenger.data.api.AuthResponse
import com.velsarix.messenger.data.api.LoginRequest
import com.velsarix.messenger.data.api.MessengerApi
import com.velsarix.messenger.data.api.OnboardingRequest
import com.velsarix.messenger.data.api.RegisterRequest
import com.velsarix.messenger.domain.models.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import retrofit2.Response

/**
 * Signs in against the server and keeps the session token on the device, in the preferences file
 * "auth". Calls that need the session send it as "Bearer <token>". AppModule provides one shared
 * instance, so the app has one DataStore for that file.
 */
class AuthRepository(
    private val context: Context,
    private val authApi: AuthApi,
    private val messengerApi: MessengerApi
) {
    /**
     * Read and written only through getToken, saveToken and the edit in logout.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "auth")

    private val TOKEN_KEY = stringPreferencesKey("token")

    /**
     * The stored token, or null when nobody is signed in.
     */
    suspend fun getToken(): String? {
        // first() takes the current stored value and stops collecting, so each call is a single
        // read, not a subscription.
        return context.dataStore.data.map { preferences -> preferences[TOKEN_KEY] }.first()
    }

    /**
     * On success the token from the answer is stored, so the session survives a restart.
     */
    suspend fun login(email: String, password: String): Result<AuthResponse> {
        // onSuccess runs only for a success result, so a failed login leaves any earlier token in
        // place.
        return unwrap(authApi.login(LoginRequest(email, password))).onSuccess { saveToken(it.token) }
    }

    suspend fun register(email: String, password: String, nickname: String?): Result<AuthResponse> {
        // nickname is passed through as given, null included.
        return unwrap(authApi.register(RegisterRequest(email, password, nickname))).onSuccess { saveToken(it.token) }
    }

    /**
     * The signed-in user as the server knows it; null without a token or when the server refuses
     * it.
     */
    suspend fun getProfile(): User? {
        val token = getToken() ?: return null
        // getOrNull drops the failure's message, so a caller cannot tell a refused token from any
        // other server error.
        return unwrap(messengerApi.getProfile("Bearer $token")).getOrNull()
    }

    suspend fun updateProfile(displayName: String?, bio: String?, avatarUrl: String?): Result<User> {
        // Without a token this fails at once and makes no server call.
        val token = getToken() ?: return Result.failure(Exception("Не авторизован"))
        return unwrap(authApi.onboarding("Bearer $token", OnboardingRequest(displayName, bio, avatarUrl)))
    }

    /**
     * The token is removed even when the server call fails, so the device is signed out either
     * way.
     */
    suspend fun logout() {
        // With no token there is nobody to sign out, so no server call is made.
        val token = getToken() ?: return
        try {
            // An exception from this call still propagates, but only after the finally block has
            // removed the token.
            authApi.logout("Bearer $token")
        } finally {
            context.dataStore.edit { preferences -> preferences.remove(TOKEN_KEY) }
        }
    }

    private suspend fun saveToken(token: String) {
        // Overwrites any token stored before.
        context.dataStore.edit { preferences -> preferences[TOKEN_KEY] = token }
    }

    /**
     * A reply counts only with success=true and data. Otherwise the server's `error` text, from
     * the body or from the ApiResponse in the error body of a non-2xx reply, is the failure's
     * message.
     */
    private fun <T> unwrap(response: Response<ApiResponse<T>>): Result<T> {
        val body = response.body()
        // body?.success == true also proves body is non-null, which lets body.data be read without
        // another check.
        if (response.isSuccessful && body?.success == true && body.data != null) {
            return Result.success(body.data)
        }
        val error = body?.error
            ?: response.errorBody()?.string()?.let { Gson().fromJson(it, ApiResponse::class.java)?.error }
        // For example, a 500 reply with no readable error gives "HTTP 500: " followed by the
        // status message.
        return Result.failure(Exception(error ?: "HTTP ${response.code()}: ${response.message()}"))
    }
}
