/*
 * Fifteen modes tagging each Effects entry; several entries share one mode.
 */
package de.belvirio.fapp

enum class EffectMode { SIMPLE, IMAGE_ONLY, AGE, PROMPT, NANO, FLUX_EDIT, QWEN_EDIT, MAKEUP, OUTPAINT, PERSPECTIVE, PHOTOGRAPHY, TRY_ON, HAIR, EXPRESSION, KLING_VIDEO }
