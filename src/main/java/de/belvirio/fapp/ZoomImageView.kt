/*
 * Rebuilds the image matrix from scratch on every zoom change and every size change: scale to fit,
 * centre, then scale about the view's centre.
 */
package de.belvirio.fapp

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Shows its image fitted and centred, zoomed about the centre by zoomBy from 1× to 8×. */
class ZoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    private var zoom = 1f

    init {
        scaleType = ScaleType.MATRIX
    }

    fun zoomBy(factor: Float) {
        // A zoom of 6 × 2 = 12 is clamped to 8, and zooming out stops at the fitted size.
        zoom = (zoom * factor).coerceIn(1f, 8f)
        applyZoom()
    }

    fun resetZoom() {
        zoom = 1f
        applyZoom()
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        applyZoom()
    }

    private fun applyZoom() {
        val image = drawable ?: return
        // Does nothing until the view is laid out and the drawable has a size.
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        // Fit scale example: a 2000×2000 image in a 1000×500 view gets 0.25, is drawn at 500×500
        // and is shifted 250 px to the right.
        val fit = minOf(width.toFloat() / image.intrinsicWidth, height.toFloat() / image.intrinsicHeight)
        imageMatrix = Matrix().apply {
            setScale(fit, fit)
            postTranslate((width - image.intrinsicWidth * fit) / 2, (height - image.intrinsicHeight * fit) / 2)
            postScale(zoom, zoom, width / 2f, height / 2f)
        }
    }
}
