/*
 * Base class for the Robolectric tests. Before each test it starts FalStandIn, points
 * GenerationStore.api at it and resets the shared store flows; after each test it stops the
 * server. The helpers create photos and key files, launch MainActivity, answer document pickers
 * and start the service the app requested. waitFor polls a condition and drains the main looper on
 * every pass, so work posted from background threads gets to run.
 */
package de.belvirio.fapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import fal.FalStandIn
import java.io.File
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Starts the fal stand-in and points the app's FalApi at it; helpers act as a user and Android do. */
abstract class FappTestSupport {
    protected lateinit var fal: FalStandIn
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startFal() {
        fal = FalStandIn(0, "user-key", "admin-key")
        val port = fal.port()
        // GenerationStore is a process-wide object, so replacing api here affects every screen and
        // the service.
        GenerationStore.api = FalApi(OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url
            val local = url.host == "queue.fal.run" || url.host == "api.fal.ai"
            chain.proceed(
                if (!local) chain.request()
                else chain.request().newBuilder().url(url.newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build()
            )
        }.build())
        // Reset here because these flows outlive each test.
        GenerationStore.notice.value = null
        GenerationStore.running.value = false
        // Robolectric's native graphics abort when an IO thread decodes first, as stored jobs' thumbnails would.
        BitmapFactory.decodeFile(photo().absolutePath)
    }

    @After
    fun stopFal() = fal.stop()

    /**
     * The left half is blue and the rest red, so the default 64×48 photo has 32 blue columns. A
     * file with the same name is overwritten.
     */
    protected fun photo(width: Int = 64, height: Int = 48, name: String = "photo.png"): File =
        File(app.cacheDir, name).also { file ->
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.rgb(200, 40, 40))
            for (x in 0 until width / 2) for (y in 0 until height) bitmap.setPixel(x, y, Color.BLUE)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

    /**
     * Returns a file URI, so KeyFileStore.rememberUri takes no persistable permission for it.
     */
    protected fun keyFile(text: String = "FAL_KEY=user-key\nFAL_ADMIN_KEY=admin-key\n"): Uri =
        Uri.fromFile(File(app.cacheDir, "fal.env").also { it.writeText(text) })

    protected fun launch(intent: Intent? = null): MainActivity =
        (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)).setup().get().also { idle() }

    /** Answers the document picker that the last click opened, as Android does. */
    protected fun answerPicker(activity: Activity, uri: Uri) {
        val shadow = shadowOf(activity)
        // fail returns Nothing, so the test stops here if the click opened no activity for result.
        val request = shadow.nextStartedActivityForResult ?: return fail("no picker was opened")
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    protected fun pickPhoto(activity: MainActivity, file: File = photo()) {
        activity.binding.openImageButton.performClick()
        answerPicker(activity, Uri.fromFile(file))
        // Waits until the activity holds the picked input and has re-enabled the open button.
        waitFor { activity.currentInput != null && activity.binding.openImageButton.isEnabled }
    }

    protected fun chooseKeyFile(activity: MainActivity, uri: Uri = keyFile()) {
        activity.binding.selectKeyFileButton.performClick()
        answerPicker(activity, uri)
    }

    protected fun selectEffect(activity: MainActivity, slug: String) {
        activity.binding.effectGrid.findViewWithTag<android.view.View>("effect_$slug").performClick()
        idle()
    }

    /** Hands the service intent that the app started to the service, as Android would. */
    protected fun runStartedService(): ServiceController<GenerationService>? {
        val intent = shadowOf(app).nextStartedService ?: return null
        // Creates the service and calls onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(GenerationService::class.java, intent).create().startCommand(0, 1)
    }

    protected fun jobs() = GenerationStore.get(app).jobs.value

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun waitFor(seconds: Int = 30, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            idle()
            if (condition()) return
            // By default it gives up after 30 s, checking every 20 ms.
            if (System.currentTimeMillis() > end) fail("condition not met in $seconds s")
            Thread.sleep(20)
        }
    }
}
