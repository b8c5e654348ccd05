package com.velsarix.messenger.ui.theme

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Progress of the strength bar, out of six levels
private class PasswordStrengthFraction(private val strength: Int) : () -> Float {
    /**
     * Level 3 gives 0.5. Input outside 0..6 is not clamped.
     */
    override fun invoke(): Float = strength / 6f
}

/**
 * One level for each of: 8+ characters, 12+ characters, a lowercase letter, an uppercase letter, a
 * digit, any other character. Gives 0..6.
 */
internal fun passwordStrength(password: String): Int = listOf(
    password.length >= 8,
    password.length >= 12,
    password.any { it.isLowerCase() },
    password.any { it.isUpperCase() },
    password.any { it.isDigit() },
    password.any { !it.isLetterOrDigit() }
).count { it }

/**
 * Strength bar under the password field, with a word for the level. Nothing shows while the
 * password is empty.
 */
@Composable
fun PasswordStrengthIndicator(password: String, modifier: Modifier = Modifier) {
    if (password.isEmpty()) return
    val strength = passwordStrength(password)
    val (color, label) = when {
        strength <= 2 -> Error to "Слабый пароль"
        strength <= 4 -> AccentOrange to "Средний пароль"
        else -> AccentGreen to "Надёжный пароль"
    }
    Column(modifier = modifier) {
        LinearProgressIndicator(
            progress = remember(strength) { PasswordStrengthFraction(strength) },
            modifier = Modifier.fillMaxWidth(),
            color = color
        )
        Text(label, style = MaterialTheme.typography.labelSmall, color = color)
    }
}
