/*
 * Builds a preview bitmap for a file via ImageUtils, possibly null.
 */
package de.belvirio.fapp

import android.graphics.Bitmap

import java.io.File

fun previewFile(file: File): Bitmap? =
    ImageUtils.previewBitmap(file)
