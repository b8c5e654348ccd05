/*
 * Immutable user record made of three strings: uid, name and photo URL.
 */
package com.velsarix.messenger.model

data class User(
    val uid: String,
    val name: String,
    val photoUrl: String
)
