/*
 * Common reply envelope: success flag, optional payload, message and error text.
 */
package com.velsarix.messenger.data.api

data class ApiResponse<T>(
    val success: Boolean,
    val data: T? = null,
    val message: String? = null,
    val error: String? = null
)
