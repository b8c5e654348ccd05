package com.velsarix.messenger.ui.theme

import android.util.Patterns

/**
 * True for an address that Android's e-mail pattern accepts, e.g. "a@b.co".
 */
fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * English letters, digits and _ only, 5 to 32 characters.
 */
fun String.isValidUsername(): Boolean = matches(Regex("^[A-Za-z0-9_]{5,32}$"))
