package de.belvirio.fapp

import android.content.Context
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow

/** The app's one queue and the state that the service shares with the screens. */
internal object GenerationStore {
    /** The client every generation and account request goes through. */
    @Volatile
    var api = FalApi()
    /** A message for the status line, such as a job added or a stopped queue. */
    val notice = MutableStateFlow<String?>(null)
    /** True while GenerationService runs. */
    val running = MutableStateFlow(false)
    private var queue: Pair<File, GenerationQueue>? = null

    /**
     * Loads the queue from app storage once; jobs that were sending when the app died are
     * recovered then.
     */
    @Synchronized
    fun get(context: Context): GenerationQueue {
        val directory = File(context.applicationContext.filesDir, "queue")
        queue?.takeIf { it.first == directory }?.let { return it.second }
        return GenerationQueue(directory).also {
            it.recoverInterrupted()
            queue = directory to it
        }
    }
}
