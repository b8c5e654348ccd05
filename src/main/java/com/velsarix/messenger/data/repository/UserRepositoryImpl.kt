/*
 * Fetches users from the messenger API for the signed-in user and turns each HTTP response into
 * domain User objects or an exception. Both methods read the token from AuthRepository first and
 * throw before any network call if it is null. The token is then sent as a Bearer header. A result
 * is returned only when the HTTP status is successful, the body's success flag is true and its
 * data is non-null. Otherwise the body's error text, or a fixed fallback, becomes the exception
 * message.
 */
package com.velsarix.messenger.data.repository

import android.util.Log
import com.velsarix.messenger.data.api.MessengerApi
import com.velsarix.messenger.domain.models.User
import com.velsarix.messenger.domain.repositories.UserRepository
import javax.inject.Inject

class UserRepositoryImpl @Inject constructor(
    private val messengerApi: MessengerApi,
    private val authRepository: AuthRepository
) : UserRepository {

    private val TAG = "UserRepositoryImpl"

    override suspend fun getUserById(userId: String): User {
        val token = authRepository.getToken() ?: throw Exception("Не авторизован")
        val response = messengerApi.getUserById("Bearer $token", userId)

        if (response.isSuccessful) {
            val body = response.body()
            // A null body makes body?.success null, so the check fails, and body?.error is null
            // too, so the fallback text is thrown.
            if (body?.success == true && body.data != null) {
                Log.d(TAG, "getUserById: ${body.data.user.id}")
                return body.data.user
            } else {
                throw Exception(body?.error ?: "Ошибка получения пользователя")
            }
        } else {
            // For a non-2xx status the message holds the code and reason, e.g. "HTTP 404: Not
            // Found", and the error body is not read here.
            throw Exception("HTTP ${response.code()}: ${response.message()}")
        }
    }

    override suspend fun searchUsers(query: String): List<User> {
        val token = authRepository.getToken() ?: throw Exception("Не авторизован")

        Log.d(TAG, "🔍 searchUsers called with query: '$query'")
        Log.d(TAG, "📡 API URL: /api/messenger/users/search?q=$query")
        // Only whether the token is empty is logged, never its value.
        Log.d(TAG, "🔑 Token present: ${token.isNotEmpty()}")

        try {
            val response = messengerApi.searchUsers("Bearer $token", query)
            Log.d(TAG, "📥 Response code: ${response.code()}")
            Log.d(TAG, "📥 Response message: ${response.message()}")

            if (response.isSuccessful) {
                val body = response.body()
                Log.d(TAG, "📦 Response body: $body")

                if (body?.success == true && body.data != null) {
                    Log.d(TAG, "✅ Found ${body.data.users.size} users")
                    return body.data.users
                } else {
                    Log.e(TAG, "❌ API returned success=false: ${body?.error}")
                    throw Exception(body?.error ?: "Ошибка поиска пользователей")
                }
            } else {
                // The server's error text is preferred in the exception, and the status reason is
                // used when the error body is null.
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "❌ HTTP ${response.code()}: ${response.message()}")
                Log.e(TAG, "❌ Error body: $errorBody")
                throw Exception("Ошибка сервера (${response.code()}): ${errorBody ?: response.message()}")
            }
        } catch (e: Exception) {
            // The exceptions thrown in the branches above also land here, so they are logged a
            // second time and rethrown unchanged.
            Log.e(TAG, "❌ Exception in searchUsers: ${e.message}", e)
            throw e
        }
    }
}
