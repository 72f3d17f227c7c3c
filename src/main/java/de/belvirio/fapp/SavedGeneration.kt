package de.belvirio.fapp

import java.io.File

/**
 * A finished job's result file. galleryLocation names the gallery folder until the save gives
 * the MediaStore URI.
 */
data class SavedGeneration(
    val file: File,
    val mime: String,
    val privacyMessage: String,
    val galleryLocation: String = if (mime.startsWith("video/")) "Filme/fapp" else "Bilder/fapp",
    val saveError: String? = null,
    val exportWarning: String? = null,
) {
    val isVideo: Boolean get() = mime.startsWith("video/")

    /** The job's status line, e.g. "Fertig · Galerie: <error>". */
    val status: String
        get() = listOfNotNull("Fertig", saveError?.let { "Galerie: $it" }, exportWarning).joinToString(" · ")
}
