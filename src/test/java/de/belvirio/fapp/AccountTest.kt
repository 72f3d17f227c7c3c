/*
 * Robolectric tests of MainActivity's account area against the local fal server from
 * FappTestSupport. They check the price and credit labels for a full key file, for one without
 * FAL_ADMIN_KEY and for refused keys. They also check the settings and costs panels: opening and
 * closing, back handling, accessibility hiding and the state kept across launches.
 */
package de.belvirio.fapp

import android.view.View
import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest : FappTestSupport() {
    @Test
    fun thePriceAndTheCreditsComeFromFal() {
        val activity = launch()
        // No key file has been chosen yet, so the price shows a dash.
        assertEquals("Kosten/Bild: –", activity.binding.priceLabel.text.toString())
        chooseKeyFile(activity)
        waitFor { activity.binding.balanceLabel.text == "Credits: 10.00 USD" }
        assertEquals("Kosten: 0.0400 USD / Bild", activity.binding.priceLabel.text.toString())
        selectEffect(activity, "outpaint")
        waitFor { activity.binding.priceLabel.text == "Kosten: 0.0500 USD / Bild" }

        // Without FAL_ADMIN_KEY the price still loads, but the credits fall back to a dash.
        chooseKeyFile(activity, keyFile("FAL_KEY=user-key\n"))
        waitFor { activity.binding.priceLabel.text == "Kosten: 0.0500 USD / Bild" }
        assertEquals("Credits: –", activity.binding.balanceLabel.text.toString())
    }

    @Test
    fun aRefusedKeyShowsTheErrorTexts() {
        val activity = launch()
        chooseKeyFile(activity, keyFile("FAL_KEY=wrong\nFAL_ADMIN_KEY=wrong\n"))
        waitFor { activity.binding.balanceLabel.text == "Credits: Fehler" }
        assertEquals("Kosten: Fehler", activity.binding.priceLabel.text.toString())
    }

    @Test
    fun theSettingsAndCostsPanelsOpenCloseAndAreRemembered() {
        val activity = launch()
        val binding = activity.binding
        binding.settingsToggleButton.performClick()
        assertTrue(binding.settingsDetails.isVisible)
        // While settings are open, the editor page is hidden from accessibility services.
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, binding.editorPage.importantForAccessibility)
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(binding.settingsDetails.isVisible)
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, binding.editorPage.importantForAccessibility)
        binding.settingsToggleButton.performClick()
        binding.settingsScrim.performClick()
        assertFalse(binding.settingsDetails.isVisible)

        // The account summary opens settings with the costs panel already expanded.
        binding.accountSummary.performClick()
        assertTrue(binding.settingsDetails.isVisible && binding.costsDetails.isVisible)
        assertEquals(activity.getString(R.string.costs_open), binding.costsToggleButton.text.toString())
        binding.costsToggleButton.performClick()
        assertFalse(binding.costsDetails.isVisible)
        assertEquals(activity.getString(R.string.costs_expand), binding.costsToggleButton.contentDescription)

        // A second launch restores settings as open and costs as closed, from the remembered
        // state.
        val again = launch()
        assertTrue(again.binding.settingsDetails.isVisible)
        assertFalse(again.binding.costsDetails.isVisible)
        again.binding.closeSettingsButton.performClick()
        assertFalse(again.binding.settingsDetails.isVisible)
    }
}
