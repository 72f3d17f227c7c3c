/*
 * Covers how a source photo, a key file and the effect settings reach the main screen. Photos
 * arrive through the picker, whose result is answered by hand, or through ACTION_SEND intents,
 * both at launch and later via newIntent. The info line shows width × height and MIME type, and a
 * file that is not an image leaves the previous source in place. The key status is checked against
 * files with a missing entry, a plain entry and an exported, quoted entry. A final test rebuilds
 * the activity to see the effect, its options, the prompt and both photos restored.
 */
package de.belvirio.fapp

import android.content.Intent
import android.net.Uri
import androidx.core.view.isVisible
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InputTest : FappTestSupport() {
    @Test
    fun aPickedPhotoShowsItsSizeAndMimeAndANonImageKeepsIt() {
        val activity = launch()
        activity.binding.sourceCard.performClick()
        val picker = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(listOf("image/*"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        answerPicker(activity, Uri.fromFile(photo(64, 48)))
        // The test waits for both the re-enabled button and a current input before reading the
        // info line.
        waitFor { activity.binding.openImageButton.isEnabled && activity.currentInput != null }
        assertEquals("64 × 48 · image/png", activity.binding.originalInfo.text.toString())
        // The input must lie under the app's files directory. File.startsWith compares whole path
        // components, not raw text.
        assertTrue(activity.currentInput!!.file.startsWith(app.filesDir))

        activity.binding.openImageButton.performClick()
        // A text file is offered as the next pick. It must show the load error and keep the 64 ×
        // 48 info from before.
        answerPicker(activity, Uri.fromFile(File(app.cacheDir, "notes.txt").apply { writeText("kein Bild") }))
        waitFor { activity.binding.openImageButton.isEnabled }
        assertTrue(activity.binding.statusLabel.text.startsWith("Bild konnte nicht geladen werden: "))
        assertEquals("64 × 48 · image/png", activity.binding.originalInfo.text.toString())
    }

    @Test
    fun aSharedPhotoReplacesTheSourceAtLaunchAndLater() {
        // A photo is picked first, so the shared ones below have a source to replace.
        pickPhoto(launch(), photo(64, 48))
        // Each shared photo is 30 pixels high and as wide as given, so the width alone tells which
        // one became the source.
        fun share(width: Int) = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo(width, 30, "shared$width.png")))
        val controller = Robolectric.buildActivity(MainActivity::class.java, share(40)).setup()
        val activity = controller.get()
        waitFor { activity.binding.openImageButton.isEnabled && activity.currentInput?.width == 40 }
        assertEquals("40 × 30 · image/png", activity.binding.originalInfo.text.toString())
        assertEquals("Über Teilen empfangen – bereit", activity.binding.statusLabel.text.toString())

        // newIntent delivers a second share to the activity that is already running, and that
        // activity must take it over too.
        controller.newIntent(share(50))
        waitFor { activity.binding.openImageButton.isEnabled && activity.currentInput?.width == 50 }
        assertEquals("50 × 30 · image/png", activity.binding.originalInfo.text.toString())
    }

    @Test
    fun theKeyStatusFollowsTheKeyFile() {
        val activity = launch()
        assertEquals("Keine Schlüsseldatei gewählt", activity.binding.keyStatus.text.toString())
        // A file without FAL_KEY counts as unreadable. The next two files cover FAL_KEY alone and
        // an export line with a quoted value plus the admin key, which must still be recognised.
        chooseKeyFile(activity, keyFile("OTHER=1\n"))
        assertEquals("Schlüsseldatei kann nicht gelesen werden / FAL_KEY fehlt", activity.binding.keyStatus.text.toString())
        chooseKeyFile(activity, keyFile("FAL_KEY=user-key\n"))
        assertEquals("FAL_KEY ✓ · Admin-Key fehlt", activity.binding.keyStatus.text.toString())
        chooseKeyFile(activity, keyFile("export FAL_KEY=\"user-key\"\nFAL_ADMIN_KEY=admin-key\n"))
        assertEquals("FAL_KEY ✓ · FAL_ADMIN_KEY ✓", activity.binding.keyStatus.text.toString())
        assertEquals("Input inline · Output wird nach Download sofort gelöscht", activity.binding.privacyLabel.text.toString())
    }

    @Test
    fun effectOptionsAndPhotosComeBackAfterARestart() {
        // The controller is kept so the activity can be paused, stopped and destroyed before the
        // second launch below.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = first.get()
        selectEffect(activity, "try_on")
        assertTrue(activity.binding.extraOptions.tryOnOptions.isVisible)
        assertFalse(activity.binding.ageOptions.isVisible)
        activity.binding.extraOptions.openClothingButton.performClick()
        answerPicker(activity, Uri.fromFile(photo(30, 20, "shirt.png")))
        waitFor { activity.binding.extraOptions.clothingInfo.text == "30 × 20" }
        assertTrue(activity.binding.extraOptions.clothingImage.isVisible)
        // After the clothing image, the effect moves to makeup with style 2, then to kling_2_6 to
        // set a prompt, and back to makeup, so makeup is selected at the restart.
        selectEffect(activity, "makeup")
        assertTrue(activity.binding.extraOptions.makeupOptions.isVisible)
        activity.binding.extraOptions.makeupStyleSpinner.setSelection(2)
        selectEffect(activity, "kling_2_6")
        activity.binding.promptEdit.setText("winkt")
        selectEffect(activity, "makeup")
        pickPhoto(activity, photo(64, 48))
        first.pause().stop().destroy()

        // A fresh activity must restore the photo info, makeup with style 2, the clothing image
        // chosen under try_on and, after switching, the kling_2_6 prompt.
        val again = launch()
        waitFor { again.binding.originalInfo.text == "64 × 48 · image/png" }
        assertTrue(again.binding.effectGrid.findViewWithTag<android.view.View>("effect_makeup").isSelected)
        assertEquals(2, again.binding.extraOptions.makeupStyleSpinner.selectedItemPosition)
        assertEquals("30 × 20", again.binding.extraOptions.clothingInfo.text.toString())
        selectEffect(again, "kling_2_6")
        assertEquals("winkt", again.binding.promptEdit.text.toString())
    }
}
