/*
 * Retrofit calls for login, registration, logout and onboarding; each returns Response, so callers
 * check the HTTP status before unwrapping ApiResponse, whose data may still be null.
 */
package com.velsarix.messenger.data.api

import com.velsarix.messenger.domain.models.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {
    
    @POST(ApiConfig.Endpoints.LOGIN)
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<AuthResponse>>
    
    @POST(ApiConfig.Endpoints.REGISTER)
    suspend fun register(@Body request: RegisterRequest): Response<ApiResponse<AuthResponse>>
    
    @POST(ApiConfig.Endpoints.LOGOUT)
    suspend fun logout(@Header("Authorization") token: String): Response<ApiResponse<Unit>>
    
    @POST(ApiConfig.Endpoints.ONBOARDING)
    suspend fun onboarding(
        @Header("Authorization") token: String,
        @Body request: OnboardingRequest
    ): Response<ApiResponse<User>>
}
