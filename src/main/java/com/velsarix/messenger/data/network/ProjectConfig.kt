/*
 * Holds a project's name, version and feature list, plus optional username prefix, file size limit
 * and media types.
 */
package com.velsarix.messenger.data.network

data class ProjectConfig(
    val projectName: String,
    val version: String,
    val features: List<String>,
    val usernamePrefix: String?,
    val maxFileSize: Long?,
    val supportedMediaTypes: List<String>?
)
