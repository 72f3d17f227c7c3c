package de.belvirio.fapp

import android.graphics.Bitmap
import android.net.Uri

suspend fun MainActivity.clothingUriLoad(uri: Uri): Pair<ImageUtils.ImageInfo, Bitmap> {
    val info = ImageUtils.copyUriToCache(this, uri, "clothing")
    return try {
        val preview = ImageUtils.previewBitmap(info.file, 600)
        info to preview
    } catch (error: Exception) {
        // Drop the cached copy when no preview can be built from it
        info.file.delete()
        // Rethrown so callers still see the failure; a cached copy survives only with a preview.
        throw error
    }
}
