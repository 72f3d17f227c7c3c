/*
 * Copies a local file into the shared Pictures/fapp/ or Movies/fapp/ folder, chosen by whether the
 * MIME type starts with video/. An existing row with the same name and folder is returned if
 * published or reused if pending; otherwise a pending row is inserted, filled, then published, and
 * deleted again if any step fails.
 */
package de.belvirio.fapp

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** Veröffentlicht Ergebnisse über MediaStore in der Galerie. */
object GalleryStore {
    /**
     * Serializes calls within this process so two saves of the same name cannot both miss the
     * query and insert duplicate rows.
     */
    @Synchronized
    fun save(context: Context, file: File, mime: String): Uri {
        val resolver = context.contentResolver
        val video = mime.startsWith("video/")
        val collection = if (video) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            else MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val directory = if (video) "Movies/fapp/" else "Pictures/fapp/"
        val existing = resolver.query(
            collection,
            arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.IS_PENDING),
            "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND ${MediaStore.MediaColumns.RELATIVE_PATH} = ?",
            arrayOf(file.name, directory), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val uri = ContentUris.withAppendedId(collection, cursor.getLong(0))
                // A published file of that name is returned without copying, so newer content
                // under the same name is not written.
                if (cursor.getInt(1) == 0) return uri
                uri
            } else null
        }
        val uri = existing ?: resolver.insert(collection, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }) ?: error("MediaStore konnte keine Datei anlegen")
        try {
            // Mode wt truncates, so leftover bytes from a reused pending row do not remain.
            val output = resolver.openOutputStream(uri, "wt") ?: error("Ausgabedatei konnte nicht geöffnet werden")
            output.use { file.inputStream().use { input -> input.copyTo(it) } }
            val published = resolver.update(uri,
                ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
            check(published == 1) { "Ergebnis konnte nicht in der Galerie veröffentlicht werden" }
            return uri
        } catch (error: Exception) {
            runCatching { resolver.delete(uri, null, null) }
            throw error
        }
    }
}
