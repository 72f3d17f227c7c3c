/*
 * Copies the image behind a Uri into the cache under the given prefix.
 */
package de.belvirio.fapp

import android.net.Uri

suspend fun MainActivity.clothingUriCopy(uri: Uri, prefix: String): ImageUtils.ImageInfo = ImageUtils.copyUriToCache(this, uri, prefix)
