/*
 * Converts generation options and queued jobs to and from org.json objects. encodeJob nests
 * encodeOptions' output under "options", and decodeJob passes it back to decodeOptions, so each
 * encoder and its decoder must keep the same keys. Most reads use get* calls, which throw
 * JSONException when a key is missing or has the wrong type. Nullable job fields rely on org.json
 * removing a key when put is given null, and the decoders check for the key to restore null. Files
 * are stored as path strings and the state as its enum name.
 */
package de.belvirio.fapp

import java.io.File
import org.json.JSONObject

/**
 * The queue journal's and the service intent's JSON form. Image bytes are not written: the files
 * live in the job's directory. Effects are stored by slug.
 */
object GenerationJson {
    /**
     * Writes every option except inputBytes. The five outpaint values go into one nested object,
     * each under its own key.
     */
    fun encodeOptions(options: FalApi.GenerationOptions): JSONObject = JSONObject()
        .put("effect", options.effect.slug)
        .put("inputMime", options.inputMime)
        .put("originalWidth", options.originalWidth)
        .put("originalHeight", options.originalHeight)
        .put("targetAge", options.targetAge)
        .put("preserveIdentity", options.preserveIdentity)
        .put("prompt", options.prompt)
        .put("resolution", options.resolution)
        .put("restoreOriginalGeometry", options.restoreOriginalGeometry)
        .put("makeupStyle", options.makeupStyle)
        .put("makeupIntensity", options.makeupIntensity)
        .put("targetPerspective", options.targetPerspective)
        .put("photographyEffect", options.photographyEffect)
        .put(
            "outpaint", JSONObject()
                .put("zoomOutPercentage", options.outpaint.zoomOutPercentage)
                .put("expandLeft", options.outpaint.expandLeft)
                .put("expandRight", options.outpaint.expandRight)
                .put("expandTop", options.outpaint.expandTop)
                .put("expandBottom", options.outpaint.expandBottom)
        )
        .put("clothingMime", options.clothingMime)
        .put("preservePose", options.preservePose)
        .put("targetHairstyle", options.targetHairstyle)
        .put("hairColor", options.hairColor)
        .put("targetExpression", options.targetExpression)
        .put("videoDurationSeconds", options.videoDurationSeconds)
        .put("generateAudio", options.generateAudio)
        .put("videoExportResolution", options.videoExportResolution)

    /**
     * Rebuilds the options with an empty inputBytes array, because the JSON carries no image
     * bytes. A missing or mistyped key throws JSONException.
     */
    fun decodeOptions(json: JSONObject): FalApi.GenerationOptions {
        // The nested object from encodeOptions. Its five ints are passed to OutpaintOptions by
        // position below, so their order must match that constructor.
        val outpaint = json.getJSONObject("outpaint")
        // The effect is looked up by slug in Effects.all. A slug that is no longer listed makes
        // first throw NoSuchElementException.
        return FalApi.GenerationOptions(
            effect = Effects.all.first { it.slug == json.getString("effect") },
            inputBytes = ByteArray(0),
            inputMime = json.getString("inputMime"),
            originalWidth = json.getInt("originalWidth"),
            originalHeight = json.getInt("originalHeight"),
            targetAge = json.getInt("targetAge"),
            preserveIdentity = json.getBoolean("preserveIdentity"),
            prompt = json.getString("prompt"),
            resolution = json.getString("resolution"),
            restoreOriginalGeometry = json.getBoolean("restoreOriginalGeometry"),
            makeupStyle = json.getString("makeupStyle"),
            makeupIntensity = json.getString("makeupIntensity"),
            targetPerspective = json.getString("targetPerspective"),
            photographyEffect = json.getString("photographyEffect"),
            outpaint = FalApi.OutpaintOptions(
                outpaint.getInt("zoomOutPercentage"),
                outpaint.getInt("expandLeft"),
                outpaint.getInt("expandRight"),
                outpaint.getInt("expandTop"),
                outpaint.getInt("expandBottom"),
            ),
            clothingMime = json.getString("clothingMime"),
            preservePose = json.getBoolean("preservePose"),
            targetHairstyle = json.getString("targetHairstyle"),
            hairColor = json.getString("hairColor"),
            targetExpression = json.getString("targetExpression"),
            videoDurationSeconds = json.getInt("videoDurationSeconds"),
            generateAudio = json.getBoolean("generateAudio"),
            videoExportResolution = json.getString("videoExportResolution"),
        )
    }

    /**
     * A null clothing, ticket or result leaves its key out entirely. decodeJob reads that absence
     * back as null.
     */
    fun encodeJob(job: QueuedGeneration): JSONObject = JSONObject()
        .put("id", job.id)
        .put("number", job.number)
        .put("options", encodeOptions(job.options))
        .put("input", job.input.path)
        .put("clothing", job.clothing?.path)
        .put("keyUri", job.keyUri)
        .put("state", job.state.name)
        .put("status", job.status)
        .put("ticket", job.ticket?.let {
            // The three QueueTicket values. decodeJob reads them back by position in this same
            // order.
            JSONObject().put("requestId", it.requestId).put("statusUrl", it.statusUrl).put("responseUrl", it.responseUrl)
        })
        .put("result", job.result?.let {
            // A null saveError or exportWarning drops its key here. decodeJob detects this with
            // has.
            JSONObject()
                .put("file", it.file.path)
                .put("mime", it.mime)
                .put("privacyMessage", it.privacyMessage)
                .put("galleryLocation", it.galleryLocation)
                .put("saveError", it.saveError)
                .put("exportWarning", it.exportWarning)
        })
        .put("deleted", job.deleted)

    /**
     * The inverse of encodeJob. GenerationState.valueOf throws IllegalArgumentException for a name
     * that is no longer in the enum, so renaming a state breaks journals already stored.
     */
    fun decodeJob(json: JSONObject): QueuedGeneration = QueuedGeneration(
        id = json.getString("id"),
        number = json.getInt("number"),
        options = decodeOptions(json.getJSONObject("options")),
        input = File(json.getString("input")),
        clothing = json.optString("clothing").takeIf { json.has("clothing") }?.let(::File),
        keyUri = json.getString("keyUri"),
        state = GenerationState.valueOf(json.getString("state")),
        status = json.getString("status"),
        ticket = json.optJSONObject("ticket")?.let {
            // Positional order: requestId, statusUrl, responseUrl, matching the order encodeJob
            // writes them.
            FalApi.QueueTicket(it.getString("requestId"), it.getString("statusUrl"), it.getString("responseUrl"))
        },
        result = json.optJSONObject("result")?.let {
            // file, mime, privacyMessage and galleryLocation are required. The two optional texts
            // use optString only after has confirms the key, because optString alone never yields
            // null.
            SavedGeneration(
                file = File(it.getString("file")),
                mime = it.getString("mime"),
                privacyMessage = it.getString("privacyMessage"),
                galleryLocation = it.getString("galleryLocation"),
                saveError = it.optString("saveError").takeIf { _ -> it.has("saveError") },
                exportWarning = it.optString("exportWarning").takeIf { _ -> it.has("exportWarning") },
            )
        },
        deleted = json.getBoolean("deleted"),
    )
}
