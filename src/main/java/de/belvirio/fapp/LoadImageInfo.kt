/*
 * Wraps ImageUtils to read image info from a file and MIME type.
 */
package de.belvirio.fapp

import java.io.File

fun loadImageInfo(file: File, mime: String): ImageUtils.ImageInfo =
    ImageUtils.imageInfoFromFile(file, mime)
