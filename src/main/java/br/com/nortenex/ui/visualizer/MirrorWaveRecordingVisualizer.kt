/*
 * Draws a recording's amplitude history as a waveform mirrored to the left and right of the
 * horizontal centre. The newest amplitude sits at the centre and older ones move outward. Each
 * value is scaled by the largest amplitude, so the loudest one reaches the top edge. An optional
 * middle line is drawn first, so the wave lies over it.
 */
package br.com.nortenex.ui.visualizer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

class MirrorWaveRecordingVisualizer(
    private val samples: Int = 50,
    private val wavePaint: Paint = Paint().apply {
        color = Color.BLACK
        strokeWidth = 2F
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        flags = Paint.ANTI_ALIAS_FLAG
        strokeJoin = Paint.Join.BEVEL
    },
    private val middleLinePaint: Paint? = null
) : RecordingVisualizer {
    override fun drawGraphics(
        canvas: Canvas,
        width: Float,
        height: Float,
        offsetX: Float,
        offsetY: Float,
        amplitudes: List<Float>
    ) {
        middleLinePaint?.let { paint ->
            canvas.drawLine(
                0f,
                height / 2f,
                width,
                height / 2f,
                paint
            )
        }

        // Pads with zeros in front when there are fewer values than samples, then reverses the
        // list so index 0 is the newest. For example, 50 samples and 30 amplitudes give 20 zeros,
        // and these end up at the outer edges.
        val drawSamplesList = if (amplitudes.size < samples) {
            (List(samples - amplitudes.size) { 0F } + amplitudes).reversed()
        } else {
            amplitudes.takeLast(samples).reversed()
        }

        // The scale comes from every amplitude, not just the drawn window. If the list is empty,
        // only the middle line is drawn. A silent recording (maximum 0) is scaled by 1, so its
        // wave is flat at the middle.
        val maxAmp = amplitudes.maxOrNull()?.let { if (it == 0f) 1f else it }

        if (maxAmp != null) {
            // Right line
            var rightStartX = width / 2f
            // Left line
            var leftStartX = width / 2f
            val halfWidth = width / 2f
            // With width 400 and 50 samples the step is 4. The newest point is at x 200, and the
            // 49 later points end at 396 on the right and 4 on the left.
            val sampleStep = halfWidth / samples

            val rightLine = Path().apply {
                moveTo(width / 2, height / 2f - (drawSamplesList.first() / maxAmp) * height / 2f)
            }
            val leftLine = Path().apply {
                moveTo(width / 2, height / 2f - (drawSamplesList.first() / maxAmp) * height / 2f)
            }
            // The newest sample was already placed by moveTo, so only the remaining samples minus
            // one are added here.
            drawSamplesList.takeLast(samples - 1)
                .forEach { sample ->
                    val y = height / 2f - (sample / maxAmp) * height / 2f
                    leftLine.lineTo(leftStartX - sampleStep, y)
                    rightLine.lineTo(rightStartX + sampleStep, y)
                    rightStartX += sampleStep
                    leftStartX -= sampleStep
                }
            val path = Path().apply {
                addPath(leftLine)
                addPath(rightLine)
            }
            canvas.drawPath(path, wavePaint)
        }
    }
}
