/*
 * Tests the queue panel by writing jobs straight to queue/queue.json in the files directory before
 * launching, so the activity starts from a known queue. The job, store and finished helpers build
 * QueuedGeneration records with the first selectable effect and encode them with GenerationJson;
 * rowStatuses reads each row's status text. The tests cover row order and summary, deleting
 * finished and all jobs, resuming a stored queue through the service and its notification,
 * reloading jobs left RUNNING, the result panel's zoom, save and reuse, and the concurrency
 * setting.
 */
package de.belvirio.fapp

import android.app.NotificationManager
import android.graphics.Matrix
import android.widget.TextView
import androidx.core.view.isVisible
import java.io.File
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QueueTest : FappTestSupport() {
    /**
     * Each job gets a 64 × 48 input file named after its number, an empty image payload, and its
     * state's name as status text.
     */
    private fun job(number: Int, state: GenerationState, result: SavedGeneration? = null, ticket: FalApi.QueueTicket? = null) =
        QueuedGeneration(
            id = "job$number", number = number,
            options = FalApi.GenerationOptions(Effects.selectable.first(), ByteArray(0), "image/png", 64, 48),
            input = photo(64, 48, "input$number.png"), clothing = null, keyUri = keyFile().toString(),
            state = state, status = state.name, result = result, ticket = ticket,
        )

    /**
     * The directory must exist first, or writeText throws.
     */
    private fun store(vararg jobs: QueuedGeneration) {
        File(app.filesDir, "queue").mkdirs()
        File(app.filesDir, "queue/queue.json").writeText(JSONArray(jobs.map(GenerationJson::encodeJob)).toString())
    }

    /**
     * The result is 80 × 60, unlike the 64 × 48 input, so a later check can tell the result from
     * the source.
     */
    private fun finished(number: Int) =
        job(number, GenerationState.SUCCEEDED, SavedGeneration(photo(80, 60, "result$number.png"), "image/png", "privat"))

    private fun MainActivity.rowStatuses() = (0 until binding.queueItems.childCount).map {
        binding.queueItems.getChildAt(it).findViewById<TextView>(R.id.jobStatus).text.toString()
    }

    @Test
    fun rowsSummaryAndDeletingFinishedAndAll() {
        // Rows are listed newest number first: job 3 Fertig, job 2 Fehler, job 1 Warteschlange.
        // The summary counts one waiting and one finished job and leaves the failed one out.
        store(job(1, GenerationState.WAITING), job(2, GenerationState.FAILED), finished(3))
        val activity = launch()
        assertEquals(listOf("Fertig", "Fehler", "Warteschlange"), activity.rowStatuses())
        assertEquals("1 warten · 1 fertig", activity.binding.queueSummary.text.toString())
        assertEquals("0/1 aktiv", activity.binding.headerActivity.text.toString())
        assertTrue(activity.binding.resumeQueueButton.isVisible)
        // Given that order, index 2 is job 1, the waiting one.
        val waitingRow = activity.binding.queueItems.getChildAt(2)
        assertEquals("#1 · 60 Jahre · WAITING", waitingRow.findViewById<TextView>(R.id.jobDetails).text.toString())

        // Only the finished job 3 goes; the failed and waiting jobs stay.
        activity.binding.deleteCompletedQueueButton.performClick()
        waitFor { activity.binding.queueItems.childCount == 2 }
        assertEquals(listOf("Fehler", "Warteschlange"), activity.rowStatuses())

        activity.binding.deleteAllQueueButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Deleting all asks for confirmation first. After the positive button, the panel hides,
        // and the waiting job remains in the list as CANCELLED rather than being removed.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.binding.queueItems.childCount == 0 }
        assertFalse(activity.binding.queuePanel.isVisible)
        assertEquals(GenerationState.CANCELLED, jobs().first { it.id == "job1" }.state)
    }

    @Test
    fun resumeDrainsTheStoredQueueAndSkipsADeletedJob() {
        store(job(1, GenerationState.WAITING), job(2, GenerationState.WAITING))
        val activity = launch()
        // Rows run newest first, so row 1 is job 1; deleting it leaves only job 2 to run.
        activity.binding.queueItems.getChildAt(1).findViewById<android.view.View>(R.id.jobDelete).performClick()
        waitFor { activity.binding.queueItems.childCount == 1 }
        activity.binding.resumeQueueButton.performClick()
        val service = runStartedService()!!
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With job 1 gone, the notification counts one running job and none waiting, and its
        // content intent must open MainActivity.
        waitFor { notifications.allNotifications.singleOrNull()?.let { shadowOf(it).contentText } == "1 läuft · 0 warten" }
        val notification = notifications.allNotifications.single()
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        waitFor { jobs().first { it.id == "job2" }.state == GenerationState.SUCCEEDED }
        assertEquals(GenerationState.CANCELLED, jobs().first { it.id == "job1" }.state)
        // Once the last job is done, the service must stop itself.
        waitFor { shadowOf(service.get()).isStoppedBySelf }
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun aJobInterruptedWhileSendingFailsOnReloadAndOneWithATicketResumes() {
        // Both jobs are stored as RUNNING, and only job 2 has a queue ticket to poll.
        store(
            job(1, GenerationState.RUNNING),
            job(2, GenerationState.RUNNING, ticket = FalApi.QueueTicket("r", "https://queue.fal.run/x/requests/r/status", "https://queue.fal.run/x/requests/r")),
        )
        val activity = launch()
        // Without a ticket, job 1 is turned into FAILED when loaded, with a status starting Beim
        // Senden unterbrochen.
        assertEquals(GenerationState.FAILED, jobs().first { it.id == "job1" }.state)
        assertTrue(jobs().first { it.id == "job1" }.status.startsWith("Beim Senden unterbrochen"))
        // Job 2, which holds a ticket, shows as Unterbrochen and is counted as such in the
        // summary; job 1 shows as Fehler.
        assertEquals(listOf("Unterbrochen", "Fehler"), activity.rowStatuses())
        assertEquals("1 unterbrochen · 0 warten · 0 fertig", activity.binding.queueSummary.text.toString())
    }

    @Test
    fun theResultPanelZoomsSavesAndBecomesTheSource() {
        store(finished(1))
        val activity = launch()
        activity.binding.queueItems.getChildAt(0).findViewById<android.view.View>(R.id.jobAction).performClick()
        waitFor { activity.binding.resultImage.drawable != null }
        assertTrue(activity.binding.resultPanel.isVisible)
        // Reads the horizontal scale from the image matrix. The first reading is the fitted scale;
        // one zoom step must multiply it by 1.5, and reset must restore it, within 0.001.
        fun scale() = FloatArray(9).also { activity.binding.resultImage.imageMatrix.getValues(it) }[Matrix.MSCALE_X]
        val fitted = scale()
        activity.binding.zoomInButton.performClick()
        assertEquals(fitted * 1.5f, scale(), 0.001f)
        activity.binding.resetZoomButton.performClick()
        assertEquals(fitted, scale(), 0.001f)

        activity.binding.saveResultButton.performClick()
        waitFor { activity.binding.statusLabel.text == "Gespeichert in Bilder/fapp" }
        assertTrue(jobs().single().result!!.galleryLocation.startsWith("content://"))

        // Using the result makes the 80 × 60 file the source and closes the panel.
        activity.binding.useResultButton.performClick()
        waitFor { activity.binding.statusLabel.text == "Ergebnis ist jetzt das Original" }
        assertEquals("80 × 60 · image/png", activity.binding.originalInfo.text.toString())
        assertFalse(activity.binding.resultPanel.isVisible)

        activity.binding.queueItems.getChildAt(0).findViewById<android.view.View>(R.id.jobAction).performClick()
        // Back must close a result panel that has been opened again.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.binding.resultPanel.isVisible)
    }

    @Test
    fun theConcurrencyButtonsStoreTheLimit() {
        val activity = launch()
        // The concurrent_3 choice stores the string 3 under control_concurrentJobsSpinner in
        // fapp_settings and raises the header limit to 0/3.
        activity.binding.concurrentJobsChoices.findViewWithTag<android.view.View>("concurrent_3").performClick()
        assertEquals("3", app.getSharedPreferences("fapp_settings", 0).getString("control_concurrentJobsSpinner", null))
        assertEquals("Maximal 3 Aufträge parallel", activity.binding.concurrentJobsHint.text.toString())
        assertEquals("0/3 aktiv", activity.binding.headerActivity.text.toString())
    }
}
