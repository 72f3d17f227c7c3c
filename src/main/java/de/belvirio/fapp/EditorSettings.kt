/*
 * Keeps UI controls and editor data in SharedPreferences. Each bind method restores a control's
 * stored value, writes every later change at once and queues a writer, so save() can rewrite all
 * bound controls together. Control keys come from the view's resource entry name, so bound views
 * need a resource id. Prompts are kept per effect slug, and image metadata per prefix, which
 * imageState reads back for two slots. Binding a control again adds a second writer and replaces
 * its listener.
 */
package de.belvirio.fapp

import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner

class EditorSettings(private val preferences: SharedPreferences) {
    // Pending writes for every bound control, applied together by save()
    private val writers = mutableListOf<SharedPreferences.Editor.() -> Unit>()

    /**
     * getResourceEntryName throws Resources.NotFoundException for a view without a resource id; a
     * spinner with id style maps to "control_style".
     */
    private fun key(view: View) = "control_" + view.resources.getResourceEntryName(view.id)

    /**
     * One editor runs every queued writer, so a single apply() commits all control values together
     * and asynchronously.
     */
    fun save() {
        val editor = preferences.edit()
        writers.forEach { it(editor) }
        editor.apply()
    }

    /**
     * By default, values come from the adapter at call time: an EffectChoice gives its value and
     * any other item its toString, so stored strings are values, not labels.
     */
    fun bindSpinner(spinner: Spinner, values: List<String> = (0 until spinner.adapter.count).map {
        when (val item = spinner.adapter.getItem(it)) {
            is EffectChoice -> item.value
            else -> item.toString()
        }
    }, onSelected: (Int) -> Unit = {}) {
        // A stored string that is not in values gives index -1 and leaves the current selection as
        // it is.
        preferences.getString(key(spinner), null)?.let { stored ->
            val index = values.indexOf(stored)
            if (index >= 0) spinner.setSelection(index)
        }
        // A selectedItemPosition of -1 (nothing selected) is clamped to 0, so the first value is
        // written.
        writers += { putString(key(spinner), values[spinner.selectedItemPosition.coerceIn(values.indices)]) }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes values directly, so values must follow the adapter's order.
                preferences.edit().putString(key(spinner), values[position]).apply()
                onSelected(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    fun bindSeekBar(seekBar: SeekBar, preferenceKey: String = key(seekBar), onChanged: (Int) -> Unit) {
        // The current progress is the default, and a stored value out of range is clamped; with
        // max 100, a stored 150 restores as 100.
        seekBar.progress = preferences.getInt(preferenceKey, seekBar.progress).coerceIn(seekBar.min, seekBar.max)
        // Calls onChanged once with the restored value, because the listener is only attached
        // afterwards.
        onChanged(seekBar.progress)
        writers += { putInt(preferenceKey, seekBar.progress) }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(view: SeekBar?, progress: Int, fromUser: Boolean) {
                preferences.edit().putInt(preferenceKey, progress).apply()
                onChanged(progress)
            }
            override fun onStartTrackingTouch(view: SeekBar?) = Unit
            override fun onStopTrackingTouch(view: SeekBar?) = Unit
        })
    }

    fun bindCheckBox(button: CompoundButton, onChanged: () -> Unit = {}) {
        // With no stored key, the control keeps its current checked state.
        button.isChecked = preferences.getBoolean(key(button), button.isChecked)
        writers += { putBoolean(key(button), button.isChecked) }
        button.setOnCheckedChangeListener { _, checked ->
            preferences.edit().putBoolean(key(button), checked).apply()
            onChanged()
        }
    }

    fun bindText(edit: EditText) {
        // Only a stored key overwrites the field, so an unsaved field keeps its initial text
        // instead of being cleared; the watcher is attached after this step, so restoring does not
        // write back.
        if (preferences.contains(key(edit))) edit.setText(preferences.getString(key(edit), ""))
        writers += { putString(key(edit), edit.text.toString()) }
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = preferences.edit().putString(key(edit), s.toString()).apply()
        })
    }

    /**
     * Falls back to the effect's default prompt when no prompt_<slug> key exists, and orEmpty
     * turns a null result into "".
     */
    fun prompt(effect: Effect): String = preferences.getString("prompt_${effect.slug}", effect.prompt).orEmpty()

    fun rememberPrompt(effectSlug: String, value: String) {
        preferences.edit().putString("prompt_$effectSlug", value).apply()
    }

    /**
     * Writes four keys per prefix; imageState reads them back only for the prefixes "input" and
     * "clothing".
     */
    fun rememberImage(prefix: String, info: ImageUtils.ImageInfo) {
        preferences.edit()
            .putString("${prefix}_path", info.file.absolutePath)
            .putString("${prefix}_mime", info.mime)
            .putInt("${prefix}_width", info.width)
            .putInt("${prefix}_height", info.height)
            .apply()
    }

    /**
     * Missing entries come back as null paths and MIME types and as 0 for width and height.
     */
    fun imageState(): Bundle = Bundle().apply {
        listOf("input", "clothing").forEach { slot ->
            putString("${slot}_path", preferences.getString("${slot}_path", null))
            putString("${slot}_mime", preferences.getString("${slot}_mime", null))
            putInt("${slot}_width", preferences.getInt("${slot}_width", 0))
            putInt("${slot}_height", preferences.getInt("${slot}_height", 0))
        }
    }
}
