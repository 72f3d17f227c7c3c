/*
 * Immutable record of one generation job, holding its inputs, options, state, and optional ticket
 * and result.
 */
package de.belvirio.fapp

import java.io.File

data class QueuedGeneration(
    val id: String,
    val number: Int,
    val options: FalApi.GenerationOptions,
    val input: File,
    val clothing: File?,
    val keyUri: String,
    val state: GenerationState = GenerationState.WAITING,
    val status: String = "Wartet",
    val ticket: FalApi.QueueTicket? = null,
    val result: SavedGeneration? = null,
    val deleted: Boolean = false
) {
    /**
     * Number 3, AGE mode, targetAge 60 gives "#3 · <title> (60 Jahre)"; other modes leave out the
     * age suffix.
     */
    val title: String get() = "#$number · ${options.effect.title}${if (options.effect.mode == EffectMode.AGE) " (${options.targetAge} Jahre)" else ""}"
    val pending: Boolean get() = state == GenerationState.WAITING || state == GenerationState.RUNNING
}
