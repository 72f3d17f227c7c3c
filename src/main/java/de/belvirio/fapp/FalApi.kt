/*
 * Runs image and video effects through fal's HTTP queue API and reports price and credit balance.
 * generate either submits a new request or resumes from a QueueTicket. It then polls the status
 * URL until completion, reads the result JSON and gets the output bytes from an inline data URI or
 * a download. When asked, it restores the original dimensions, and if an admin key is present it
 * asks fal to delete the stored payloads. buildArguments turns each EffectMode into its own JSON
 * argument shape. Every request blocks on the one shared OkHttpClient, so the suspend entry points
 * move the work onto Dispatchers.IO.
 */
package de.belvirio.fapp

import android.util.Base64
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The client can be injected; by default it uses long read, write and call timeouts suited to
 * large base64 uploads and slow generations.
 */
class FalApi(
    private val client: OkHttpClient = defaultClient(),
) {
    /**
     * Media type of the JSON body that submit posts.
     */
    private val jsonMedia = "application/json; charset=utf-8".toMediaType()

    /**
     * Validated in init, so invalid outpaint values throw IllegalArgumentException when the object
     * is built, before any request is made.
     */
    data class OutpaintOptions(
        val zoomOutPercentage: Int = 20,
        val expandLeft: Int = 0,
        val expandRight: Int = 0,
        val expandTop: Int = 0,
        val expandBottom: Int = 0,
    ) {
        init {
            require(zoomOutPercentage in 0..90) {
                "Herauszoomen muss zwischen 0 und 90 % liegen."
            }
            val sides = listOf(
                expandLeft,
                expandRight,
                expandTop,
                expandBottom,
            )
            require(sides.all { it in 0..700 }) {
                "Jeder Bildrand muss zwischen 0 und 700 Pixeln liegen."
            }
            // At least one kind of enlargement is required: zoom 0 with all sides 0 throws, while
            // zoom 0 with expandTop 100 passes. The defaults pass because zoom is 20.
            require(zoomOutPercentage > 0 || sides.any { it > 0 }) {
                "Bitte mindestens einen Bildrand vergrößern."
            }
        }
    }

    /**
     * Holds every input for one generation, but buildArguments reads only the fields that matter
     * for effect.mode. Because this is a data class, equals and hashCode compare the ByteArray
     * fields by reference, not by content.
     */
    data class GenerationOptions(
        val effect: Effect,
        val inputBytes: ByteArray,
        val inputMime: String,
        val originalWidth: Int,
        val originalHeight: Int,
        val targetAge: Int = 60,
        val preserveIdentity: Boolean = true,
        val prompt: String = "",
        val resolution: String = "",
        val restoreOriginalGeometry: Boolean = true,
        val makeupStyle: String = "natural",
        val makeupIntensity: String = "medium",
        val targetPerspective: String = "front",
        val photographyEffect: String = "film",
        val outpaint: OutpaintOptions = OutpaintOptions(),
        val clothingBytes: ByteArray? = null,
        val clothingMime: String = "image/jpeg",
        val preservePose: Boolean = true,
        val targetHairstyle: String = "long_hair",
        val hairColor: String = "natural",
        val targetExpression: String = "smile",
        val videoDurationSeconds: Int = 5,
        val generateAudio: Boolean = false,
        val videoExportResolution: String = "",
    ) {
        /**
         * Restoration is skipped for outpaint and video effects even when restoreOriginalGeometry
         * is true.
         */
        val shouldRestoreOriginalGeometry: Boolean
            get() = restoreOriginalGeometry &&
                effect.mode != EffectMode.OUTPAINT &&
                !effect.isVideo
    }

    data class GenerationResult(
        val bytes: ByteArray,
        val mime: String,
        val requestId: String,
        val privacyMessage: String,
    )

    data class AccountInfo(
        val priceText: String,
        val balanceText: String,
    )

    /**
     * Holds the values submit gets back from fal. Passing it to generate as resume continues
     * polling without submitting again.
     */
    data class QueueTicket(
        val requestId: String,
        val statusUrl: String,
        val responseUrl: String,
    )

    suspend fun generate(
        keys: FalKeys,
        options: GenerationOptions,
        resume: QueueTicket? = null,
        onSubmitted: (QueueTicket) -> Unit = {},
        onStatus: (String) -> Unit,
    ): GenerationResult = withContext(Dispatchers.IO) {
        // With resume set, submit and onSubmitted are both skipped. Otherwise onSubmitted runs
        // straight after submission and before polling, so the caller can store the ticket.
        val ticket = resume ?: submit(keys, options, onStatus).also(onSubmitted)
        val requestId = ticket.requestId

        pollUntilComplete(keys.falKey, ticket.statusUrl, onStatus)

        onStatus("Ergebnis wird geladen …")
        // The result may be wrapped in a data object or sit at the top level, so the whole
        // response is the fallback.
        val payload = executeJson(
            Request.Builder()
                .url(ticket.responseUrl)
                .get()
                .header("Authorization", "Key ${keys.falKey}")
                .build(),
        ).let { response -> response.optJSONObject("data") ?: response }

        // Videos are read from video.url and images from the first entry of images. A missing URL
        // throws.
        val outputUrl = if (options.effect.isVideo) {
            payload.optJSONObject("video")?.optString("url")
                ?.takeIf { it.isNotBlank() }
                ?: error("fal-Antwort enthält keine Video-URL")
        } else {
            extractImageUrl(payload)
        }
        // Video output is always labelled video/mp4, whatever the response says.
        val outputContentType = if (options.effect.isVideo) "video/mp4" else {
            extractImageContentType(payload)
        }
        // The third entry is the preferred MIME type, the second the fallback.
        val downloaded = if (outputUrl.startsWith("data:")) {
            decodeDataUri(outputUrl).let { (bytes, mime) ->
                Triple(bytes, outputContentType, mime)
            }
        } else {
            val download = downloadBytes(outputUrl)
            Triple(download.first, download.second, outputContentType)
        }
        val outputBytes = downloaded.first
        // Example: a data URI with header data:image/webp and a payload content_type of image/png
        // gives image/webp. A download with header image/jpeg and no content_type gives
        // image/jpeg. If neither source has a type, the result is image/png.
        val outputMime = downloaded.third ?: downloaded.second ?: "image/png"
        val finalImage = if (options.shouldRestoreOriginalGeometry) {
            onStatus("Originalabmessungen werden exakt wiederhergestellt …")
            ImageUtils.restoreExactGeometry(
                outputBytes,
                options.originalWidth,
                options.originalHeight,
                outputMime,
            )
        } else {
            outputBytes to outputMime
        }

        // The default privacy text depends only on whether the output came inline or as a URL.
        var privacyMessage =
            if (outputUrl.startsWith("data:")) {
                "Input inline · keine Request-History · Output inline"
            } else {
                "Input inline · keine Request-History · CDN-Output max. 60 s"
            }

        val adminKey = keys.adminKey
        if (!adminKey.isNullOrBlank()) {
            onStatus("fal-Ausgabe wird gelöscht …")
            // deleteRequestPayloads never throws, so a failed deletion only changes the message
            // and the result is still returned.
            val deleted = deleteRequestPayloads(adminKey, requestId)
            // An inline output whose deletion failed keeps its inline message. Only a URL output
            // reports the failure.
            privacyMessage = when {
                deleted -> "fal-Daten nach lokalem Speichern sofort gelöscht"
                outputUrl.startsWith("data:") -> privacyMessage
                else -> "Sofort-Löschung fehlgeschlagen · CDN-Output max. 60 s"
            }
        }

        GenerationResult(
            bytes = finalImage.first,
            mime = finalImage.second,
            requestId = requestId,
            privacyMessage = privacyMessage,
        )
    }

    private fun submit(
        keys: FalKeys,
        options: GenerationOptions,
        onStatus: (String) -> Unit,
    ): QueueTicket {
        val effect = options.effect
        val inputUri = options.inputBytes.toDataUri(options.inputMime)
        // Clothing bytes are encoded only for TRY_ON; every other mode ignores them. If they are
        // missing, an IllegalArgumentException is thrown before any request.
        val clothingUri = if (effect.mode == EffectMode.TRY_ON) {
            requireNotNull(options.clothingBytes) {
                "Bitte ein Kleidungsbild auswählen."
            }.toDataUri(options.clothingMime)
        } else {
            null
        }
        val arguments = buildArguments(options, inputUri, clothingUri)
        // The lifecycle header asks fal to let the stored objects expire after 60 seconds.
        val request = Request.Builder()
            .url("https://queue.fal.run/${effect.endpoint}")
            .post(arguments.toString().toRequestBody(jsonMedia))
            .header("Authorization", "Key ${keys.falKey}")
            .header("Content-Type", "application/json")
            .header(
                "X-Fal-Object-Lifecycle-Preference",
                JSONObject().put("expiration_duration_seconds", 60).toString(),
            )
            .build()

        onStatus("Request wird gesendet …")
        val submitted = executeJson(request)
        val falRequestId = submitted.optString("request_id")
        val statusUrl = submitted.optString("status_url")
        val responseUrl = submitted.optString("response_url")
        // If any of the three values is blank, submission fails and the whole response is put into
        // the error text.
        if (falRequestId.isBlank() || statusUrl.isBlank() || responseUrl.isBlank()) {
            error("fal hat keine gültigen Queue-URLs geliefert: $submitted")
        }
        return QueueTicket(
            requestId = falRequestId,
            statusUrl = statusUrl,
            responseUrl = responseUrl,
        )
    }

    /**
     * Price and balance are fetched separately. Each failure turns into a text such as Preis:
     * Fehler instead of an exception, so one failing lookup does not hide the other.
     */
    suspend fun accountInfo(
        keys: FalKeys,
        effect: Effect,
        resolution: String,
        videoDurationSeconds: Int = 5,
        generateAudio: Boolean = false,
    ): AccountInfo = withContext(Dispatchers.IO) {
        // Video prices are worked out locally by klingPriceText, with no network call.
        val price = if (effect.isVideo) {
            klingPriceText(videoDurationSeconds, generateAudio)
        } else {
            runCatching {
            val endpoint = URLEncoder.encode(effect.endpoint, StandardCharsets.UTF_8.toString())
            val payload = executeJson(
                Request.Builder()
                    .url("https://api.fal.ai/v1/models/pricing?endpoint_id=$endpoint")
                    .get()
                    .header("Authorization", "Key ${keys.falKey}")
                    .build(),
            )
            val prices = payload.optJSONArray("prices") ?: JSONArray()
            // Prefers the entry whose endpoint_id matches the effect and otherwise takes the first
            // entry. An empty or missing prices array gives null.
            val entry = (0 until prices.length())
                .mapNotNull { index -> prices.optJSONObject(index) }
                .firstOrNull { it.optString("endpoint_id") == effect.endpoint }
                ?: prices.optJSONObject(0)
            if (entry == null) {
                "Preis: –"
            } else {
                // NaN marks a missing unit_price, which is then shown as Preis: –.
                var unitPrice = entry.optDouble("unit_price", Double.NaN)
                val currency = entry.optString("currency", "")
                val unit = entry.optString("unit", "image")
                if (effect.endpoint == "fal-ai/nano-banana-2/edit" && !unitPrice.isNaN()) {
                    unitPrice *= when (resolution) {
                        "" -> 1.5
                        "" -> 2.0
                        else -> 1.0
                    }
                }
                // Formats with four decimals in the default locale. Example: 0.039, USD, image
                // becomes Preis: 0.0390 USD / image, with the decimal separator depending on the
                // locale.
                if (unitPrice.isNaN()) "Preis: –" else "Preis: %.4f %s / %s".format(unitPrice, currency, unit)
            }
        }.getOrElse { "Preis: Fehler" }
        }

        val adminKey = keys.adminKey
        // Without an admin key the billing endpoint is never called.
        val balanceText = if (adminKey.isNullOrBlank()) {
            "Credits: Admin-Key fehlt"
        } else {
            runCatching {
                val payload = executeJson(
                    Request.Builder()
                        .url("https://api.fal.ai/v1/account/billing?expand=credits")
                        .get()
                        .header("Authorization", "Key ${keys.adminKey}")
                        .build(),
                )
                val credits = payload.optJSONObject("credits")
                // A missing credits object or current_balance becomes NaN and is shown as Credits:
                // –.
                val balance = credits?.optDouble("current_balance", Double.NaN) ?: Double.NaN
                val currency = credits?.optString("currency", "") ?: ""
                if (balance.isNaN()) "Credits: –" else "Credits: %.2f %s".format(balance, currency)
            }.getOrElse { "Credits: Fehler" }
        }

        AccountInfo(price, balanceText)
    }

    /**
     * Builds the JSON input for the queue endpoint. The argument shape depends only on
     * effect.mode; sync_mode and safety_tolerance are then added according to the effect's
     * capability flags.
     */
    internal fun buildArguments(
        options: GenerationOptions,
        imageRef: String,
        clothingRef: String? = null,
    ): JSONObject {
        val effect = options.effect
        // The user's prompt is trimmed; if it is blank, the effect's default prompt is used, and
        // requiresPrompt only fails when both are blank.
        val prompt = options.prompt.trim().ifBlank { effect.prompt }
        require(!effect.requiresPrompt || prompt.isNotBlank()) { "Bitte einen Prompt eingeben." }
        // The three ratio lists are the candidate sets closestRatio picks from, one for each
        // family of endpoints.
        val editRatios = listOf("21:9", "16:9", "4:3", "3:2", "1:1", "2:3", "3:4", "9:16", "9:21")
        val appsV2Ratios = listOf("1:1", "16:9", "9:16", "4:3", "3:4")
        val nanoRatios = listOf(
            "21:9", "16:9", "3:2", "4:3", "5:4", "1:1",
            "4:5", "3:4", "2:3", "9:16",
        )

        val arguments = when (effect.mode) {
            // Duration is sent as the string 5 or 10; any other value throws before the JSON is
            // finished.
            EffectMode.KLING_VIDEO -> JSONObject()
                .put("start_image_url", imageRef)
                .put("prompt", prompt)
                .put(
                    "duration",
                    options.videoDurationSeconds
                        .also { require(it == 5 || it == 10) {
                            "Kling 2.6 unterstützt 5 oder 10 Sekunden."
                        } }
                        .toString(),
                )
                .put("generate_audio", options.generateAudio)
            EffectMode.IMAGE_ONLY -> JSONObject()
                .put("image_url", imageRef)
            EffectMode.AGE -> JSONObject()
                .put("image_url", imageRef)
                .put("target_age", options.targetAge)
                .put("preserve_identity", options.preserveIdentity)
                .put(
                    "aspect_ratio",
                    JSONObject().put(
                        "ratio",
                        closestRatio(options.originalWidth, options.originalHeight, appsV2Ratios),
                    ),
                )
            EffectMode.HAIR -> JSONObject()
                .put("image_url", imageRef)
                .put("target_hairstyle", options.targetHairstyle)
                .put("hair_color", options.hairColor)
            EffectMode.EXPRESSION -> JSONObject()
                .put("image_url", imageRef)
                .put("target_expression", options.targetExpression)
            EffectMode.MAKEUP -> JSONObject()
                .put("image_url", imageRef)
                .put("makeup_style", options.makeupStyle)
                .put("intensity", options.makeupIntensity)
            EffectMode.PERSPECTIVE -> JSONObject()
                .put("image_url", imageRef)
                .put("target_perspective", options.targetPerspective)
            EffectMode.PHOTOGRAPHY -> JSONObject()
                .put("image_url", imageRef)
                .put("effect_type", options.photographyEffect)
            EffectMode.TRY_ON -> JSONObject()
                .put("person_image_url", imageRef)
                .put(
                    "clothing_image_url",
                    requireNotNull(clothingRef?.takeIf { it.isNotBlank() }) {
                        "Bitte ein Kleidungsbild auswählen."
                    },
                )
                .put("preserve_pose", options.preservePose)
            EffectMode.OUTPAINT -> JSONObject()
                .put("image_url", imageRef)
                .put("expand_left", options.outpaint.expandLeft)
                .put("expand_right", options.outpaint.expandRight)
                .put("expand_top", options.outpaint.expandTop)
                .put("expand_bottom", options.outpaint.expandBottom)
                .put("zoom_out_percentage", options.outpaint.zoomOutPercentage)
                .apply {
                    // Outpaint sends options.prompt as given, neither trimmed nor replaced by the
                    // default. Its length is counted in code points, so a character outside the
                    // BMP counts once against the 500 limit.
                    val promptCharacters = options.prompt.codePointCount(
                        0,
                        options.prompt.length,
                    )
                    require(promptCharacters <= 500) {
                        "Der Outpaint-Prompt darf höchstens 500 Zeichen lang sein."
                    }
                    put("prompt", options.prompt)
                    put("num_images", 1)
                    put("output_format", "png")
                }
            EffectMode.PROMPT -> JSONObject()
                .put("image_url", imageRef)
                .put("prompt", prompt)
                .put("output_format", "png")
                .put("aspect_ratio", closestRatio(options.originalWidth, options.originalHeight, editRatios))
            EffectMode.NANO -> JSONObject()
                .put("prompt", prompt)
                .put("image_urls", JSONArray().put(imageRef))
                .put("num_images", 1)
                .put("aspect_ratio", closestRatio(options.originalWidth, options.originalHeight, nanoRatios))
                .put("output_format", "png")
                .put("resolution", options.resolution)
                .put("limit_generations", true)
            EffectMode.FLUX_EDIT -> JSONObject()
                .put("prompt", prompt)
                .put("image_urls", JSONArray().put(imageRef))
                .put("num_images", 1)
                .put("output_format", "png")
            EffectMode.QWEN_EDIT -> JSONObject()
                .put("prompt", prompt)
                .put("image_url", imageRef)
                .put("num_images", 1)
                .put("output_format", "png")
            EffectMode.SIMPLE -> JSONObject()
                .put("image_url", imageRef)
                .put("output_format", "png")
                .put("aspect_ratio", closestRatio(options.originalWidth, options.originalHeight, editRatios))
        }

        // These six modes get aspect_ratio as an object holding the closest appsV2 ratio. AGE sets
        // the same shape inline above.
        if (effect.mode in setOf(
                EffectMode.MAKEUP,
                EffectMode.PERSPECTIVE,
                EffectMode.PHOTOGRAPHY,
                EffectMode.TRY_ON,
                EffectMode.HAIR,
                EffectMode.EXPRESSION,
            )
        ) {
            arguments.put(
                "aspect_ratio",
                JSONObject().put(
                    "ratio",
                    closestRatio(options.originalWidth, options.originalHeight, appsV2Ratios),
                ),
            )
        }

        // These flags come from the effect, so the same mode can differ between endpoints.
        if (effect.supportsSyncMode) {
            arguments.put("sync_mode", true)
        }
        if (effect.supportsSafetyTolerance) {
            arguments.put("safety_tolerance", "6")
        }
        return arguments
    }

    /**
     * Polls until status is COMPLETED. The loop ends only by returning, by an exception from
     * executeJson or error, or by coroutine cancellation during delay.
     */
    private suspend fun pollUntilComplete(
        falKey: String,
        statusUrl: String,
        onStatus: (String) -> Unit,
    ) {
        while (true) {
            // The logs=1 query parameter asks for log entries, which the IN_PROGRESS branch shows.
            val pollUrl = statusUrl.toHttpUrl()
                .newBuilder()
                .addQueryParameter("logs", "1")
                .build()

            val status = executeJson(
                Request.Builder()
                    .url(pollUrl)
                    .get()
                    .header("Authorization", "Key $falKey")
                    .build(),
            )

            when (status.optString("status")) {
                "COMPLETED" -> {
                    val error = status.optString("error")
                    // org.json reads a JSON null as the text null, so that value and a blank one
                    // both count as no error.
                    if (error.isNotBlank() && error != "null") {
                        error(error)
                    }
                    return
                }
                "IN_QUEUE" -> {
                    // A missing queue_position is shown as 0.
                    onStatus("Warteschlange: Position ${status.optInt("queue_position")}")
                }
                "IN_PROGRESS" -> {
                    val logs = status.optJSONArray("logs")
                    // Only the message of the last log entry is shown; with no logs, a generic
                    // text is used.
                    val latest = if (logs != null && logs.length() > 0) {
                        logs.optJSONObject(logs.length() - 1)?.optString("message")
                    } else {
                        null
                    }
                    onStatus(latest?.takeIf { it.isNotBlank() } ?: "Wird berechnet …")
                }
                else -> {
                    onStatus("fal-Status: ${status.optString("status", "unbekannt")}")
                }
            }

            // Waits 900 ms between polls; cancelling the coroutine here stops the loop.
            delay(900)
        }
    }

    /**
     * Only the first image is used. A missing array, object or URL each throws with its own
     * message.
     */
    private fun extractImageUrl(payload: JSONObject): String {
        val images = payload.optJSONArray("images")
            ?: error("fal-Antwort enthält kein images-Feld: $payload")
        val first = images.optJSONObject(0)
            ?: error("fal-Antwort enthält kein Ergebnisbild")
        return first.optString("url").takeIf { it.isNotBlank() }
            ?: error("fal-Ergebnis enthält keine Bild-URL/Data-URI")
    }

    private fun extractImageContentType(payload: JSONObject): String? =
        payload.optJSONArray("images")
            ?.optJSONObject(0)
            ?.optString("content_type")
            ?.takeIf { it.isNotBlank() }

    /**
     * Any non-2xx response throws with at most the first 1200 characters of the body. A body that
     * is not JSON throws JSONException from the JSONObject constructor.
     */
    private fun executeJson(request: Request): JSONObject =
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                error("HTTP ${response.code}: ${body.take(1200)}")
            }
            JSONObject(body)
        }

    /**
     * Downloads carry no Authorization header. The MIME type drops any parameters, so image/png;
     * charset=x becomes image/png.
     */
    private fun downloadBytes(url: String): Pair<ByteArray, String?> {
        val request = Request.Builder().url(url).get().build()
        return client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) error("Ergebnis-Download HTTP ${response.code}")
            val mime = response.header("Content-Type")?.substringBefore(';')
            (response.body?.bytes() ?: error("Leere Ergebnisantwort")) to mime
        }
    }

    /**
     * Any exception or non-2xx response gives false, so callers only ever see a Boolean.
     */
    private fun deleteRequestPayloads(adminKey: String, requestId: String): Boolean =
        runCatching {
            val request = Request.Builder()
                .url("https://api.fal.ai/v1/models/requests/$requestId/payloads")
                .delete()
                .header("Authorization", "Key $adminKey")
                .build()
            client.newCall(request).execute().use { response -> response.isSuccessful }
        }.getOrDefault(false)

    /**
     * NO_WRAP keeps the base64 text on one line with no line breaks.
     */
    private fun ByteArray.toDataUri(mime: String): String =
        "data:$mime;base64,${Base64.encodeToString(this, Base64.NO_WRAP)}"

    /**
     * The header data:image/png;base64 gives image/png and data:;base64 gives null. A comma at
     * position 0 or no comma throws. The part after the comma is always decoded as base64.
     */
    private fun decodeDataUri(uri: String): Pair<ByteArray, String?> {
        val comma = uri.indexOf(',')
        if (comma <= 0) error("Ungültige Data-URI")
        val header = uri.substring(0, comma)
        val mime = header.removePrefix("data:").substringBefore(';').ifBlank { null }
        return Base64.decode(uri.substring(comma + 1), Base64.DEFAULT) to mime
    }

    /**
     * Returns the choice whose width/height quotient is nearest the image's. Example: 1000x1300
     * gives 0.769; from editRatios, 3:4 (0.75) beats 2:3 (0.667). minBy keeps the first entry on a
     * tie, and non-positive sizes give 1:1.
     */
    private fun closestRatio(width: Int, height: Int, choices: List<String>): String {
        if (width <= 0 || height <= 0) return "1:1"
        val target = width.toDouble() / height.toDouble()
        return choices.minBy { ratio ->
            val pair = ratio.split(":")
            val value = pair[0].toDouble() / pair[1].toDouble()
            abs(value - target)
        }
    }

    companion object {
        /**
         * Costs 7 cents per second, or 14 with audio. For example, 10 s with audio is 140 cents
         * and gives 1,40; 5 s without audio gives 0,35. Other durations throw.
         */
        internal fun klingPriceText(seconds: Int, audio: Boolean): String {
            require(seconds == 5 || seconds == 10)
            val centsPerSecond = if (audio) 14 else 7
            val totalCents = centsPerSecond * seconds
            return "Preis: ca. %d,%02d USD / Video".format(
                totalCents / 100,
                totalCents % 100,
            )
        }

        /**
         * callTimeout puts a six-minute limit on each whole call, covering connect, upload and
         * response together.
         */
        private fun defaultClient(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .callTimeout(6, TimeUnit.MINUTES)
            .build()
    }
}
