/*
 * Decodes a restored input or clothing image on the IO dispatcher. If that file is still selected,
 * it shows the image and its pixel size in the matching views. The input view also shows the MIME
 * type. Clothing previews are capped at 600 pixels and the input at 1600.
 */
package de.belvirio.fapp

import android.view.View
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.restoreImageCoroutine(
    clothing: Boolean,
    file: File,
    imageInfo: ImageUtils.ImageInfo
) {
    try {
        val bitmap = withContext(Dispatchers.IO) {
            ImageUtils.previewBitmap(file, if (clothing) 600 else 1600)
        }
        val activeImage = if (clothing) currentClothing else currentInput
        // The selected image may have changed while decoding
        if (activeImage?.file != file) {
            return
        }
        if (clothing) {
            binding.extraOptions.clothingImage.setImageBitmap(bitmap)
            binding.extraOptions.clothingImage.visibility = View.VISIBLE
            binding.extraOptions.clothingInfo.text =
                "${imageInfo.width} × ${imageInfo.height}"
        } else {
            binding.originalImage.setImageBitmap(bitmap)
            // The source UI is refreshed after the new bitmap is in place.
            updateSourceUi()
            binding.originalInfo.text =
                "${imageInfo.width} × ${imageInfo.height} · ${imageInfo.mime}"
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any failure other than cancellation is shown with the exception's message.
        showError("Bild konnte nicht wiederhergestellt werden: ${e.message}")
    }
}
