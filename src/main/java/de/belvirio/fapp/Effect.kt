/*
 * Describes one effect: its endpoint, slug, mode, default prompt and capability flags. Computed
 * properties derive from mode whether a prompt is needed, whether the output is video, and the
 * German UI texts.
 */
package de.belvirio.fapp

data class Effect(
    val title: String,
    val endpoint: String,
    val slug: String,
    val mode: EffectMode,
    val prompt: String = "",
    val supportsSyncMode: Boolean = false,
    val supportsSafetyTolerance: Boolean = false,
    val imageOnly: Boolean = false,
    val needsGallery: Boolean = false,
) {
    /**
     * True for five modes; KLING_VIDEO is among them, so a video effect also needs a prompt.
     */
    val requiresPrompt get() = mode in setOf(EffectMode.PROMPT, EffectMode.NANO, EffectMode.FLUX_EDIT, EffectMode.QWEN_EDIT, EffectMode.KLING_VIDEO)
    val isVideo get() = mode == EffectMode.KLING_VIDEO
    /**
     * Only OUTPAINT, PERSPECTIVE and TRY_ON replace title; every other mode shows title unchanged.
     */
    val uiTitle: String
        get() = when (mode) {
            EffectMode.OUTPAINT -> "Outpaint"
            EffectMode.PERSPECTIVE -> "Perspektive"
            EffectMode.TRY_ON -> "Virtual Try-On"
            else -> title
        }
    /**
     * Modes that are not listed get an empty description.
     */
    val description: String
        get() = when (mode) {
            EffectMode.OUTPAINT -> "Bild erweitern"
            EffectMode.PERSPECTIVE -> "Blickrichtung verändern"
            EffectMode.TRY_ON -> "Kleidung anprobieren"
            EffectMode.AGE -> "Zielalter einstellen"
            EffectMode.EXPRESSION -> "Gesichtsausdruck auswählen"
            EffectMode.HAIR -> "Frisur und Haarfarbe"
            EffectMode.MAKEUP -> "Stil und Intensität"
            EffectMode.KLING_VIDEO -> "Kling 2.6 · Bild zu Video"
            else -> ""
        }
}
