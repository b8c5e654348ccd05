package com.velsarix.messenger.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Pop up inclusive to Register screen.
 */
internal object RegisterPopUpInclusive : (PopUpToBuilder) -> Unit {
    /**
     * Inclusive also removes the Register entry itself, not only the entries above it.
     */
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
