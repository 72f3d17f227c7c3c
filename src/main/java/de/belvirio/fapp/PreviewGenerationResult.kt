/*
 * Private helper turning a saved generation's file into a preview bitmap.
 */
package de.belvirio.fapp

import android.graphics.Bitmap

private fun previewGenerationResult(result: SavedGeneration): Bitmap? =
    ImageUtils.previewBitmap(result.file)
