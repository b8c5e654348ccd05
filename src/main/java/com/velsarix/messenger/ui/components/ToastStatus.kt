/*
 * Status values a toast can show; ToastState uses CONNECTING as its default.
 */
package com.velsarix.messenger.ui.components

enum class ToastStatus {
    CONNECTING,
    SUCCESS,
    ERROR
}
