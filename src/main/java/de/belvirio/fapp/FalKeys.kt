/*
 * Pairs a required fal key with an optional admin key defaulting to null.
 */
package de.belvirio.fapp

data class FalKeys(val falKey: String, val adminKey: String? = null)
