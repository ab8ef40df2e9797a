package app.ptt

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.cyvivan.sibaruga.pttapp.R

/**
 * The round "✕" close button of the media deck and the floating player; its action and
 * description are set by the caller.
 */
class CloseButton(context: Context) : AppCompatTextView(context) {
    init {
        text = "✕"
        textSize = 18f
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.dark_speaker_round_button)
        isClickable = true
        isFocusable = true
    }
}
