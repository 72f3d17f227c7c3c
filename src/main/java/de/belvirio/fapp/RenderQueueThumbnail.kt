/*
 * Decodes a 160-pixel preview for a queue row on the IO dispatcher and sets it only if the row
 * still points at that file. Video results get a frame thumbnail. Any failure shows the app icon
 * instead.
 */
package de.belvirio.fapp

import android.media.ThumbnailUtils
import android.util.Size
import de.belvirio.fapp.databinding.ViewGenerationJobBinding
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renderQueueThumbnail(
    row: ViewGenerationJobBinding,
    thumbnail: File,
    job: QueuedGeneration
) {
    try {
        val bitmap = withContext(Dispatchers.IO) {
            // A missing result counts as not a video and takes the image path.
            if (job.result?.isVideo == true) {
                ThumbnailUtils.createVideoThumbnail(thumbnail, Size(160, 160), null)
            } else {
                ImageUtils.previewBitmap(thumbnail, 160)
            }
        }
        // Only apply if the row still shows this thumbnail
        if (row.jobThumbnail.tag == thumbnail.absolutePath) {
            row.jobThumbnail.setImageBitmap(bitmap)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        row.jobThumbnail.setImageResource(R.drawable.fapp_icon)
    }
}
