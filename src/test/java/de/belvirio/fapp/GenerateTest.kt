/*
 * Drives whole generations through the screen under Robolectric. Each run chooses a key file,
 * picks a photo and clicks generate, then runs the started service by hand and waits until the job
 * reaches a final state. The first test checks the saved file, its MediaStore row, the queue row
 * and the status and balance labels. The second uses a key the server refuses. The third walks
 * through the generate checks in order, each reached once the input before it is supplied, and
 * expects no service start and no job.
 */
package de.belvirio.fapp

import android.graphics.BitmapFactory
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GenerateTest : FappTestSupport() {
    @Test
    fun generatedResultHasThePhotosGeometryAndStandsInTheGallery() {
        val activity = launch()
        chooseKeyFile(activity)
        pickPhoto(activity, photo(64, 48))
        activity.binding.generateButton.performClick()
        // Robolectric only records a started service, so it has to be run here before the job can
        // reach SUCCEEDED.
        runStartedService()
        waitFor { jobs().firstOrNull()?.state == GenerationState.SUCCEEDED }

        val result = jobs().single().result!!
        val bitmap = BitmapFactory.decodeFile(result.file.absolutePath)
        // Width and height are compared as one pair, so a failure shows both.
        assertEquals(64 to 48, bitmap.width to bitmap.height)
        // The stand-in mirrors the photo and swaps red and blue: the blue left half is red on the right.
        assertEquals(android.graphics.Color.RED, bitmap.getPixel(60, 20))
        assertTrue(result.galleryLocation.startsWith("content://"))
        app.contentResolver.query(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null
        )!!.use { cursor ->
            assertTrue(cursor.moveToFirst())
            assertEquals(result.file.name, cursor.getString(0))
        }
        val row = activity.binding.queueItems.getChildAt(0)
        waitFor { row.findViewById<android.widget.TextView>(R.id.jobStatus).text.toString() == "Fertig" }
        assertEquals("Fertig", row.findViewById<android.widget.TextView>(R.id.jobStatus).text.toString())
        // The service's notice reaches the status line, and the used credits show.
        assertEquals("#1 · Alter ändern (60 Jahre) hinzugefügt", activity.binding.statusLabel.text.toString())
        // 9.96 is a balance of 10.00 less one 0.04 image charge.
        waitFor { activity.binding.balanceLabel.text == "Credits: 9.96 USD" }
    }

    @Test
    fun aRefusedKeyFailsTheJobWithTheHttpMessage() {
        val activity = launch()
        chooseKeyFile(activity, keyFile("FAL_KEY=wrong\n"))
        pickPhoto(activity)
        activity.binding.generateButton.performClick()
        runStartedService()
        waitFor { jobs().firstOrNull()?.state == GenerationState.FAILED }
        // The job's status text is the assertion message, so a failure shows what the job reported
        // instead of HTTP 401.
        assertTrue(jobs().single().status, jobs().single().status.startsWith("HTTP 401"))
    }

    @Test
    fun generatesChecksShowTheirMessageAndQueueNothing() {
        val activity = launch()
        // Forces the button enabled so the click reaches the check even where the screen had
        // disabled it. Each check must set exactly this message and start no service.
        fun generateShows(message: String) {
            activity.binding.generateButton.isEnabled = true
            activity.binding.generateButton.performClick()
            idle()
            assertEquals(message, activity.binding.statusLabel.text.toString())
            assertNull(shadowOf(app).nextStartedService)
        }
        generateShows("Bitte zuerst ein Bild öffnen oder über Teilen an fapp senden.")
        pickPhoto(activity)
        generateShows("Bitte zuerst eine Schlüsseldatei mit FAL_KEY auswählen.")
        chooseKeyFile(activity)
        // With photo and key now set, try_on makes the clothing image the next missing input.
        selectEffect(activity, "try_on")
        generateShows("Bitte zusätzlich ein Kleidungsbild auswählen.")
        selectEffect(activity, "kling_2_6")
        // kling_2_6 needs a prompt, so emptying the field triggers the prompt check.
        activity.binding.promptEdit.setText("")
        generateShows("Bitte einen Prompt eingeben.")
        selectEffect(activity, "outpaint")
        // The message checks below rely on spinner position 1 being a mode that uses the per-edge
        // fields. 800 is above the 700 limit; 100 passes, which lets the 501-character prompt
        // reach the 500-character check.
        activity.binding.extraOptions.outpaintModeSpinner.setSelection(1)
        activity.binding.extraOptions.expandLeftEdit.setText("800")
        generateShows("Bitte für jeden Bildrand 0 bis 700 Pixel eingeben.")
        activity.binding.extraOptions.expandLeftEdit.setText("100")
        activity.binding.promptEdit.setText("x".repeat(501))
        generateShows("Der Outpaint-Prompt darf höchstens 500 Zeichen lang sein.")
        // None of the refused clicks may leave a job behind.
        assertTrue(jobs().isEmpty())
    }
}
