package de.belvirio.fapp

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Remembers the chosen key file and reads FAL_KEY and FAL_ADMIN_KEY from it. */
object KeyFileStore {
    private const val KEY = "key_file_uri"

    private fun preferences(context: Context) =
        context.getSharedPreferences("fapp_settings", Context.MODE_PRIVATE)

    /** Content URIs keep their read grant across restarts. */
    fun rememberUri(context: Context, uri: Uri) {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        preferences(context).edit().putString(KEY, uri.toString()).apply()
    }

    fun rememberedUri(context: Context): Uri? = preferences(context).getString(KEY, null)?.let(Uri::parse)

    /**
     * Reads lines such as FAL_KEY=… (optionally with "export" and quotes). Null without a file or
     * without FAL_KEY.
     */
    fun load(context: Context, uri: Uri? = rememberedUri(context)): FalKeys? {
        uri ?: return null
        val text = context.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString() } ?: return null
        val values = text.lines().mapNotNull { line ->
            val entry = line.trim().removePrefix("export ").split('=', limit = 2)
            if (entry.size == 2) entry[0].trim() to entry[1].trim().trim('"', '\'') else null
        }.toMap()
        val falKey = values["FAL_KEY"]?.takeIf { it.isNotBlank() } ?: return null
        return FalKeys(falKey, values["FAL_ADMIN_KEY"]?.takeIf { it.isNotBlank() })
    }
}
