/*
 * Drives the editing screen: the user picks a source photo from the picker, a share intent or
 * restored state, chooses an effect and its options, and generate() checks them and builds
 * FalApi.GenerationOptions, which GenerationService.enqueue hands to the background queue. Queue
 * changes come back through renderQueue. It rebuilds the job rows, refreshes the account balance
 * when more jobs have succeeded, and picks the result shown in the result overlay through
 * showGenerationResult. The private preferences hold the chosen effect, the concurrency limit,
 * panel states and the selected result, while EditorSettings binds individual controls. The busy
 * flag, set by setBusy around picker loads and saves, blocks new generation and disables controls,
 * and binding must be inflated in onCreate before any other member uses it.
 */
package de.belvirio.fapp

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.belvirio.fapp.databinding.ActivityMainBinding
import de.belvirio.fapp.databinding.ViewGenerationJobBinding
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {
    /**
     * Private preferences holding the chosen effect, the concurrency choice, panel expansion, the
     * selected result and the notification-asked flag. The same instance is passed to
     * EditorSettings and JobSettings.
     */
    private val settings by lazy { getSharedPreferences("fapp_settings", MODE_PRIVATE) }
    /**
     * Created on first use from the same preferences. Controls are bound to it in setupUi and
     * setupExtraOptions, and it is saved on an effect switch, in onSaveInstanceState and in
     * onStop.
     */
    internal val editorSettings by lazy { EditorSettings(settings) }
    /**
     * A getter, so every access reads GenerationStore.api afresh instead of holding one instance
     * in the activity.
     */
    private val falApi get() = GenerationStore.api
    /**
     * Its jobs flow is read by the concurrency buttons so the queue re-renders without waiting for
     * a change.
     */
    internal val queue by lazy { GenerationStore.get(this) }

    /**
     * True while a picker load or a save runs; generate() and the source card ignore taps while it
     * is set. It is separate from GenerationStore.running, which tracks the background queue.
     */
    private var busy = false
    internal var currentInput: ImageUtils.ImageInfo? = null
    internal var currentClothing: ImageUtils.ImageInfo? = null
    /**
     * File of the result selected for the overlay; the use and save actions do nothing while it is
     * null.
     */
    private var currentResultFile: File? = null
    private var currentResultMime = "image/png"
    /**
     * Id of the queue job whose result is selected. It survives recreation through the instance
     * bundle and a fresh start through preferences.
     */
    private var selectedResultId: String? = null
    /**
     * Kept so refreshAccountInfo can cancel a pending request before starting another, so only the
     * latest answer updates the labels.
     */
    private var accountInfoJob: Job? = null
    private var resultPreviewJob: Job? = null
    /**
     * Path whose preview the result view holds; showGenerationResult compares against it to avoid
     * decoding the same file on every queue update.
     */
    private var displayedResultPath: String? = null
    /**
     * Highest succeeded-job count seen so far; a rise triggers a balance refresh in renderQueue.
     * It starts at 0, so the first render after creation refreshes whenever any job has succeeded.
     */
    private var completedGenerationCount = 0
    /**
     * Effect whose options the form currently shows; the prompt watcher files typed text under
     * this slug.
     */
    private var displayedEffectSlug: String? = null
    /**
     * Initial value only; setupEffectButtons replaces it with the saved slug when one matches.
     */
    private var chosenEffect: Effect = Effects.selectable.first()
    /**
     * Keyed by effect slug, so updateEffectUi can mark the chosen button and clear the others.
     */
    private val effectButtons = linkedMapOf<String, AppCompatButton>()
    private val concurrentButtons = linkedMapOf<Int, AppCompatButton>()
    /**
     * Row views keyed by job id; renderQueue reuses them across renders and removes rows whose job
     * is no longer visible.
     */
    private val jobRows = linkedMapOf<String, ViewGenerationJobBinding>()
    /**
     * Running thumbnail loads per job id, cancelled when the row goes away or needs a different
     * file.
     */
    private val thumbnailJobs = mutableMapOf<String, Job>()
    /**
     * Starts disabled and is enabled only while the settings panel or result overlay is open. Back
     * then closes the result first, then the settings, and otherwise falls through to the default
     * handling.
     */
    private val overlayBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (binding.resultPanel.isVisible) closeResult()
            else setSettingsExpanded(false)
        }
    }

    /**
     * The answer is ignored; generate() asks at most once and enqueues either way.
     */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
    /**
     * Launchers are registered as field initializers so they exist before the activity starts, as
     * the result API requires; a cancelled pick delivers null and is ignored.
     */
    private val openImage =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { it?.let { uri -> loadImageUri(uri, "picker") } }
    private val openClothing =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { it?.let { uri -> loadClothingUri(uri) } }
    private val openKeyFile =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) {
            // A chosen key file's Uri is remembered, then the key status and prices are re-read
            // from it.
            it?.let { uri -> KeyFileStore.rememberUri(this, uri); updateKeyStatus(); refreshAccountInfo() }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Drawing goes edge to edge. The listener pads the root by the combined system-bar, cutout
        // and keyboard insets, so content stays clear of all three and moves up with the keyboard.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout() or
                    WindowInsetsCompat.Type.ime()
            )
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // Insets are returned unconsumed so child views still receive them.
            insets
        }
        WindowCompat.getInsetsController(window, binding.root).apply {
            // False requests light-coloured status and navigation bar icons.
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
        onBackPressedDispatcher.addCallback(this, overlayBack)
        // Clipping to the outline keeps children inside the background's outline shape.
        binding.sourceCard.clipToOutline = true
        binding.settingsPanel.clipToOutline = true
        binding.sourceCard.isFocusable = true
        setupUi()
        updateKeyStatus()
        refreshAccountInfo()
        // The bundle takes priority; the preference covers a fresh start after the process ended.
        selectedResultId = savedInstanceState?.getString("selected_result") ?: settings.getString("selected_result", null)
        // Reopens the result overlay after recreation; its image appears once renderQueue selects
        // a job.
        if (savedInstanceState?.getBoolean("result_open") == true) {
            binding.resultPanel.isVisible = true
            overlayBack.isEnabled = true
            updateOverlayAccessibility()
        }
        // A fresh start restores images from the state EditorSettings remembered, a recreation
        // from the instance bundle.
        val state = savedInstanceState ?: editorSettings.imageState()
        // On a fresh launch by sharing an image that carries a stream Uri, the stored input is not
        // restored, so the shared image loaded by handleIncomingIntent becomes the input. The
        // clothing image is restored in every case.
        val handledSharedImage = savedInstanceState == null &&
            intent?.action == Intent.ACTION_SEND &&
            intent.type?.startsWith("image/") == true &&
            sharedStreamUri(intent) != null
        if (!handledSharedImage) restoreImage(state, "input", clothing = false)
        restoreImage(state, "clothing", clothing = true)
        // Only on a fresh start; a recreated activity has already acted on its intent.
        if (savedInstanceState == null) handleIncomingIntent(intent)
        lifecycleScope.launch {
            // The coroutine is cancelled when the activity stops and started again on every return
            // to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The queue, the running flag and the service's notices are shown while STARTED;
                // collection resumes with the latest values.
                observeGenerationState(this)
            }
        }
    }

    /**
     * Image paths and sizes go into the bundle, not pixels; restoreImage reads the same
     * prefix_path, prefix_mime, prefix_width and prefix_height keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        editorSettings.save()
        outState.putString("selected_result", selectedResultId)
        outState.putBoolean("result_open", binding.resultPanel.isVisible)
        saveImage(outState, "input", currentInput)
        saveImage(outState, "clothing", currentClothing)
        super.onSaveInstanceState(outState)
    }

    private fun saveImage(outState: Bundle, prefix: String, info: ImageUtils.ImageInfo?) {
        // No keys are written for a missing image, so restoreImage later finds no path and skips
        // it.
        info ?: return
        outState.putString("${prefix}_path", info.file.absolutePath)
        outState.putString("${prefix}_mime", info.mime)
        outState.putInt("${prefix}_width", info.width)
        outState.putInt("${prefix}_height", info.height)
    }

    override fun onStop() {
        editorSettings.save()
        super.onStop()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after the framework has restored view state, so effect-dependent visibility is
        // applied again without replacing the restored prompt text.
        updateEffectUi(selectedEffect(), resetPrompt = false)
    }

    private fun restoreImage(state: Bundle, prefix: String, clothing: Boolean) {
        // A path whose file no longer exists is skipped silently. Missing width or height read as
        // 0, and a missing mime falls back to image/png.
        val file = state.getString("${prefix}_path")?.let(::File)?.takeIf(File::exists) ?: return
        val info = ImageUtils.ImageInfo(
            file,
            state.getInt("${prefix}_width"),
            state.getInt("${prefix}_height"),
            state.getString("${prefix}_mime") ?: "image/png"
        )
        // The field is set at once so generate() can use the image before the preview coroutine
        // finishes.
        if (clothing) currentClothing = info else currentInput = info
        lifecycleScope.launch { restoreImageCoroutine(clothing, file, info) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the new share.
        setIntent(intent)
        handleIncomingIntent(intent)
    }

    internal lateinit var binding: ActivityMainBinding

    private fun setupUi() {
        // Buttons are built before updateEffectUi runs at the end of this method, which marks the
        // chosen one.
        setupEffectButtons()
        setupConcurrentButtons()
        binding.settingsToggleButton.setOnClickListener {
            setSettingsExpanded(!binding.settingsDetails.isVisible)
        }
        binding.closeSettingsButton.setOnClickListener { setSettingsExpanded(false) }
        binding.settingsScrim.setOnClickListener { setSettingsExpanded(false) }
        // Tapping the summary opens the settings with the costs section already expanded.
        binding.accountSummary.setOnClickListener {
            setSettingsExpanded(true)
            setCostsExpanded(true)
        }
        // The last expansion state is restored from preferences.
        setSettingsExpanded(settings.getBoolean("settings_expanded", false))
        setupExtraOptions()
        editorSettings.bindSeekBar(binding.ageSeek, "target_age") {
            binding.ageLabel.text = "Zielalter: $it"
        }
        editorSettings.bindCheckBox(binding.preserveIdentityCheck)
        editorSettings.bindCheckBox(binding.restoreGeometryCheck)
        binding.openImageButton.setOnClickListener { openImage.launch(arrayOf("image/*")) }
        // The card opens the picker only when idle; the explicit button is disabled by setBusy
        // instead.
        binding.sourceCard.setOnClickListener { if (!busy) openImage.launch(arrayOf("image/*")) }
        binding.selectKeyFileButton.setOnClickListener { openKeyFile.launch(arrayOf("text/plain", "text/*", "application/octet-stream")) }
        binding.generateButton.setOnClickListener { generate() }
        binding.deleteCompletedQueueButton.setOnClickListener {
            lifecycleScope.launch { clearCompletedEntries() }
        }
        // Deleting every entry first needs the dialog's confirmation, while clearing completed
        // entries does not.
        binding.deleteAllQueueButton.setOnClickListener {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.queue_delete_all_confirm_title)
                .setMessage(R.string.queue_delete_all_confirm_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.queue_delete_all) { _, _ ->
                    lifecycleScope.launch { runDeleteEntries() }
                }
                .show()
        }
        binding.resumeQueueButton.setOnClickListener {
            // A failure to start the service is shown as a message instead of escaping the click
            // handler.
            runCatching { GenerationService.resume(this) }
                .onFailure { showError(it.message ?: "Start fehlgeschlagen") }
        }
        binding.refreshInfoButton.setOnClickListener { refreshAccountInfo() }
        binding.costsToggleButton.setOnClickListener { setCostsExpanded(!binding.costsDetails.isVisible) }
        setCostsExpanded(settings.getBoolean("costs_expanded", false))
        binding.useResultButton.setOnClickListener { useResultAsOriginal() }
        binding.saveResultButton.setOnClickListener { saveResult() }
        binding.closeResultButton.setOnClickListener { closeResult() }
        binding.zoomInButton.setOnClickListener { binding.resultImage.zoomBy(1.5f) }
        binding.zoomOutButton.setOnClickListener { binding.resultImage.zoomBy(1f / 1.5f) }
        binding.resetZoomButton.setOnClickListener { binding.resultImage.resetZoom() }
        updateSourceUi()
        updateEffectUi(selectedEffect())
        binding.promptEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Text is remembered per effect slug, only for effects that show the prompt field, so
            // switching back later restores that effect's own text through editorSettings.prompt.
            override fun afterTextChanged(text: Editable?) {
                val effect = Effects.all.firstOrNull { it.slug == displayedEffectSlug }
                if (effect != null && (effect.requiresPrompt || effect.mode == EffectMode.OUTPAINT)) {
                    editorSettings.rememberPrompt(effect.slug, text.toString())
                }
            }
        })
    }

    private fun setSettingsExpanded(expanded: Boolean) {
        if (expanded) {
            // The keyboard is hidden so the panel is sized against the full height.
            WindowCompat.getInsetsController(window, binding.root)
                .hide(WindowInsetsCompat.Type.ime())
        }
        binding.settingsDetails.isVisible = expanded
        binding.settingsToggleButton.isSelected = expanded
        // Back stays enabled while either overlay remains open.
        overlayBack.isEnabled = expanded || binding.resultPanel.isVisible
        updateOverlayAccessibility()
        if (expanded) {
            // Posted so sizing runs after layout, when the root has its real size and inset
            // padding.
            binding.root.post {
                // Example at density 2: root height 1600 with 100 top and 50 bottom padding gives
                // 1450 available; topMargin is min(144, 290) = 144 and the height cap is 1450 −
                // 144 − 24 = 1282.
                val available = binding.root.height - binding.root.paddingTop -
                    binding.root.paddingBottom
                binding.settingsPanel.updateLayoutParams<FrameLayout.LayoutParams> {
                    // At most 320 dp wide, and narrower on small screens so 24 dp of the padded
                    // width stays free.
                    width = minOf(
                        dp(320),
                        binding.root.width - binding.root.paddingLeft - binding.root.paddingRight -
                            dp(24)
                    )
                    topMargin = minOf(dp(72), available / 5)
                    // The panel's first child is measured at the final width with unbounded height
                    // to get its natural height; the panel takes that height unless it would reach
                    // within 12 dp of the bottom.
                    val content = binding.settingsPanel.getChildAt(0)
                    content.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    height = minOf(
                        content.measuredHeight,
                        available - topMargin - dp(12)
                    )
                }
                // Focus moves into the panel so keyboard and accessibility users start inside it.
                binding.closeSettingsButton.requestFocus()
            }
        }
        binding.settingsToggleButton.contentDescription =
            getString(if (expanded) R.string.settings_collapse else R.string.settings_expand)
        // Saved so the next start reopens the panel in the same state.
        settings.edit().putBoolean("settings_expanded", expanded).apply()
    }

    private fun setCostsExpanded(expanded: Boolean) {
        binding.costsDetails.isVisible = expanded
        binding.costsToggleButton.setText(if (expanded) R.string.costs_open else R.string.costs_closed)
        binding.costsToggleButton.contentDescription =
            getString(if (expanded) R.string.costs_collapse else R.string.costs_expand)
        settings.edit().putBoolean("costs_expanded", expanded).apply()
        // Sizing runs again because opening or closing the costs section changes the panel
        // content's height.
        if (binding.settingsDetails.isVisible) setSettingsExpanded(true)
    }

    private fun selectedEffect(): Effect = chosenEffect

    /**
     * Truncates: at density 2.625, dp(12) gives 31 pixels.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun setupEffectButtons() {
        val savedSlug = settings.getString("control_effectSpinner", null)
        // An unknown or missing saved slug falls back to the first selectable effect.
        chosenEffect = Effects.selectable.firstOrNull { it.slug == savedSlug }
            ?: Effects.selectable.first()
        Effects.selectable.forEachIndexed { index, effect ->
            val button = AppCompatButton(this).apply {
                tag = "effect_${effect.slug}"
                isAllCaps = false
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                textSize = 13f
                minimumHeight = dp(68)
                minimumWidth = 0
                setPadding(dp(12), dp(10), dp(12), dp(10))
                setBackgroundResource(R.drawable.bg_button)
                backgroundTintList = null
                stateListAnimator = null
                val title = effect.uiTitle
                // Title then description on a second line; the offset title.length + 1 skips the
                // newline, so only the description is shrunk to 85% and greyed.
                text = SpannableString("$title\n${effect.description}").apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(
                        RelativeSizeSpan(0.85f), title.length + 1, length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(getColor(R.color.text_secondary)), title.length + 1,
                        length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Selected buttons show cyan text, all others the primary text colour.
                setTextColor(
                    ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                        intArrayOf(getColor(R.color.cyan), getColor(R.color.text_primary)))
                )
                setOnClickListener {
                    // Current control values are saved before the effect changes.
                    editorSettings.save()
                    chosenEffect = effect
                    settings.edit().putString("control_effectSpinner", effect.slug).apply()
                    // Tapping the effect already shown keeps the typed prompt; any other effect
                    // loads its remembered prompt.
                    updateEffectUi(effect, resetPrompt = effect.slug != displayedEffectSlug)
                    // Prices depend on the effect, so they are requested again.
                    refreshAccountInfo()
                }
            }
            // An odd last button spans both columns.
            val wide = index == Effects.selectable.lastIndex && Effects.selectable.size % 2 == 1
            // Row is index / 2 and column index % 2. With five effects, index 4 sits in row 2 and
            // spans both columns. Width 0 with weight 1 splits the columns evenly.
            val params = GridLayout.LayoutParams(
                GridLayout.spec(index / 2, GridLayout.FILL),
                if (wide) {
                    GridLayout.spec(0, 2, 1f)
                } else {
                    GridLayout.spec(index % 2, 1, 1f)
                }
            ).apply {
                width = 0
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // A 4 dp margin on each side of the column split gives an 8 dp gap; a wide button
                // gets no side margins.
                setMargins(
                    if (!wide && index % 2 == 1) dp(4) else 0,
                    0,
                    if (!wide && index % 2 == 0) dp(4) else 0,
                    dp(8)
                )
            }
            binding.effectGrid.addView(button, params)
            effectButtons[effect.slug] = button
        }
    }

    private fun setupConcurrentButtons() {
        (1..GenerationQueue.MAX_CONCURRENT_JOBS).forEach { concurrency ->
            val button = AppCompatButton(this).apply {
                tag = "concurrent_$concurrency"
                text = concurrency.toString()
                textSize = 18f
                minimumWidth = 0
                setPadding(0, 0, 0, 0)
                setBackgroundResource(R.drawable.bg_button)
                backgroundTintList = null
                stateListAnimator = null
                setTextColor(getColor(R.color.cyan))
                contentDescription = "$concurrency gleichzeitige Aufträge"
                setOnClickListener {
                    // Stored as a string under a spinner-named key; JobSettings.concurrentJobs
                    // reads it back.
                    settings.edit()
                        .putString("control_concurrentJobsSpinner", concurrency.toString())
                        .apply()
                    updateConcurrentButtons()
                    // Re-rendered at once so the header shows the new limit without waiting for a
                    // queue change.
                    renderQueue(queue.jobs.value)
                }
            }
            binding.concurrentJobsChoices.addView(
                button,
                LinearLayout.LayoutParams(0, dp(48), 1f).apply {
                    // Every button after the first gets an 8 dp gap before it.
                    if (concurrency > 1) marginStart = dp(8)
                }
            )
            concurrentButtons[concurrency] = button
        }
        updateConcurrentButtons()
    }

    private fun updateConcurrentButtons() {
        val current = JobSettings.concurrentJobs(settings)
        concurrentButtons.forEach { (value, button) -> button.isSelected = value == current }
        // Uses the singular for one job and the plural otherwise.
        binding.concurrentJobsHint.text =
            "Maximal $current ${if (current == 1) "Auftrag" else "Aufträge"} parallel"
    }

    /**
     * Called after changes to currentInput; generation stays disabled without an image or while
     * busy.
     */
    internal fun updateSourceUi() {
        val hasImage = currentInput != null
        binding.sourceCard.setBackgroundResource(
            if (hasImage) R.drawable.bg_card else R.drawable.bg_source
        )
        binding.sourcePlaceholder.isVisible = !hasImage
        binding.openImageButton.isVisible = hasImage
        binding.generateButton.isEnabled = hasImage && !busy
        // The card grows from 140 dp to 200 dp once it holds a photo.
        binding.sourceCard.updateLayoutParams { height = dp(if (hasImage) 200 else 140) }
        binding.sourceCard.contentDescription =
            if (hasImage) "Quellfoto wechseln" else "Foto auswählen"
    }

    private fun updateOverlayAccessibility() {
        // While an overlay is open, the editor page and its descendants are hidden from
        // accessibility services, so focus cannot move behind the overlay.
        binding.editorPage.importantForAccessibility =
            if (binding.settingsDetails.isVisible || binding.resultPanel.isVisible) {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            }
    }

    internal fun closeResult() {
        binding.resultPanel.isVisible = false
        // Back stays enabled if the settings panel is still open underneath.
        overlayBack.isEnabled = binding.settingsDetails.isVisible
        updateOverlayAccessibility()
    }

    /**
     * Selects the choice whose value equals default, or the first entry when none matches, because
     * indexOfFirst's −1 is coerced to 0. Without an explicit default, choices must not be empty.
     * The spinner is bound to EditorSettings after this initial selection.
     */
    private fun setupChoiceSpinner(
        spinner: Spinner,
        choices: List<EffectChoice>,
        default: String? = choices.first().value
    ) {
        spinner.adapter = ArrayAdapter(this, R.layout.spinner_effect_selected, choices).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        spinner.setSelection(choices.indexOfFirst { it.value == default }.coerceAtLeast(0))
        editorSettings.bindSpinner(spinner)
    }

    /**
     * Only valid for spinners filled with EffectChoice items by setupChoiceSpinner; any other item
     * type fails the cast.
     */
    private fun choiceValue(spinner: Spinner) = (spinner.selectedItem as EffectChoice).value

    private fun setupExtraOptions() {
        val options = binding.extraOptions
        // Labels map by position to the stored values 5 and 10; generate and refreshAccountInfo
        // read the position, where 1 means 10 seconds.
        val durations = listOf("5 Sekunden", "10 Sekunden")
        options.videoDurationSpinner.adapter = ArrayAdapter(
            this, R.layout.spinner_effect_selected, durations
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        // Duration and audio both change the video price, so each change requests prices again.
        editorSettings.bindSpinner(options.videoDurationSpinner, listOf("5", "10")) {
            refreshAccountInfo()
        }
        editorSettings.bindCheckBox(options.videoAudioCheck) { refreshAccountInfo() }
        setupChoiceSpinner(
            options.videoResolutionSpinner,
            listOf(EffectChoice("720p", "720p"), EffectChoice("native", "Originalauflösung"))
        )
        setupChoiceSpinner(options.hairstyleSpinner, EffectChoices.hairstyles, "long_hair")
        setupChoiceSpinner(options.hairColorSpinner, EffectChoices.hairColors, "natural")
        setupChoiceSpinner(options.expressionSpinner, EffectChoices.expressions)
        setupChoiceSpinner(options.makeupStyleSpinner, EffectChoices.makeupStyles)
        setupChoiceSpinner(options.makeupIntensitySpinner, EffectChoices.intensities, "medium")
        setupChoiceSpinner(options.perspectiveSpinner, EffectChoices.perspectives)
        options.outpaintModeSpinner.adapter = ArrayAdapter(
            this,
            R.layout.spinner_effect_selected,
            listOf(getString(R.string.outpaint_zoom), getString(R.string.outpaint_margins))
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        // Position 0 is zoom and 1 is margins; the callback shows only the matching option group.
        editorSettings.bindSpinner(
            options.outpaintModeSpinner,
            listOf("zoom", "margins")
        ) { position ->
            options.outpaintZoomOptions.isVisible = position == 0
            options.outpaintMarginOptions.isVisible = position == 1
        }
        editorSettings.bindSeekBar(options.outpaintZoomSeek) { progress ->
            options.outpaintZoomLabel.text = getString(R.string.outpaint_zoom_value, progress)
        }
        listOf(
            options.expandLeftEdit,
            options.expandRightEdit,
            options.expandTopEdit,
            options.expandBottomEdit
        ).forEach(editorSettings::bindText)
        editorSettings.bindCheckBox(options.preservePoseCheck)
        options.openClothingButton.setOnClickListener {
            openClothing.launch(arrayOf("image/*"))
        }
    }

    /**
     * Zoom mode sends only the zoom percentage, while margin mode sends zero zoom and four edge
     * values. Each edge must parse as an integer from 0 to 700 after trimming, so " 50 " gives 50,
     * while blank, "abc" or "701" throw. generate() catches the exception and shows its message.
     */
    private fun readOutpaintOptions(): FalApi.OutpaintOptions {
        val options = binding.extraOptions
        if (options.outpaintModeSpinner.selectedItemPosition == 0) {
            return FalApi.OutpaintOptions(zoomOutPercentage = options.outpaintZoomSeek.progress)
        }
        fun pixels(edit: EditText): Int = edit.text.toString().trim().toIntOrNull()
            ?.takeIf { it in 0..700 }
            ?: throw IllegalArgumentException(
                "Bitte für jeden Bildrand 0 bis 700 Pixel eingeben."
            )
        return FalApi.OutpaintOptions(
            zoomOutPercentage = 0,
            expandLeft = pixels(options.expandLeftEdit),
            expandRight = pixels(options.expandRightEdit),
            expandTop = pixels(options.expandTopEdit),
            expandBottom = pixels(options.expandBottomEdit)
        )
    }

    private fun updateEffectUi(
        effect: Effect,
        resetPrompt: Boolean = true
    ) {
        // Set first, because setText further down fires the prompt watcher, which must file the
        // text under the new effect.
        displayedEffectSlug = effect.slug
        binding.ageOptions.isVisible = effect.mode == EffectMode.AGE
        val outpaint = effect.mode == EffectMode.OUTPAINT
        val tryOn = effect.mode == EffectMode.TRY_ON
        // Outpaint always shows the prompt field even when the effect does not require one;
        // generate rejects a blank prompt only when requiresPrompt is set.
        val needsPrompt = effect.requiresPrompt || outpaint
        binding.promptOptions.isVisible = needsPrompt
        binding.promptLabel.setText(
            when {
                effect.isVideo -> R.string.video_prompt
                outpaint -> R.string.outpaint_prompt
                else -> R.string.edit_prompt
            }
        )
        binding.promptEdit.setHint(
            if (effect.isVideo) {
                R.string.video_prompt_hint
            } else if (outpaint) {
                R.string.outpaint_prompt_hint
            } else {
                R.string.edit_prompt_hint
            }
        )
        // The geometry option is hidden for outpaint and video effects.
        binding.restoreGeometryCheck.isVisible = !outpaint && !effect.isVideo
        binding.openImageButton.text = if (tryOn) "Person wechseln" else "Foto wechseln"
        binding.originalLabel.text = if (tryOn) "Quellfoto · Person" else "Quellfoto"
        binding.optionsTitle.text = "Optionen · ${effect.uiTitle}"
        effectButtons.forEach { (slug, button) ->
            button.isSelected = slug == effect.slug
            // Only the selected button is raised by 3 dp; the cyan shadow colours apply to all but
            // show only where there is elevation.
            button.elevation = if (button.isSelected) dp(3).toFloat() else 0f
            button.outlineAmbientShadowColor = getColor(R.color.cyan)
            button.outlineSpotShadowColor = getColor(R.color.cyan)
        }
        val extra = binding.extraOptions
        extra.videoOptions.isVisible = effect.isVideo
        extra.hairOptions.isVisible = effect.mode == EffectMode.HAIR
        extra.expressionOptions.isVisible = effect.mode == EffectMode.EXPRESSION
        extra.makeupOptions.isVisible = effect.mode == EffectMode.MAKEUP
        extra.perspectiveOptions.isVisible = effect.mode == EffectMode.PERSPECTIVE
        extra.outpaintOptions.isVisible = outpaint
        extra.tryOnOptions.isVisible = tryOn
        // Prompt text is loaded only for effects that show the field and only when the caller asks
        // for a reset.
        if (needsPrompt && resetPrompt) binding.promptEdit.setText(editorSettings.prompt(effect))
        // Shows the effect's endpoint as the model name.
        binding.modelLabel.text = "Modell: ${effect.endpoint}"
        updatePrivacyLabel()
    }

    private fun updateKeyStatus() {
        val uri = KeyFileStore.rememberedUri(this)
        val keys = runCatching { KeyFileStore.load(this) }.getOrNull()
        // Checked in order: no remembered Uri, then a load that fails or throws, then whether an
        // admin key is present. Any exception from KeyFileStore.load counts as unreadable.
        binding.keyStatus.text = when {
            uri == null -> "Keine Schlüsseldatei gewählt"
            keys == null -> "Schlüsseldatei kann nicht gelesen werden / FAL_KEY fehlt"
            keys.adminKey?.isNotBlank() == true -> "FAL_KEY ✓ · FAL_ADMIN_KEY ✓"
            else -> "FAL_KEY ✓ · Admin-Key fehlt"
        }
        updatePrivacyLabel()
    }

    /**
     * A given message, such as a result's privacyMessage, replaces the computed text. Otherwise
     * the text depends first on whether the effect supports sync mode, then on whether a non-blank
     * admin key is available.
     */
    private fun updatePrivacyLabel(statusMessage: String? = null) {
        statusMessage?.let {
            binding.privacyLabel.text = it
            return
        }
        val keys = runCatching { KeyFileStore.load(this) }.getOrNull()
        val effect = selectedEffect()
        binding.privacyLabel.text = when {
            effect.supportsSyncMode ->
                "Input inline · keine Request-History · Inline-Output angefordert"
            keys?.adminKey?.isNotBlank() == true ->
                "Input inline · Output wird nach Download sofort gelöscht"
            else -> "Input inline · keine Request-History · Output verfällt nach max. 60 s"
        }
    }

    private fun handleIncomingIntent(incoming: Intent?) {
        // Only ACTION_SEND with an image mime type and a stream Uri is acted on; anything else
        // leaves the screen unchanged.
        if (incoming == null || incoming.action != Intent.ACTION_SEND || incoming.type?.startsWith("image/") != true) return
        val uri = sharedStreamUri(incoming) ?: return
        binding.statusLabel.text = "Geteiltes Bild wird übernommen …"
        loadImageUri(uri, "share")
    }

    @Suppress("DEPRECATION")
    private fun sharedStreamUri(intent: Intent): Uri? = if (Build.VERSION.SDK_INT >= 33) {
        intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
            ?: intent.clipData?.getItemAt(0)?.uri
    } else {
        intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
            ?: intent.clipData?.getItemAt(0)?.uri
    }

    private fun loadImageUri(uri: Uri, prefix: String) {
        // ImageUtils.copyUriToCache copies the picked image on the IO dispatcher, and the returned
        // info's file is what generate() later passes to the queue. A preview is then decoded off
        // the main thread.
        lifecycleScope.launch {
            setBusy(true, "Bild wird geladen …")
            runCatching {
                withContext(Dispatchers.IO) { ImageUtils.copyUriToCache(this@MainActivity, uri, prefix) }
            }.onSuccess { info ->
                currentInput = info
                // Remembered so a fresh start can restore it through editorSettings.imageState.
                editorSettings.rememberImage("input", info)
                val preview = withContext(Dispatchers.IO) { ImageUtils.previewBitmap(info.file, 720) }
                binding.originalImage.setImageBitmap(preview)
                updateSourceUi()
                binding.originalInfo.text = "${info.width} × ${info.height} · ${info.mime}"
                binding.statusLabel.text = if (prefix == "share") "Über Teilen empfangen – bereit" else "Bereit"
                // Scrolls the freshly loaded photo and filters into view.
                binding.scrollRoot.smoothScrollTo(0, binding.originalAndFilters.top)
            }.onFailure { error ->
                if (error is CancellationException) throw error
                showError("Bild konnte nicht geladen werden: ${error.message}")
            }
            // Reached after success or an ordinary failure, so controls are enabled again in both
            // cases.
            setBusy(false)
        }
    }

    private fun generate() {
        // Checks run in order: idle, an input image, clothing for try-on, a prompt where required,
        // valid options, then a readable key file. The first failure shows its message and stops.
        if (busy) return
        val input = currentInput ?: return showError("Bitte zuerst ein Bild öffnen oder über Teilen an fapp senden.")
        val effect = selectedEffect()
        val clothing = currentClothing
        if (effect.mode == EffectMode.TRY_ON && clothing == null) {
            return showError("Bitte zusätzlich ein Kleidungsbild auswählen.")
        }
        // Trimmed, and empty when the field has no text.
        val prompt = binding.promptEdit.text?.toString()?.trim().orEmpty()
        if (effect.requiresPrompt && prompt.isBlank()) {
            return showError("Bitte einen Prompt eingeben.")
        }
        val options = runCatching {
            // Counted in code points, so a character outside the basic plane such as an emoji
            // counts once, not as two UTF-16 units.
            if (effect.mode == EffectMode.OUTPAINT && prompt.codePointCount(0, prompt.length) > 500) {
                throw IllegalArgumentException("Der Outpaint-Prompt darf höchstens 500 Zeichen lang sein.")
            }
            FalApi.GenerationOptions(
                effect,
                byteArrayOf(),
                input.mime,
                input.width,
                input.height,
                binding.ageSeek.progress,
                binding.preserveIdentityCheck.isChecked,
                prompt,
                "1K",
                restoreOriginalGeometry = binding.restoreGeometryCheck.isChecked,
                makeupStyle = choiceValue(binding.extraOptions.makeupStyleSpinner),
                makeupIntensity = choiceValue(binding.extraOptions.makeupIntensitySpinner),
                targetPerspective = choiceValue(binding.extraOptions.perspectiveSpinner),
                outpaint = if (effect.mode == EffectMode.OUTPAINT) readOutpaintOptions() else {
                    FalApi.OutpaintOptions()
                },
                preservePose = binding.extraOptions.preservePoseCheck.isChecked,
                clothingMime = clothing?.mime ?: "image/jpeg",
                targetHairstyle = choiceValue(binding.extraOptions.hairstyleSpinner),
                hairColor = choiceValue(binding.extraOptions.hairColorSpinner),
                targetExpression = choiceValue(binding.extraOptions.expressionSpinner),
                videoDurationSeconds = if (
                    binding.extraOptions.videoDurationSpinner.selectedItemPosition == 1
                ) 10 else 5,
                generateAudio = binding.extraOptions.videoAudioCheck.isChecked,
                videoExportResolution = choiceValue(binding.extraOptions.videoResolutionSpinner)
            )
        }.getOrElse { return showError(it.message ?: "Bitte die Filtereinstellungen prüfen.") }
        if (runCatching { KeyFileStore.load(this) }.getOrNull() == null) {
            return showError("Bitte zuerst eine Schlüsseldatei mit FAL_KEY auswählen.")
        }
        runCatching {
            GenerationService.enqueue(
                this,
                options,
                input.file,
                clothing?.file,
                requireNotNull(KeyFileStore.rememberedUri(this))
            )
            binding.statusLabel.text = "Auftrag wird hinzugefügt …"
            // On API 33 and newer, the notification permission is requested at most once in the
            // app's lifetime: the flag is stored before launching, whatever the answer.
            if (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED &&
                !settings.getBoolean("notification_permission_asked", false)
            ) {
                settings.edit().putBoolean("notification_permission_asked", true).apply()
                notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }.onFailure { showError(it.message ?: "Auftrag konnte nicht gestartet werden") }
    }

    private fun useResultAsOriginal() {
        // File and mime are captured now, so a later change of selection cannot alter what the
        // coroutine uses.
        val file = currentResultFile ?: return
        val mime = currentResultMime
        lifecycleScope.launch { useResultAsOriginal(file, mime) }
    }

    private fun loadClothingUri(uri: Uri) {
        lifecycleScope.launch {
            setBusy(true, "Kleidungsbild wird geladen …")
            runCatching {
                // For clothing, loading and preview both run inside clothingUriLoad on the IO
                // dispatcher, which returns the info with its preview bitmap as a pair.
                withContext(Dispatchers.IO) { clothingUriLoad(uri) }
            }.onSuccess { (info, preview) ->
                currentClothing = info
                editorSettings.rememberImage("clothing", info)
                binding.extraOptions.clothingImage.setImageBitmap(preview)
                binding.extraOptions.clothingImage.isVisible = true
                // Only the clothing image's dimensions are shown, without its mime.
                binding.extraOptions.clothingInfo.text = "${info.width} × ${info.height}"
                binding.statusLabel.text = "Kleidungsbild bereit"
            }.onFailure { error ->
                if (error is CancellationException) throw error
                showError("Kleidungsbild konnte nicht geladen werden: ${error.message}")
            }
            setBusy(false)
        }
    }

    private fun saveResult() {
        val file = currentResultFile ?: return
        val mime = currentResultMime
        // The job id is captured with the file, so the save is recorded for the result that was
        // selected at the time of the tap.
        val generationId = selectedResultId
        lifecycleScope.launch {
            setBusy(true, "Speichere …")
            runCatching {
                // Without a queue job id, the file is saved and nothing is recorded.
                withContext(Dispatchers.IO) { saveResultUri(file, mime, generationId) }
            }.onSuccess {
                binding.statusLabel.text = "Gespeichert in Bilder/fapp"
                Toast.makeText(this@MainActivity, "Gespeichert in Bilder/fapp", Toast.LENGTH_SHORT).show()
            }.onFailure { error ->
                if (error is CancellationException) throw error
                showError(error.message ?: "Speichern fehlgeschlagen")
            }
            setBusy(false)
        }
    }

    private fun refreshAccountInfo() {
        // Cancelling the previous request keeps a slower, older answer from overwriting newer
        // labels.
        accountInfoJob?.cancel()
        // Without keys, video effects still show a price from FalApi.klingPriceText, and image
        // effects show a dash.
        val keys = runCatching { KeyFileStore.load(this) }.getOrNull() ?: run {
            binding.priceLabel.text = if (selectedEffect().isVideo) {
                FalApi.klingPriceText(
                    if (binding.extraOptions.videoDurationSpinner.selectedItemPosition == 1) 10 else 5,
                    binding.extraOptions.videoAudioCheck.isChecked
                ).replace("Preis:", "Kosten:")
            } else {
                "Kosten/Bild: –"
            }
            binding.balanceLabel.text = "Credits: –"
            binding.accountDetails.text = "Keine Schlüsseldatei gewählt"
            binding.accountSummary.contentDescription = binding.accountDetails.text
            return
        }
        val effect = selectedEffect()
        // The same duration and audio values that generate() would send are used to price the
        // request.
        val seconds = if (binding.extraOptions.videoDurationSpinner.selectedItemPosition == 1) 10 else 5
        val audio = binding.extraOptions.videoAudioCheck.isChecked
        binding.priceLabel.text = "Kosten: …"
        accountInfoJob = lifecycleScope.launch {
            runCatching {
                falApi.accountInfo(keys, effect, "1K", seconds, audio)
            }.onSuccess {
                // Labels are shortened for the summary, while accountDetails keeps the full texts.
                binding.priceLabel.text = it.priceText.replace("Preis:", "Kosten:").replace(" / image", " / Bild")
                binding.balanceLabel.text = it.balanceText.replace("Admin-Key fehlt", "–")
                binding.accountDetails.text = "${it.priceText}\n${it.balanceText}"
                binding.accountSummary.contentDescription = binding.accountDetails.text
            }.onFailure {
                // Rethrown because the next refresh's cancel() lands here as a
                // CancellationException; treating it as a failure would write error labels over
                // the newer request's "Kosten: …".
                if (it is CancellationException) throw it
                binding.priceLabel.text = "Preis: Fehler"
                binding.balanceLabel.text = "Credits: Fehler"
            }
        }
    }

    private fun setBusy(value: Boolean, message: String? = null) {
        busy = value
        // The progress bar stays visible while the background queue runs, even when this screen is
        // idle.
        binding.progress.isVisible = value || GenerationStore.running.value
        binding.generateButton.isEnabled = !value && currentInput != null
        binding.openImageButton.isEnabled = !value
        binding.selectKeyFileButton.isEnabled = !value
        binding.effectGrid.enableControls(!value)
        binding.optionsCard.enableControls(!value)
        // Result actions stay disabled without a selected result file.
        binding.useResultButton.isEnabled = !value && currentResultFile != null
        binding.saveResultButton.isEnabled = !value && currentResultFile != null
        message?.let { binding.statusLabel.text = it }
    }

    private fun View.enableControls(enabled: Boolean) {
        // Applies to this view and, for groups, recursively to every descendant, since disabling a
        // parent alone does not disable its children.
        isEnabled = enabled
        (this as? ViewGroup)?.children?.forEach { it.enableControls(enabled) }
    }

    internal fun renderQueue(jobs: List<QueuedGeneration>) {
        val visibleJobs = jobs.filterNot(QueuedGeneration::deleted)
        // Waiting, running and succeeded counts include deleted jobs, while finished counts only
        // visible ones, so the delete-completed button reflects what is on screen.
        val waiting = jobs.count { it.state == GenerationState.WAITING }
        val active = jobs.count { it.state == GenerationState.RUNNING }
        val hasPending = jobs.any(QueuedGeneration::pending)
        val finished = visibleJobs.count { it.state == GenerationState.SUCCEEDED }
        val succeededCount = jobs.count { it.state == GenerationState.SUCCEEDED }
        // A higher succeeded count means credits were spent, so the balance is fetched again.
        if (succeededCount > completedGenerationCount) {
            completedGenerationCount = succeededCount
            refreshAccountInfo()
        }
        val running = GenerationStore.running.value
        binding.generateButton.text = "✦ Generieren"
        binding.generateButton.contentDescription =
            if (hasPending) "Generieren · zur Warteschlange hinzufügen" else "Generieren"
        binding.headerActivity.text = "$active/${JobSettings.concurrentJobs(settings)} aktiv"
        binding.progress.isVisible = busy || running
        binding.queuePanel.isVisible = visibleJobs.isNotEmpty() || hasPending
        binding.deleteAllQueueButton.isVisible = visibleJobs.isNotEmpty()
        binding.deleteCompletedQueueButton.isVisible = visibleJobs.isNotEmpty()
        binding.deleteCompletedQueueButton.isEnabled = finished > 0
        // With 2 running, 3 waiting and 1 finished visible job this reads "2 laufen · 3 warten · 1
        // fertig"; when the service is stopped, running jobs read as "2 unterbrochen · " instead.
        binding.queueSummary.text =
            (if (active == 0) "" else if (!running) "$active unterbrochen · " else if (active == 1) "1 läuft · " else "$active laufen · ") +
                "$waiting warten · $finished fertig"
        // Resume is offered only when work is pending while the service is not running.
        binding.resumeQueueButton.isVisible = hasPending && !running

        val jobIds = visibleJobs.map(QueuedGeneration::id).toSet()
        // Rows for jobs that disappeared or were deleted are removed, and their thumbnail loads
        // cancelled.
        jobRows.keys.filterNot(jobIds::contains).forEach { id ->
            binding.queueItems.removeView(jobRows.remove(id)?.root)
            thumbnailJobs.remove(id)?.cancel()
        }
        // Reversed so the last job in the list is inserted at index 0 and appears on top; rows
        // already attached keep their position.
        visibleJobs.asReversed().forEachIndexed { index, job ->
            val row = jobRows.getOrPut(job.id) {
                ViewGenerationJobBinding.inflate(layoutInflater, binding.queueItems, false)
            }
            // A row without a parent was just inflated, so it is set up once and inserted.
            if (row.root.parent == null) {
                row.root.clipToOutline = true
                row.jobThumbnail.clipToOutline = true
                binding.queueItems.addView(row.root, index)
            }
            row.jobLabel.text = job.options.effect.uiTitle
            row.jobStatus.text = when (job.state) {
                GenerationState.WAITING -> "Warteschlange"
                // A job left in RUNNING while the service is not running is shown as interrupted.
                GenerationState.RUNNING -> if (running) "Verarbeitung" else "Unterbrochen"
                GenerationState.SUCCEEDED -> "Fertig"
                GenerationState.FAILED -> "Fehler"
                GenerationState.CANCELLED -> "Entfernt"
            }
            row.jobStatus.setTextColor(
                getColor(
                    when (job.state) {
                        GenerationState.RUNNING -> R.color.cyan
                        GenerationState.SUCCEEDED -> R.color.success
                        GenerationState.FAILED -> R.color.error
                        else -> R.color.text_secondary
                    }
                )
            )
            val ageDetails = if (job.options.effect.mode == EffectMode.AGE) {
                " · ${job.options.targetAge} Jahre"
            } else {
                ""
            }
            val videoDetails = if (job.options.effect.isVideo) {
                " · ${job.options.videoDurationSeconds} s · " +
                    if (job.options.generateAudio) "mit Ton" else "ohne Ton"
            } else {
                ""
            }
            row.jobDetails.text =
                "#${job.number}$ageDetails$videoDetails · ${job.status}"
            // The per-row spinner shows only for running jobs while the service is actually
            // running.
            row.jobProgress.isVisible = job.state == GenerationState.RUNNING && running
            row.jobAction.isVisible = job.result != null
            // Only image results can become the new source; video results get a play action
            // instead.
            row.jobUseOriginal.isVisible = job.result?.isVideo == false
            row.jobAction.setText(
                if (job.result?.isVideo == true) R.string.video_play else R.string.queue_view_result
            )
            // Listeners are set again on every render, so they act on the latest snapshot of the
            // job.
            row.jobAction.setOnClickListener {
                val result = job.result
                if (result?.isVideo == true) {
                    startActivity(
                        Intent(this, VideoPlayerActivity::class.java)
                            .putExtra("video_job_id", job.id)
                    )
                } else {
                    showGenerationResult(job)
                    binding.resultPanel.isVisible = true
                    overlayBack.isEnabled = true
                    updateOverlayAccessibility()
                    binding.closeResultButton.requestFocus()
                }
            }
            row.jobUseOriginal.setOnClickListener {
                showGenerationResult(job)
                useResultAsOriginal()
            }
            row.jobDelete.contentDescription =
                getString(R.string.queue_delete_description, job.title)
            row.jobDelete.setOnClickListener {
                lifecycleScope.launch { deleteQueueEntry(job) }
            }
            // The result file is previewed once it exists, otherwise the job's input. The path
            // kept in the tag prevents starting a new load when the file has not changed.
            val previewFile = job.result?.file ?: job.input
            if (row.jobThumbnail.tag != previewFile.absolutePath) {
                row.jobThumbnail.tag = previewFile.absolutePath
                thumbnailJobs.remove(job.id)?.cancel()
                thumbnailJobs[job.id] = lifecycleScope.launch { renderQueueThumbnail(row, previewFile, job) }
            }
        }

        // The stored selection is kept when it still names a visible image result; otherwise the
        // last image result in the list is shown.
        val selected = visibleJobs.firstOrNull {
            it.id == selectedResultId && it.result?.isVideo == false
        } ?: visibleJobs.lastOrNull { it.result?.isVideo == false }
        if (selected != null) {
            showGenerationResult(selected)
        } else {
            // With no image result left, the selection, the stored preference, the overlay and the
            // result actions are all cleared.
            resultPreviewJob?.cancel()
            selectedResultId = null
            settings.edit().remove("selected_result").apply()
            displayedResultPath = null
            currentResultFile = null
            binding.resultTitle.setText(R.string.result_title)
            closeResult()
            binding.resultImage.setImageDrawable(null)
            binding.resultImage.isEnabled = false
            binding.zoomResultHint.isVisible = false
            binding.useResultButton.isEnabled = false
            binding.saveResultButton.isEnabled = false
        }
    }

    private fun showGenerationResult(job: QueuedGeneration) {
        val result = job.result ?: return
        // The preference is written only when the selection changes, since renderQueue calls this
        // on every update.
        if (selectedResultId != job.id) {
            settings.edit().putString("selected_result", job.id).apply()
        }
        selectedResultId = job.id
        currentResultFile = result.file
        currentResultMime = result.mime
        binding.resultTitle.text = "Ergebnis · ${job.title}"
        // The same file is already shown or loading, so only the title and selection above needed
        // updating.
        if (displayedResultPath == result.file.absolutePath) return
        resultPreviewJob?.cancel()
        displayedResultPath = result.file.absolutePath
        // Clears the old image so the previous result is not shown while the new one decodes.
        binding.resultImage.setImageDrawable(null)
        binding.useResultButton.isEnabled = !busy
        binding.saveResultButton.isEnabled = !busy
        resultPreviewJob = lifecycleScope.launch {
            try {
                val preview = withContext(Dispatchers.IO) {
                    // Decoded on the IO dispatcher; the earlier load was cancelled above, so only
                    // the newest selection reaches the view.
                    ImageUtils.previewBitmap(result.file, 1280)
                }
                binding.resultImage.setImageBitmap(preview)
                binding.resultImage.resetZoom()
                binding.resultImage.isEnabled = true
                binding.zoomResultHint.isVisible = true
                binding.useResultButton.isEnabled = !busy
                binding.saveResultButton.isEnabled = !busy
                // The result's own privacy message replaces the general label.
                updatePrivacyLabel(result.privacyMessage)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // Clearing the path lets the next call try the same file again instead of skipping
                // it.
                displayedResultPath = null
                showError("Ergebnis konnte nicht angezeigt werden: ${error.message}")
            }
        }
    }

    internal fun showError(message: String) {
        // Errors go both to the status line, where they stay, and to a long toast.
        binding.statusLabel.text = message
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
