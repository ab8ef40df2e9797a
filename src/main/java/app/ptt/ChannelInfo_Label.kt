package app.ptt

import android.widget.TextView

/**
 * The status line under the conversation list, where LoadMessagesCoroutine writes a load error:
 * a plain [TextView].
 */
typealias ChannelInfo_Label = TextView
