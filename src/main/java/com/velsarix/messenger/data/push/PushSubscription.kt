/*
 * Couples a push endpoint string with the PushKeys used for that subscription.
 */
package com.velsarix.messenger.data.push

data class PushSubscription(
    val endpoint: String,
    val keys: PushKeys
)
