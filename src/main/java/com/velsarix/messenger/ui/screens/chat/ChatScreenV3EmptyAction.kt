/*
 * A callback object that does nothing when it is invoked.
 */
package com.velsarix.messenger.ui.screens.chat

private object ChatScreenV3EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
