package app.ptt

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps the media deck's URL field in the media_deck_ui preferences as it is typed, so the panel
 * shows the same link when it is built again.
 */
class UrlTextWatcher(val kind: Int, val panel: PlayerPanel) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        panel.prefs.edit().putString("url", s?.toString().orEmpty()).apply()
    }
}
