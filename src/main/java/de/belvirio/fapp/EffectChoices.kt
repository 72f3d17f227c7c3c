/*
 * Defines fixed option lists, each entry pairing a lowercase snake_case key with a German label.
 * The lists are plain immutable values on a singleton, built once on first access to the object,
 * and nothing here reads, sorts or filters them. Keys are unique within each list but not across
 * lists, so a key alone does not say which list it came from.
 */
package de.belvirio.fapp

object EffectChoices {
    /**
     * Eighteen entries mixing lengths, textures, cuts and partings in a single flat list.
     */
    val hairstyles = listOf(
        EffectChoice("short_hair", "Kurze Haare"),
        EffectChoice("medium_long_hair", "Mittellange Haare"),
        EffectChoice("long_hair", "Lange Haare"),
        EffectChoice("curly_hair", "Locken"),
        EffectChoice("wavy_hair", "Wellen"),
        EffectChoice("high_ponytail", "Hoher Pferdeschwanz"),
        EffectChoice("bun", "Dutt"),
        EffectChoice("bob_cut", "Bob"),
        EffectChoice("pixie_cut", "Pixie"),
        EffectChoice("braids", "Zöpfe"),
        EffectChoice("straight_hair", "Glatte Haare"),
        EffectChoice("afro", "Afro"),
        EffectChoice("dreadlocks", "Dreadlocks"),
        EffectChoice("buzz_cut", "Buzz Cut"),
        EffectChoice("mohawk", "Irokesenschnitt"),
        EffectChoice("bangs", "Pony"),
        EffectChoice("side_part", "Seitenscheitel"),
        EffectChoice("middle_part", "Mittelscheitel")
    )

    /**
     * Eighteen hair colour entries; the key natural also appears in makeupStyles with the same
     * label, so a caller that merges lists must keep them apart.
     */
    val hairColors = listOf(
        EffectChoice("black", "Schwarz"),
        EffectChoice("dark_brown", "Dunkelbraun"),
        EffectChoice("light_brown", "Hellbraun"),
        EffectChoice("blonde", "Blond"),
        EffectChoice("platinum_blonde", "Platinblond"),
        EffectChoice("red", "Rot"),
        EffectChoice("auburn", "Rotbraun"),
        EffectChoice("gray", "Grau"),
        EffectChoice("silver", "Silber"),
        EffectChoice("blue", "Blau"),
        EffectChoice("green", "Grün"),
        EffectChoice("purple", "Violett"),
        EffectChoice("pink", "Rosa"),
        EffectChoice("rainbow", "Regenbogen"),
        EffectChoice("natural", "Natürlich"),
        EffectChoice("highlights", "Strähnchen"),
        EffectChoice("ombre", "Ombré"),
        EffectChoice("balayage", "Balayage")
    )

    /**
     * Twenty expression entries, the longest list here; each key is an English word and differs
     * from its German label, so code that needs the key cannot recover it from the shown text.
     */
    val expressions = listOf(
        EffectChoice("smile", "Lächeln"),
        EffectChoice("surprise", "Überraschung"),
        EffectChoice("glare", "Böser Blick"),
        EffectChoice("panic", "Panik"),
        EffectChoice("shyness", "Schüchtern"),
        EffectChoice("laugh", "Lachen"),
        EffectChoice("cry", "Weinen"),
        EffectChoice("angry", "Wütend"),
        EffectChoice("sad", "Traurig"),
        EffectChoice("happy", "Fröhlich"),
        EffectChoice("excited", "Aufgeregt"),
        EffectChoice("shocked", "Schockiert"),
        EffectChoice("confused", "Verwirrt"),
        EffectChoice("focused", "Konzentriert"),
        EffectChoice("dreamy", "Verträumt"),
        EffectChoice("serious", "Ernst"),
        EffectChoice("playful", "Verspielt"),
        EffectChoice("mysterious", "Geheimnisvoll"),
        EffectChoice("confident", "Selbstbewusst"),
        EffectChoice("thoughtful", "Nachdenklich")
    )

    /**
     * Eleven makeup entries; no_makeup and remove_makeup are separate keys, and dramatic also
     * appears in intensities, so keys repeat across lists.
     */
    val makeupStyles = listOf(
        EffectChoice("natural", "Natürlich"),
        EffectChoice("glamorous", "Glamour"),
        EffectChoice("smoky_eyes", "Smoky Eyes"),
        EffectChoice("bold_lips", "Kräftige Lippen"),
        EffectChoice("no_makeup", "Ungeschminkter Look"),
        EffectChoice("remove_makeup", "Make-up entfernen"),
        EffectChoice("dramatic", "Dramatisch"),
        EffectChoice("bridal", "Braut-Make-up"),
        EffectChoice("professional", "Business"),
        EffectChoice("korean_style", "Koreanischer Stil"),
        EffectChoice("artistic", "Künstlerisch")
    )

    /**
     * Four entries in the order light, medium, heavy, dramatic; any code that picks one by
     * position depends on this order.
     */
    val intensities = listOf(
        EffectChoice("light", "Leicht"),
        EffectChoice("medium", "Mittel"),
        EffectChoice("heavy", "Stark"),
        EffectChoice("dramatic", "Dramatisch")
    )

    /**
     * Nine viewing-angle entries; the two three_quarter keys differ only by their left or right
     * suffix, as do left_side and right_side.
     */
    val perspectives = listOf(
        EffectChoice("front", "Von vorne"),
        EffectChoice("left_side", "Linke Seite"),
        EffectChoice("right_side", "Rechte Seite"),
        EffectChoice("back", "Von hinten"),
        EffectChoice("top_down", "Von oben"),
        EffectChoice("bottom_up", "Von unten"),
        EffectChoice("birds_eye", "Vogelperspektive"),
        EffectChoice("three_quarter_left", "Schräg von links"),
        EffectChoice("three_quarter_right", "Schräg von rechts")
    )

    /**
     * Sixteen photography entries; several keys end in _effect, _tone or _photography while the
     * labels drop these parts, e.g. vignette_effect is labelled Vignette.
     */
    val photographyEffects = listOf(
        EffectChoice("film", "Filmlook"),
        EffectChoice("vintage_film", "Vintage-Film"),
        EffectChoice("portrait_photography", "Porträtfotografie"),
        EffectChoice("fashion_photography", "Modefotografie"),
        EffectChoice("street_photography", "Straßenfotografie"),
        EffectChoice("sepia_tone", "Sepia"),
        EffectChoice("film_grain", "Filmkorn"),
        EffectChoice("light_leaks", "Lichteinfall"),
        EffectChoice("vignette_effect", "Vignette"),
        EffectChoice("instant_camera", "Sofortbild"),
        EffectChoice("golden_hour", "Goldene Stunde"),
        EffectChoice("dramatic_lighting", "Dramatisches Licht"),
        EffectChoice("soft_focus", "Weichzeichner"),
        EffectChoice("bokeh_effect", "Bokeh"),
        EffectChoice("high_contrast", "Hoher Kontrast"),
        EffectChoice("double_exposure", "Doppelbelichtung")
    )
}
