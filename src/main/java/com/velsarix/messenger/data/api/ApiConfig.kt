/*
 * Holds the server hosts and the REST paths used by the Retrofit interfaces; BASE_URL picks one of
 * the private host constants and the socket connection uses the same host.
 */
package com.velsarix.messenger.data.api

object ApiConfig {
    private const val API_DOMAIN = "https://messenger-api.example:5000"
    private const val VDS_URL = "https://203.0.113.10:5000"
    private const val VM_LOCAL_URL = "https://192.168.3.43:5000"
    
    /**
     * To target another server, point BASE_URL at another constant; SOCKET_URL follows because it
     * is defined from BASE_URL.
     */
    const val BASE_URL = VDS_URL
    const val SOCKET_URL = BASE_URL
    
    object Endpoints {
        const val LOGIN = "/api/auth/login"
        const val REGISTER = "/api/auth/register"
        const val LOGOUT = "/api/auth/logout"
        const val ONBOARDING = "/api/auth/onboarding"
        
        const val GET_CONVERSATIONS = "/api/conversations"
        const val GET_CONVERSATION = "/api/conversations/{id}"
        const val CREATE_CONVERSATION = "/api/conversations"
        const val GET_MESSAGES = "/api/conversations/{id}/messages"
        const val SEND_MESSAGE = "/api/conversations/{id}/messages"
        const val UPDATE_MESSAGE = "/api/messages/{id}"
        const val DELETE_MESSAGE = "/api/messages/{id}"
        
        const val SEARCH_USERS = "/api/users/search"
        const val CHECK_USERNAME = "/api/users/check-username"
        const val GET_PROFILE = "/api/user/profile"
        const val UPDATE_PROFILE = "/api/user/profile"
        const val UPLOAD_AVATAR = "/api/user/avatar"
        const val GET_PREFIX = "/api/config/username-prefix"
        
        const val UPLOAD_FILE = "/api/files/upload"
        const val GET_FILE = "/api/files/{id}"
        
        const val ADD_REACTION = "/api/messages/{id}/reactions"
    }
}
