/*
 * Pairs the two Web Push key strings, the p256dh public key and the auth secret.
 */
package com.velsarix.messenger.data.push

data class PushKeys(
    val p256dh: String,
    val auth: String
)
