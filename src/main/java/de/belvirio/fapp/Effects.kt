/*
 * Builds the catalogue of image and video effects, each entry pairing a German title with a fal-ai
 * path, a slug, an EffectMode and optional values for a prompt text and the imageOnly and
 * needsGallery flags. all holds every entry, and selectable is a second list that looks eight of
 * them up by slug and keeps the slug list's order. Because selectable reads all during
 * initialization, the two properties must stay in this declaration order.
 */
package de.belvirio.fapp

object Effects {
    /**
     * Twenty-three entries in display order; slugs are unique here, which matters to selectable,
     * since first returns the earliest match for a repeated slug. Every entry with needsGallery =
     * true also sets imageOnly = true and uses the SIMPLE, PROMPT or NANO mode. PROMPT entries
     * each supply a default prompt such as 20 years older.
     */
    val all = listOf(
        Effect(
            "Bild animieren",
            "fal-ai/kling-video/v2.6/pro/image-to-video",
            "kling_2_6",
            EffectMode.KLING_VIDEO
        ),
        Effect(
            "Alter ändern",
            "fal-ai/image-apps-v2/age-modify",
            "age",
            EffectMode.AGE
        ),
        Effect("Age Progression (Prompt)", "fal-ai/image-editing/age-progression", "age_progression", EffectMode.PROMPT, prompt = "20 years older", imageOnly = true, needsGallery = true),
        Effect("Baby-Version", "fal-ai/image-editing/baby-version", "baby", EffectMode.SIMPLE, imageOnly = true, needsGallery = true),
        Effect("Plushie / Stofftier", "fal-ai/image-editing/plushie-style", "plushie", EffectMode.IMAGE_ONLY, imageOnly = true),
        Effect("Ausdruck ändern (Prompt)", "fal-ai/image-editing/expression-change", "expression", EffectMode.PROMPT, prompt = "happy natural smile", imageOnly = true, needsGallery = true),
        Effect(
            "Ausdruck ändern (Auswahl)",
            "fal-ai/image-apps-v2/expression-change",
            "expression_v2",
            EffectMode.EXPRESSION
        ),
        Effect("Haare ändern (Prompt)", "fal-ai/image-editing/hair-change", "hair", EffectMode.PROMPT, prompt = "shoulder-length wavy hair", imageOnly = true, needsGallery = true),
        Effect(
            "Haare ändern (Auswahl)",
            "fal-ai/image-apps-v2/hair-change",
            "hair_v2",
            EffectMode.HAIR
        ),
        Effect("Gesicht verbessern", "fal-ai/image-editing/face-enhancement", "enhance", EffectMode.SIMPLE, imageOnly = true, needsGallery = true),
        Effect("Professionelles Foto", "fal-ai/image-editing/professional-photo", "professional", EffectMode.SIMPLE, imageOnly = true, needsGallery = true),
        Effect("Realism / Details", "fal-ai/image-editing/realism", "realism", EffectMode.IMAGE_ONLY, imageOnly = true),
        Effect("Foto restaurieren", "fal-ai/image-editing/photo-restoration", "restore", EffectMode.SIMPLE, imageOnly = true, needsGallery = true),
        Effect("Text entfernen", "fal-ai/image-editing/text-removal", "text_remove", EffectMode.SIMPLE, imageOnly = true, needsGallery = true),
        Effect(
            "Make-up",
            "fal-ai/image-apps-v2/makeup-application",
            "makeup",
            EffectMode.MAKEUP
        ),
        Effect(
            "Outpaint / Bild erweitern",
            "fal-ai/image-apps-v2/outpaint",
            "outpaint",
            EffectMode.OUTPAINT,
            imageOnly = true
        ),
        Effect(
            "Perspektive ändern",
            "fal-ai/image-apps-v2/perspective",
            "perspective",
            EffectMode.PERSPECTIVE
        ),
        Effect(
            "Fotografie-Effekte",
            "fal-ai/image-apps-v2/photography-effects",
            "photography",
            EffectMode.PHOTOGRAPHY
        ),
        Effect(
            "Virtual Try-on / Kleidung",
            "fal-ai/image-apps-v2/virtual-try-on",
            "try_on",
            EffectMode.TRY_ON
        ),
        Effect("Freie Bearbeitung (Nano Banana 2)", "fal-ai/nano-banana-2/edit", "edit", EffectMode.NANO, prompt =
            "Edit the image as requested while preserving the person's identity, pose, lighting and background unless the request requires changing them.",
            imageOnly = true, needsGallery = true),
        Effect("Freie Bearbeitung (FLUX.2 Klein 9B)", "fal-ai/flux-2/klein/9b/edit", "flux_2_klein_9b", EffectMode.FLUX_EDIT, imageOnly = true),
        Effect("Freie Bearbeitung (FLUX.2 Dev)", "fal-ai/flux-2/edit", "flux_2_dev", EffectMode.FLUX_EDIT, imageOnly = true),
        Effect("Freie Bearbeitung (Qwen Image)", "fal-ai/qwen-image-edit", "qwen_image", EffectMode.QWEN_EDIT, imageOnly = true),
    )
    /**
     * Each slug is resolved with first, so a slug missing from all throws NoSuchElementException
     * while the object initializes, making every later access to Effects fail. The result follows
     * this slug order, not the order in all: kling_2_6 is first in all but last here.
     */
    val selectable: List<Effect> = listOf("age", "expression_v2", "hair_v2", "outpaint", "perspective", "try_on", "makeup", "kling_2_6")
        .map { slug -> all.first { it.slug == slug } }
}
