/*
 * Runs one MainActivity action chosen by the fixed case index, using token and value. Case 0 opens
 * a storage web page, case 1 copies value to the clipboard, case 2 posts a broadcast and returns
 * the parsed message, and any other index fetches feedback. Cases 0 and 1 return Unit.
 */
package app.ptt

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import net.cyvivan.sibaruga.pttapp.MainActivity
import java.net.URLEncoder
import org.json.JSONObject

class MainActivityAction(
    val activity: MainActivity,
    val token: String,
    val value: String?,
    val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // value must be non-null here or this throws.
                activity.openWebPage(token, buildStoragePath(value!!))
            }
            
            1 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // token serves as the clip label, value as the copied text.
                clipboard.setPrimaryClip(ClipData.newPlainText(token, value))
                activity.showErrorBanner("Alamat email disalin")
            }
            
            2 -> {
                return activity.getAudioRoute().sendAuthorized(
                    "/v1/broadcasts",
                    "POST",
                    JSONObject().put("body", value).toString(),
                    token
                ).getJSONObject("message").parseMessage()
            }
            
            else -> {
                return activity.getAudioRoute().sendAuthorized(
                    "/v1/feedback${value?.let { "?slug=" + URLEncoder.encode(it, "UTF-8") }.orEmpty()}",
                    "GET", null, token
                )
            }
        }
        return Unit
    }
}
