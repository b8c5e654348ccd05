/*
 * Tracks one form field's check: idle, running, passed or failed.
 */
package com.velsarix.messenger.ui.theme

/**
 * State of a form field check: None while the field is empty, Checking while a check runs.
 */
enum class ValidationState {
    None,
    Checking,
    Valid,
    Invalid
}
