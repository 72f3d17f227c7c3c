package de.belvirio.fapp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

object ImageUtils {
    data class ImageInfo(val file: File, val width: Int, val height: Int, val mime: String)

    /**
     * Copies a picked or shared image into app storage as "<prefix>_<random>.<ext>", replacing
     * the earlier copies of that prefix. A stream that is no image is deleted again and throws.
     */
    fun copyUriToCache(context: Context, uri: Uri, prefix: String): ImageInfo {
        val directory = File(context.filesDir, "images").also { it.mkdirs() }
        val target = File(directory, "${prefix}_${UUID.randomUUID()}")
        context.contentResolver.openInputStream(uri).use { input ->
            requireNotNull(input) { "Datei kann nicht geöffnet werden" }
            target.outputStream().use { input.copyTo(it) }
        }
        val info = runCatching { imageInfoFromFile(target, context.contentResolver.getType(uri)) }
            .onFailure { target.delete() }
            .getOrThrow()
        val named = File(directory, "${target.name}.${extension(info.mime)}")
        check(target.renameTo(named)) { "Bild konnte nicht gespeichert werden" }
        directory.listFiles { file -> file.name.startsWith("${prefix}_") && file != named }
            ?.forEach(File::delete)
        return info.copy(file = named)
    }

    /** Reads the size and type without decoding the pixels; throws when the file is no image. */
    fun imageInfoFromFile(file: File, mime: String?): ImageInfo {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        require(bounds.outWidth > 0 && bounds.outHeight > 0) { "Keine lesbare Bilddatei" }
        return ImageInfo(file, bounds.outWidth, bounds.outHeight, bounds.outMimeType ?: mime ?: "image/png")
    }

    /** Decodes the file sampled down by powers of two until both sides fit in maxSize. */
    fun previewBitmap(file: File, maxSize: Int = 1600): Bitmap {
        val info = imageInfoFromFile(file, null)
        var sample = 1
        while (info.width / (sample * 2) >= maxSize || info.height / (sample * 2) >= maxSize) sample *= 2
        return BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: error("Bild konnte nicht dekodiert werden")
    }

    /** Writes a generated result to results/ in app storage. */
    fun writeResult(context: Context, bytes: ByteArray, mime: String): File {
        val directory = File(context.filesDir, "results").also { it.mkdirs() }
        return File(directory, "fapp_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(8)}.${extension(mime)}")
            .also { it.writeBytes(bytes) }
    }

    /**
     * Scales the result to cover exactly width × height and crops the overhang evenly, so the
     * output has the original's geometry without distortion. Returns the encoded bytes and mime.
     */
    fun restoreExactGeometry(bytes: ByteArray, width: Int, height: Int, mime: String): Pair<ByteArray, String> {
        val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: error("Ergebnisbild konnte nicht dekodiert werden")
        if (source.width == width && source.height == height) return bytes to mime
        val scale = maxOf(width.toFloat() / source.width, height.toFloat() / source.height)
        val cropWidth = (width / scale).toInt().coerceIn(1, source.width)
        val cropHeight = (height / scale).toInt().coerceIn(1, source.height)
        val left = (source.width - cropWidth) / 2
        val top = (source.height - cropHeight) / 2
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(output).drawBitmap(
            source, Rect(left, top, left + cropWidth, top + cropHeight), Rect(0, 0, width, height),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        val jpeg = mime == "image/jpeg"
        val encoded = ByteArrayOutputStream().use { stream ->
            output.compress(if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 95, stream)
            stream.toByteArray()
        }
        return encoded to if (jpeg) "image/jpeg" else "image/png"
    }

    private fun extension(mime: String) = when (mime) {
        "image/jpeg" -> "jpg"
        "image/webp" -> "webp"
        "image/gif" -> "gif"
        else -> "png"
    }
}
