package de.belvirio.fapp

fun MainActivity.deleteEntriesInBackground() {
    // Unlike clearing completed entries, this runs on the calling thread and catches nothing.
    queue.deleteAllEntries()
}
