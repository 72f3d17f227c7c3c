/*
 * Builds a preview bitmap from the cached file of an image.
 */
package de.belvirio.fapp

import android.graphics.Bitmap

suspend fun MainActivity.clothingPreview(info: ImageUtils.ImageInfo): Bitmap = ImageUtils.previewBitmap(info.file)
