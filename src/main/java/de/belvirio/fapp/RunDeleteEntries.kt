/*
 * Clears all queue entries on the IO dispatcher and reports any failure through showError.
 */
package de.belvirio.fapp

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.runDeleteEntries() {
    try {
        withContext(Dispatchers.IO) { clearAllQueueEntries() }
    } catch (cancelled: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of showing an error.
        throw cancelled
    } catch (error: Exception) {
        showError(error.message ?: "Einträge konnten nicht gelöscht werden")
    }
}
