/*
 * Starts three collectors in the given scope that keep the queue view and status label current
 * until that scope is cancelled.
 */
package de.belvirio.fapp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun MainActivity.observeGenerationState(scope: CoroutineScope) {
    scope.launch {
        queue.jobs.collect { renderQueue(it) }
    }
    scope.launch {
        GenerationStore.notice.collect { message ->
            message?.let { binding.statusLabel.text = it }
        }
    }
    scope.launch {
        // Re-renders the current queue snapshot whenever the running state changes.
        GenerationStore.running.collect { renderQueue(queue.jobs.value) }
    }
}
