/*
 * Each test builds a bare ComponentActivity through show, puts one composable in it and drives it
 * with the empty compose rule, which finds that activity's composition rather than launching its
 * own. NATIVE graphics mode makes Robolectric rasterize real pixels, and the mdpi qualifier makes
 * one dp one pixel, so the waveform test can read pixels at dp positions. The toast and voice
 * tests move the compose clock by hand, so every delay is counted in exact milliseconds.
 */
package com.velsarix.messenger.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Components drawn alone in an activity: the toast's timer, the voice button's gestures, the waveform's bars. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class ComponentsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The activity is returned so a test can draw its window. setup takes it through to the
     * resumed state before the content is set.
     */
    private fun show(content: @Composable () -> Unit): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent(content = content) }

    @Test
    fun aToastShownOverAnotherStaysForItsOwnDelay() {
        val toast = mutableStateOf(ToastState())
        show { ToastManager(toast.value) }
        // With auto-advance off, only advanceTimeBy moves time. The first toast shows at 0 ms and
        // the second replaces it at 2000 ms. The second is still there at 4000 ms, after the first
        // toast's 3 s would have run out, and is gone by 6000 ms.
        compose.mainClock.autoAdvance = false
        toast.showConnecting("Первый")
        compose.waitForIdle()
        compose.mainClock.advanceTimeBy(2_000)
        toast.showSuccess("Второй")
        compose.waitForIdle()
        compose.mainClock.advanceTimeBy(2_000) // past the first toast's 3 s
        compose.onNodeWithText("Второй").assertExists()
        compose.mainClock.advanceTimeBy(2_000)
        compose.onNodeWithText("Второй").assertDoesNotExist()
    }

    @Test
    fun voiceButtonRecordsWhileHeldAndCancelsOnASlideLeft() {
        val calls = mutableListOf<String>()
        // The callbacks write this state back into isRecording, as a parent screen would, so the
        // button sees its own recording start and stop.
        var recording by mutableStateOf(false)
        show {
            Box {
                VoiceRecordButton(
                    isRecording = recording,
                    isLocked = false,
                    onStartRecording = { calls += "start"; recording = true },
                    onStopRecording = { calls += "stop"; recording = false },
                    onCancelRecording = { calls += "cancel"; recording = false },
                    onLockRecording = { calls += "lock" }
                )
            }
        }
        val button = compose.onNodeWithContentDescription("Record voice message")
        // Press 0 holds for a second and lifts in place, giving start then stop. Press 1 holds as
        // long, then slides 200 px (200 dp at mdpi) left before lifting, giving start then cancel.
        // Lock must never be called.
        repeat(2) { press ->
            button.performTouchInput { down(center) }
            compose.mainClock.advanceTimeBy(1_000)
            if (press == 1) button.performTouchInput { moveBy(Offset(-200f, 0f)) }
            button.performTouchInput { up() }
        }
        assertEquals(listOf("start", "stop", "start", "cancel"), calls)
    }

    @Test
    fun waveformWithMoreAmplitudesThanBarsStaysInsideItsCanvas() {
        // 150 dp at 3 + 2 dp a bar gives 30 bars; 45 amplitudes must not draw 45 of them.
        val activity = show {
            Box(Modifier.size(300.dp, 40.dp).background(Color.White)) {
                WaveformVisualizer(List(45) { 1f }, Modifier.size(150.dp, 40.dp), barColor = Color.Black)
            }
        }
        compose.waitForIdle()
        val view = activity.window.decorView
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(screen))
        // Pixel x 1 lies in the first bar. x 201 lies outside the 150 dp canvas, over the white
        // Box. If all 45 bars were drawn at 5 px each, bar index 40 would cover x 200 to 202, so
        // white there shows drawing stopped at 30 bars.
        assertEquals(android.graphics.Color.BLACK, screen.getPixel(1, 20))
        assertEquals(android.graphics.Color.WHITE, screen.getPixel(201, 20))
    }
}
