/*
 * Pairs a stored value with a label; toString returns the label, which spinners display.
 */
package de.belvirio.fapp

data class EffectChoice(val value: String, val label: String) {
    override fun toString() = label
}
