/*
 * Retrofit interface for conversation and user calls. Each method returns the raw Response, so a
 * non-2xx reply does not throw. Callers read body or errorBody themselves, as AuthRepository's
 * unwrap does for getProfile.
 */
package com.velsarix.messenger.data.api

import com.velsarix.messenger.domain.models.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Conversations and users. Every call takes the "Bearer <token>" authorization header.
 */
interface MessengerApi {

    @GET(ApiConfig.Endpoints.GET_PROFILE)
    suspend fun getProfile(@Header("Authorization") token: String): Response<ApiResponse<User>>

    @GET(ApiConfig.Endpoints.GET_CONVERSATIONS)
    suspend fun getConversations(
        @Header("Authorization") token: String
    ): Response<ApiResponse<ConversationsResponse>>

    @GET(ApiConfig.Endpoints.GET_CONVERSATION)
    suspend fun getConversation(
        @Header("Authorization") token: String,
        @Path("id") conversationId: String
    ): Response<ApiResponse<ConversationResponse>>

    @POST(ApiConfig.Endpoints.CREATE_CONVERSATION)
    suspend fun createConversation(
        @Header("Authorization") token: String,
        @Body request: CreateConversationRequest
    ): Response<ApiResponse<ConversationResponse>>

    /**
     * A path starting with "/" is resolved from the host root, so any path part of the base URL is
     * not used for this call.
     */
    @POST("/api/conversations/{id}/read")
    suspend fun markConversationAsRead(
        @Header("Authorization") token: String,
        @Path("id") conversationId: String
    ): Response<ApiResponse<Unit>>

    /**
     * Uses the same path constant as getConversation, so the same address is called with DELETE.
     */
    @DELETE(ApiConfig.Endpoints.GET_CONVERSATION)
    suspend fun deleteConversation(
        @Header("Authorization") token: String,
        @Path("id") conversationId: String
    ): Response<ApiResponse<Unit>>

    /**
     * The query goes out as the q parameter, URL-encoded by Retrofit.
     */
    @GET("/api/conversations/search")
    suspend fun searchConversations(
        @Header("Authorization") token: String,
        @Query("q") query: String
    ): Response<ApiResponse<ConversationsResponse>>

    @GET(ApiConfig.Endpoints.SEARCH_USERS)
    suspend fun searchUsers(
        @Header("Authorization") token: String,
        @Query("q") query: String
    ): Response<ApiResponse<UsersResponse>>

    /**
     * Returns UserResponse, not the bare User that getProfile returns.
     */
    @GET("/api/users/{id}")
    suspend fun getUserById(
        @Header("Authorization") token: String,
        @Path("id") userId: String
    ): Response<ApiResponse<UserResponse>>
}
