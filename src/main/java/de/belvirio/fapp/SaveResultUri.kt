/*
 * Saves the file to the gallery, records the returned Uri on the queue entry when an id is given,
 * and returns that Uri.
 */
package de.belvirio.fapp

import android.net.Uri
import java.io.File

fun MainActivity.saveResultUri(file: File, mime: String, entryId: String?): Uri {
    val savedUri = GalleryStore.save(applicationContext, file, mime)
    entryId?.let { queue.recordGallerySave(it, savedUri.toString()) }
    return savedUri
}
