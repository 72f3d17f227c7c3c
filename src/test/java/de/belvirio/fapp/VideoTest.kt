/*
 * Tests the video effect, the first selectable effect marked isVideo. The first test follows a job
 * from prompt to a stored .mp4 that VideoPlayerActivity plays. The second resumes a RUNNING job
 * whose video file already exists and finishes it from that file. The third checks the locally
 * computed price after changing duration and audio, and how the player answers a job id it does
 * not know.
 */
package de.belvirio.fapp

import android.content.Intent
import android.widget.TextView
import androidx.core.view.isVisible
import java.io.File
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoTest : FappTestSupport() {
    private val kling get() = Effects.selectable.first { it.isVideo }

    @Test
    fun aKlingJobEndsWithItsVideoAndThePlayerPlaysIt() {
        val activity = launch()
        chooseKeyFile(activity)
        pickPhoto(activity)
        selectEffect(activity, kling.slug)
        waitFor { activity.binding.priceLabel.text == "Kosten: ca. 0,35 USD / Video" }
        activity.binding.promptEdit.setText("Die Person winkt")
        activity.binding.generateButton.performClick()
        runStartedService()
        waitFor { jobs().firstOrNull()?.state == GenerationState.SUCCEEDED }

        val job = jobs().single()
        val result = job.result!!
        // The video is stored under results as kling_<job id>.mp4.
        assertEquals(File(app.filesDir, "results/kling_${job.id}.mp4"), result.file)
        assertTrue(result.isVideo)
        // No codecs under Robolectric: the original is kept with the warning, and the job is done.
        assertTrue(result.exportWarning!!.startsWith("720p-Export fehlgeschlagen"))
        val row = activity.binding.queueItems.getChildAt(0)
        waitFor { row.findViewById<TextView>(R.id.jobStatus)!!.text.toString() == "Fertig" }
        assertEquals("Fertig", row.findViewById<TextView>(R.id.jobStatus)!!.text.toString())
        // A video row hides the use-as-original button, and its action button reads as play.
        assertFalse(row.findViewById<android.view.View>(R.id.jobUseOriginal)!!.isVisible)
        val play = row.findViewById<TextView>(R.id.jobAction)!!
        assertEquals(app.getString(R.string.video_play), play.text.toString())
        play.performClick()

        // Under Robolectric the play click only records an intent; building the player from that
        // intent checks that it carries enough to show the job's title.
        val started = shadowOf(activity).nextStartedActivity
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, started).setup().get()
        assertEquals(job.title, player.findViewById<TextView>(R.id.videoTitle)!!.text.toString())
        player.findViewById<TextView>(R.id.playVideoButton)!!.performClick()
        assertEquals(app.getString(R.string.video_pause), player.findViewById<TextView>(R.id.playVideoButton)!!.text.toString())
    }

    @Test
    fun aDownloadedVideoIsReusedWhenTheJobResumes() {
        val options = FalApi.GenerationOptions(kling, ByteArray(0), "image/png", 64, 48, prompt = "winkt", videoExportResolution = "native")
        // Success has to come from the three bytes already in results/kling_v1.mp4, which the
        // privacy message checked at the end confirms.
        val ticket = FalApi.QueueTicket("gone", "https://queue.fal.run/x/requests/gone/status", "https://queue.fal.run/x/requests/gone")
        val job = QueuedGeneration("v1", 1, options, photo(), null, keyFile().toString(), GenerationState.RUNNING, ticket = ticket)
        File(app.filesDir, "queue").mkdirs()
        File(app.filesDir, "queue/queue.json").writeText(JSONArray(listOf(GenerationJson.encodeJob(job))).toString())
        File(app.filesDir, "results").mkdirs()
        File(app.filesDir, "results/kling_v1.mp4").writeBytes(byteArrayOf(1, 2, 3))

        // Resume is started without any activity, straight through GenerationService.
        GenerationService.resume(app)
        runStartedService()
        waitFor { jobs().single().state == GenerationState.SUCCEEDED }
        assertEquals("Lokal gespeichertes Video wiederaufgenommen", jobs().single().result!!.privacyMessage)
    }

    @Test
    fun theKlingPriceIsComputedLocallyAndTheUnknownVideoOffersNothing() {
        val activity = launch()
        selectEffect(activity, kling.slug)
        activity.binding.extraOptions.videoDurationSpinner.setSelection(1)
        activity.binding.extraOptions.videoAudioCheck.isChecked = true
        idle()
        // 1,40 is four times the 0,35 shown before the duration and audio options changed.
        assertEquals("Kosten: ca. 1,40 USD / Video", activity.binding.priceLabel.text.toString())

        // A player opened for an unknown job id must report the video as not found and keep the
        // play button disabled.
        val player = Robolectric.buildActivity(
            VideoPlayerActivity::class.java, Intent(app, VideoPlayerActivity::class.java).putExtra("video_job_id", "none")
        ).setup().get()
        assertEquals("Video nicht gefunden", player.findViewById<TextView>(R.id.videoStatus)!!.text.toString())
        assertFalse(player.findViewById<android.view.View>(R.id.playVideoButton)!!.isEnabled)
    }
}
