/*
 * Error reply body: error text, optional detail message and status code.
 */
package com.velsarix.messenger.data.api

data class ErrorResponse(
    val error: String,
    val message: String? = null,
    val statusCode: Int? = null
)
