/*
 * Deletes finished queue entries on the IO dispatcher and shows any failure as an error message.
 */
package de.belvirio.fapp

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.clearCompletedEntries() {
    try {
        withContext(Dispatchers.IO) {
            queue.deleteCompletedEntries()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        showError(e.message ?: "Fertige Einträge konnten nicht gelöscht werden")
    }
}
