/*
 * Runs queued generation jobs in a foreground service that keeps going while the app is in the
 * background. onStartCommand first promotes the service to the foreground. On the first start
 * while not running, it takes a wake lock and starts a collector that redraws the notification on
 * every queue change. A start intent that carries options is decoded and enqueued under a mutex.
 * Every start then leads to startWorker, whose drain loop generates each job, stores the result,
 * may export it at 720p and copies it to the gallery. All coroutines run on the main thread, so
 * worker, pendingSubmissions and latestStartId are changed without locks.
 */
package de.belvirio.fapp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class GenerationService : Service() {
    /**
     * Because of Main.immediate every launched coroutine resumes on the main thread, and blocking
     * work has to move into withContext(Dispatchers.IO). The SupervisorJob keeps one failing child
     * from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Lets only one enqueue call run at a time when several start intents arrive close together.
     */
    private val submissions = Mutex()
    /**
     * Lazy, because getSharedPreferences needs the service context, which is only attached after
     * construction.
     */
    private val settings by lazy { getSharedPreferences("fapp_settings", MODE_PRIVATE) }
    /**
     * A null key is delivered when the preferences are cleared, so the job limit is read again in
     * that case too.
     */
    private val settingsListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == null || key == "control_concurrentJobsSpinner") {
            queue.setConcurrentJobs(JobSettings.concurrentJobs(prefs))
        }
    }
    /**
     * Assigned in onCreate before the listener is registered, so the listener never sees it
     * uninitialised.
     */
    private lateinit var queue: GenerationQueue
    /**
     * Non-null while a drain loop exists, and cleared by the loop itself when it ends.
     */
    private var worker: Job? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Counts enqueue coroutines that have not finished, so the worker does not stop the service
     * while a submission is still being added.
     */
    private var pendingSubmissions = 0
    /**
     * Passed to stopSelf, so the stop is ignored if a newer start command has come in since.
     */
    private var latestStartId = 0

    override fun onCreate() {
        super.onCreate()
        // Creating a channel whose ID already exists does not add a second channel.
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(CHANNEL, "Generierung", NotificationManager.IMPORTANCE_LOW),
        )
        queue = GenerationStore.get(this)
        settings.registerOnSharedPreferenceChangeListener(settingsListener)
        // The listener only fires on changes, so the stored value is applied once here.
        queue.setConcurrentJobs(JobSettings.concurrentJobs(settings))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        latestStartId = startId
        try {
            // Must come soon after startForegroundService. If the system refuses, the service
            // reports the error and stops without queueing anything.
            ServiceCompat.startForeground(
                this,
                NOTIFICATION,
                notification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        } catch (error: Exception) {
            GenerationStore.notice.value = "Hintergrundverarbeitung konnte nicht starten: ${error.message}"
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // The global running flag makes the wake lock and the notification collector one-time
        // setup. onDestroy clears the flag again.
        if (!GenerationStore.running.value) {
            GenerationStore.running.value = true
            // The timeout is 6 × 60 × 60 × 1000 = 21,600,000 ms, so the lock is released even if
            // onDestroy never runs.
            wakeLock = getSystemService(PowerManager::class.java)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fapp:generations")
                .also { it.acquire(6 * 60 * 60 * 1_000L) }
            scope.launch {
                queue.jobs.collect {
                    getSystemService(NotificationManager::class.java).notify(NOTIFICATION, notification())
                }
            }
        }
        // On a sticky restart the intent is null, and a resume intent has no options. Both only
        // restart the worker.
        val encodedOptions = intent?.getStringExtra(OPTIONS)
        if (intent != null && encodedOptions != null) {
            // Increased right away, before the coroutine runs, so a worker that finishes in
            // between already counts this submission.
            pendingSubmissions += 1
            scope.launch {
                try {
                    // Decoding, file access and the requireNotNull checks all run on IO. A missing
                    // extra throws an exception that is reported as a notice below.
                    val job = submissions.withLock {
                        withContext(Dispatchers.IO) {
                            queue.enqueue(
                                options = GenerationJson.decodeOptions(JSONObject(encodedOptions)),
                                input = File(requireNotNull(intent.getStringExtra(INPUT))),
                                clothing = intent.getStringExtra(CLOTHING)?.let(::File),
                                keyUri = requireNotNull(intent.getStringExtra(KEY_URI)),
                            )
                        }
                    }
                    GenerationStore.notice.value = "${job.title} hinzugefügt"
                } catch (error: CancellationException) {
                    // Cancellation is rethrown so that scope.cancel really ends the coroutine.
                    throw error
                } catch (error: Exception) {
                    GenerationStore.notice.value = "Auftrag konnte nicht hinzugefügt werden: ${error.message}"
                } finally {
                    // Decreased on success and on failure alike, so a failed submission never
                    // blocks shutdown.
                    pendingSubmissions -= 1
                }
                // Runs even after a failed submission, so the worker's stop check still happens.
                startWorker()
            }
        } else {
            startWorker()
        }
        return START_STICKY
    }

    private fun startWorker() {
        // Only one drain loop may exist at a time.
        if (worker?.isActive == true) return
        worker = scope.launch {
            val idle = try {
                withContext(Dispatchers.IO) {
                    // The callback gets the job, a status reporter and a ticket callback, and
                    // returns the SavedGeneration for that job.
                    queue.drain { job, status, ticket ->
                        val resultDir = File(filesDir, "results").also { it.mkdirs() }
                        val videoFile = File(resultDir, "kling_${job.id}.mp4")
                        // An already downloaded video is reused instead of being generated again.
                        val generated = if (job.options.effect.isVideo && videoFile.exists()) {
                            null
                        } else {
                            GenerationStore.api.generate(
                                keys = KeyFileStore.load(applicationContext, Uri.parse(job.keyUri))
                                    ?: error("Die Schlüsseldatei dieses Auftrags kann nicht gelesen werden."),
                                options = job.options.copy(
                                    inputBytes = if (job.ticket == null) job.input.readBytes() else ByteArray(0),
                                    clothingBytes = if (job.ticket == null) job.clothing?.readBytes() else null,
                                ),
                                resume = job.ticket,
                                onSubmitted = ticket,
                                onStatus = status,
                            )
                        }
                        // A var, because the 720p export may replace it.
                        var saved = if (job.options.effect.isVideo) {
                            generated?.let { result ->
                                val stagingFile = File(resultDir, "${videoFile.name}.tmp")
                                stagingFile.outputStream().use { output ->
                                    output.write(result.bytes)
                                    output.fd.sync()
                                }
                                Files.move(
                                    stagingFile.toPath(),
                                    videoFile.toPath(),
                                    StandardCopyOption.ATOMIC_MOVE,
                                    StandardCopyOption.REPLACE_EXISTING,
                                )
                            }
                            // generated is null only when an existing video file was reused.
                            SavedGeneration(
                                file = videoFile,
                                mime = "video/mp4",
                                privacyMessage = generated?.privacyMessage
                                    ?: "Lokal gespeichertes Video wiederaufgenommen",
                            )
                        } else {
                            // Image jobs always call generate, so generated is non-null here.
                            val result = requireNotNull(generated)
                            SavedGeneration(
                                file = ImageUtils.writeResult(
                                    applicationContext,
                                    result.bytes,
                                    result.mime,
                                ),
                                mime = result.mime,
                                privacyMessage = result.privacyMessage,
                            )
                        }
                        if (saved.isVideo && job.options.videoExportResolution == "720p") {
                            status("Video wird auf dem Handy als 720p gespeichert …")
                            saved = try {
                                saved.copy(file = VideoExporter.export720p(applicationContext, saved.file))
                            } catch (error: CancellationException) {
                                throw error
                            } catch (error: Exception) {
                                // If the export fails, the original file is kept and a warning is
                                // recorded on the result.
                                saved.copy(
                                    exportWarning = "720p-Export fehlgeschlagen; Originalauflösung behalten: " +
                                        error.message,
                                )
                            }
                        }
                        status("Ergebnis wird in ${saved.galleryLocation} gespeichert …")
                        // The value of this try is the callback's result. A gallery error is
                        // recorded in saveError instead of failing the job.
                        try {
                            saved.copy(
                                galleryLocation = GalleryStore.save(
                                    applicationContext,
                                    saved.file,
                                    saved.mime,
                                ).toString(),
                            )
                        } catch (error: Exception) {
                            saved.copy(saveError = error.message ?: "Speicherfehler")
                        }
                    }
                }
                // true means drain returned normally. A thrown exception leaves the queue halted
                // until the next start.
                true
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                GenerationStore.notice.value = "Warteschlange angehalten: ${error.message}"
                false
            }
            // Must be cleared first, because this coroutine is still active and would make
            // startWorker return early.
            worker = null
            // Picks up jobs that became pending while the drain was finishing. After a failure the
            // loop is not restarted.
            if (idle && queue.jobs.value.any { it.pending }) {
                startWorker()
            } else if (pendingSubmissions == 0) {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf(latestStartId)
            }
        }
    }

    /**
     * Builds the title from job counts. For example, 0 running and 3 waiting gives "3 Aufträge
     * warten", and 2 running with 1 waiting gives "2 laufen · 1 warten".
     */
    private fun notification(): Notification {
        val jobs = queue.jobs.value
        val running = jobs.filter { it.state == GenerationState.RUNNING }
        val waiting = jobs.count { it.state == GenerationState.WAITING }
        val title = when {
            running.isEmpty() -> "$waiting Aufträge warten"
            running.size == 1 -> "1 läuft · $waiting warten"
            else -> "${running.size} laufen · $waiting warten"
        }
        val detail = buildString {
            append(title)
            running.forEach { append("\n${it.title}: ${it.status}") }
        }
        // A fixed request code of 0 and FLAG_UPDATE_CURRENT reuse the same PendingIntent on every
        // redraw.
        val open = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_app_monochrome)
            .setContentTitle("fapp · Generierung")
            .setContentText(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(detail))
            .setContentIntent(open)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setSilent(true)
            .setProgress(0, 0, true)
            .build()
    }

    /**
     * Called when the foreground time for this service type runs out. Cancelling the scope stops
     * the drain, and the queued jobs stay stored until resume.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        GenerationStore.notice.value =
            "Android hat die Hintergrundzeit begrenzt. Zum Fortsetzen die Warteschlange öffnen."
        scope.cancel()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Resets the running flag so the next start does the one-time setup again.
     */
    override fun onDestroy() {
        settings.unregisterOnSharedPreferenceChangeListener(settingsListener)
        scope.cancel()
        wakeLock?.takeIf(PowerManager.WakeLock::isHeld)?.release()
        GenerationStore.running.value = false
        super.onDestroy()
    }

    /**
     * The service only works through start intents and cannot be bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL = "generations"
        /**
         * startForeground and the collector both post under this ID, so each update replaces the
         * same notification.
         */
        private const val NOTIFICATION = 41
        private const val OPTIONS = "options"
        private const val INPUT = "input"
        private const val CLOTHING = "clothing"
        private const val KEY_URI = "key_uri"

        /**
         * Puts the options into the extras as a JSON string and the files as absolute paths, using
         * the keys that onStartCommand reads back.
         */
        fun enqueue(
            context: Context,
            options: FalApi.GenerationOptions,
            input: File,
            clothing: File?,
            keyUri: Uri,
        ) = ContextCompat.startForegroundService(
            context,
            Intent(context, GenerationService::class.java)
                .putExtra(OPTIONS, GenerationJson.encodeOptions(options).toString())
                .putExtra(INPUT, input.absolutePath)
                .putExtra(CLOTHING, clothing?.absolutePath)
                .putExtra(KEY_URI, keyUri.toString()),
        )

        /**
         * Sends no options extra, so onStartCommand only restarts the worker.
         */
        fun resume(context: Context) =
            ContextCompat.startForegroundService(context, Intent(context, GenerationService::class.java))
    }
}
