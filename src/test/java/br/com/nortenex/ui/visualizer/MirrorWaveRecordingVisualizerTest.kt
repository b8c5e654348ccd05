/*
 * Robolectric tests that capture the single path the mirror-wave visualizer draws and check the
 * shape of its points. A Canvas subclass records the path passed to drawPath. That path is
 * flattened into points, and the tests compare their x and y values.
 */
package br.com.nortenex.ui.visualizer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import kotlin.math.roundToInt

/** The wave's points, as drawn on a 100 x 40 canvas with 5 samples (a step of 10 each side). */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MirrorWaveRecordingVisualizerTest {
    private fun wavePoints(amplitudes: List<Float>): Set<Pair<Int, Float>> {
        var wave: Path? = null
        val canvas = object : Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)) {
            override fun drawPath(path: Path, paint: Paint) {
                // If drawPath runs more than once, only the last path is kept.
                wave = path
            }
        }
        MirrorWaveRecordingVisualizer(samples = 5).drawGraphics(canvas, 100f, 40f, 0f, 0f, amplitudes)
        // approximate returns flat triples of fraction, x and y, and chunked(3) drops the
        // fraction. x is rounded so that mirrored points compare exactly.
        return wave!!.approximate(0.5f).toList().chunked(3).map { it[1].roundToInt() to it[2] }.toSet()
    }

    @Test
    fun leftHalfMirrorsTheRightAboutTheCentre() {
        val points = wavePoints(listOf(1f, 4f, 2f, 3f, 4f))
        assertEquals(setOf(10, 20, 30, 40, 50, 60, 70, 80, 90), points.map { it.first }.toSet())
        assertEquals(points, points.map { (x, y) -> 100 - x to y }.toSet())
    }

    @Test
    fun silentRecordingIsAFlatLineAtTheMiddle() {
        val points = wavePoints(listOf(0f, 0f, 0f))
        assertTrue(points.isNotEmpty())
        // A silent input must put every point at 20, half of the 40 pixel height.
        assertEquals(setOf(20f), points.map { it.second }.toSet())
    }
}
