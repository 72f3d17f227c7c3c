/*
 * Removes all queue entries through the activity's queue, on the calling thread.
 */
package de.belvirio.fapp

fun MainActivity.clearAllQueueEntries() {
    queue.deleteAllEntries()
}
