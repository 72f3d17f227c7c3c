/*
 * The lifecycle states of a queued job; GenerationJson stores each one by its name.
 */
package de.belvirio.fapp

enum class GenerationState { WAITING, RUNNING, SUCCEEDED, FAILED, CANCELLED }
