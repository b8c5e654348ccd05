/*
 * Each test maps sample inputs to their expected result and compares the whole map in one
 * assertion, so a failure prints every case, not only the first.
 */
package com.velsarix.messenger.ui.theme

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The Register form's rules at their edges (Robolectric: isValidEmail reads android.util.Patterns). */
@RunWith(AndroidJUnit4::class)
class ValidationTest {
    @Test
    fun emailNeedsAnAtAndADottedDomain() {
        val cases = mapOf(
            "ann@krum.test" to true, "a.b+c@mail.krum.test" to true,
            "ann.krum.test" to false, "ann@krum" to false, "@krum.test" to false, "ann @krum.test" to false, "" to false
        )
        assertEquals(cases, cases.mapValues { it.key.isValidEmail() })
    }

    @Test
    fun usernameIsFiveToThirtyTwoEnglishLettersDigitsOrUnderscores() {
        // The length bounds are tested at their edges: four characters fail, five pass, 32 pass
        // and 33 fail.
        val cases = mapOf(
            "ann1" to false, "ann_1" to true, "A".repeat(32) to true, "A".repeat(33) to false,
            "анна_1" to false, "ann-krum" to false, "ann krum" to false
        )
        assertEquals(cases, cases.mapValues { it.key.isValidUsername() })
    }

    @Test
    fun passwordStrengthCountsLengthStepsAndCharacterClasses() {
        // The table gives one point for each character class present and one for each length step
        // reached, at 8 and at 12. "Abcdefgh1!" has four classes and reaches 8, so it scores 5;
        // two more letters reach 12, so it scores 6.
        val cases = mapOf(
            "abcdefg" to 1, "abcdefgh" to 2, "abcdefghijk" to 2, "abcdefghijkl" to 3,
            "A" to 1, "7" to 1, "!" to 1, "" to 0, "Abcdefgh1!" to 5, "Abcdefghij1!" to 6
        )
        assertEquals(cases, cases.mapValues { passwordStrength(it.key) })
    }
}
