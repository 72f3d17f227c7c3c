/*
 * Deletes a queued generation entry on the IO dispatcher and shows failures as an error message
 * instead of throwing them.
 */
package de.belvirio.fapp

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.deleteQueueEntry(job: QueuedGeneration) {
    try {
        withContext(Dispatchers.IO) {
            queue.deleteEntry(job.id)
        }
    } catch (cancelled: CancellationException) {
        // Rethrown so that cancelling the caller is not shown as a failed deletion.
        throw cancelled
    } catch (error: Exception) {
        showError(error.message ?: "Eintrag konnte nicht gelöscht werden")
    }
}
