/*
 * Builds the main activity and checks the effect grid: one button per selectable effect, tagged
 * effect_<slug> in the same order, only the first selected, and a status that is not blank.
 */
package de.belvirio.fapp

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @Test
    fun startsWithEightEffectsAndTheFirstSelected() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val buttons = activity.binding.effectGrid.children.map { it as AppCompatButton }.toList()
        assertEquals(Effects.selectable.map { "effect_${it.slug}" }, buttons.map { it.tag })
        // This list assumes exactly eight selectable effects.
        assertEquals(listOf(true) + List(7) { false }, buttons.map { it.isSelected })
        assertTrue(activity.binding.statusLabel.text.isNotBlank())
    }
}
