/*
 * Makes a result image the new input by loading its info and preview on IO, then updating state
 * and UI on the calling context.
 */
package de.belvirio.fapp

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.useResultAsOriginal(file: File, mime: String) {
    // runCatching also catches CancellationException, so onFailure rethrows it instead of
    // reporting it.
    runCatching {
        val info = withContext(Dispatchers.IO) { loadImageInfo(file, mime) }
        val preview = withContext(Dispatchers.IO) { previewFile(file) }
        info to preview
    }.onSuccess { (info, preview) ->
        currentInput = info
        editorSettings.rememberImage("input", info)
        binding.originalImage.setImageBitmap(preview)
        updateSourceUi()
        binding.originalInfo.text = "${info.width} × ${info.height} · ${info.mime}"
        binding.statusLabel.text = "Ergebnis ist jetzt das Original"
        // The result view closes only after the new original is shown.
        closeResult()
        binding.scrollRoot.smoothScrollTo(0, 0)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        showError(error.message ?: "Fehler")
    }
}
