package com.velsarix.messenger.ui.theme

// Progress of the strength bar, out of six levels
private class PasswordStrengthFraction(private val strength: Int) : () -> Float {
    /**
     * Level 3 gives 0.5. Input outside 0..6 is not clamped.
     */
    override fun invoke(): Float = strength / 6f
}
