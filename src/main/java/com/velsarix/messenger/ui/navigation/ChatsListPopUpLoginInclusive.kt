package com.velsarix.messenger.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Pop up inclusive to Login screen.
 */
internal object ChatsListPopUpLoginInclusive : (PopUpToBuilder) -> Unit {
    /**
     * Inclusive makes the pop remove the Login entry itself as well.
     */
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
