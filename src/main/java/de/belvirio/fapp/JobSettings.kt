package de.belvirio.fapp

import android.content.SharedPreferences

object JobSettings {
    /** The limit the concurrency buttons store as a string, 1 to 4; 1 when unset. */
    fun concurrentJobs(preferences: SharedPreferences): Int =
        preferences.getString("control_concurrentJobsSpinner", null)?.toIntOrNull()
            ?.coerceIn(1, GenerationQueue.MAX_CONCURRENT_JOBS) ?: 1
}
