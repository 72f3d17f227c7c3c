/*
 * Finds the job in the shared queue. When the job has no existing video file, it shows a not-found
 * state with the buttons disabled. Otherwise it plays the file in a VideoView with a play/pause
 * toggle, and a save button copies the file to the gallery off the main thread.
 */
package de.belvirio.fapp

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import de.belvirio.fapp.databinding.ActivityVideoPlayerBinding
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Plays the video result of the queue job named by the extra "video_job_id". */
class VideoPlayerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVideoPlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeVideoButton.setOnClickListener { finish() }
        val queue = GenerationStore.get(this)
        val job = queue.jobs.value.firstOrNull { it.id == intent.getStringExtra("video_job_id") }
        // A result counts only if it is a video and its file still exists.
        val result = job?.result?.takeIf { it.isVideo && it.file.exists() }
        if (job == null || result == null) {
            binding.videoStatus.text = "Video nicht gefunden"
            binding.playVideoButton.isEnabled = false
            binding.saveVideoButton.isEnabled = false
            // Returning here leaves the play and save buttons without listeners.
            return
        }
        binding.videoTitle.text = job.title
        // An export warning takes priority over the privacy message.
        binding.videoStatus.text = result.exportWarning ?: result.privacyMessage
        binding.videoView.setVideoPath(result.file.absolutePath)
        binding.videoView.setOnCompletionListener { binding.playVideoButton.setText(R.string.video_play) }
        binding.playVideoButton.setOnClickListener {
            if (binding.videoView.isPlaying) binding.videoView.pause() else binding.videoView.start()
            // The label is set after toggling, so it names the next action.
            binding.playVideoButton.setText(if (binding.videoView.isPlaying) R.string.video_pause else R.string.video_play)
        }
        binding.saveVideoButton.setOnClickListener {
            lifecycleScope.launch {
                runCatching {
                    withContext(Dispatchers.IO) {
                        // The value returned by GalleryStore.save is stored as text on the job
                        // through recordGallerySave.
                        queue.recordGallerySave(job.id, GalleryStore.save(applicationContext, result.file, result.mime).toString())
                    }
                }.onSuccess {
                    binding.videoStatus.text = "Gespeichert in Filme/fapp"
                }.onFailure { error ->
                    if (error is CancellationException) throw error
                    binding.videoStatus.text = error.message ?: "Speichern fehlgeschlagen"
                    Toast.makeText(this@VideoPlayerActivity, binding.videoStatus.text, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
