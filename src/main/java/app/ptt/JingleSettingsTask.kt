/*
 * Fetches a channel's jingle settings off the main thread and opens an editor dialog that renders
 * them. run executes ChannelFetchCoroutine on Dispatchers.IO and expects a JSONObject. If the
 * host's current channel has not changed meanwhile, it builds the dialog, renders the settings
 * through a ViewActionLambda and shows the dialog. Any failure is shown as a message instead. The
 * companion holds the editor's helpers: mapping server error codes to user messages, building
 * labelled number fields, and launching JingleSendTask on the activity's lifecycle scope.
 */
package app.ptt

import ptt.Channel
import android.graphics.Color
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class JingleSettingsTask(
  private val host: Gallery,
  private val channelName: String,
  private val channelInfo: Channel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  /** The form Java launches (ChannelDialogAction), with a trailing continuation (unused). */
  constructor(host: Gallery, channelName: String, channelInfo: Channel, completion: kotlin.coroutines.Continuation<*>?) : this(host, channelName, channelInfo)

  /**
   * Lets an instance be launched as a suspend lambda; the scope argument is not used.
   */
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

  suspend fun run() {
    runCatching {
      withContext(Dispatchers.IO) {
        (ChannelFetchCoroutine(host, channelName, channelInfo, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as JSONObject
      }
    }.onSuccess { settings ->
      // The editor is only opened while the same channel is still current.
      if (host.session.state.currentChannelId != channelName) return@onSuccess
      val (dialog, body) = host.createDialog("JINGLE CH · ${channelInfo.name}")
      val dialogHolder = dialog as AlertDialog
      val content = body as LinearLayout
      // render is handed to the renderer and only then filled with it, so code holding render can
      // call the same renderer again to redraw the dialog.
      val render = Ref.ObjectRef<(JSONObject) -> Unit>()
      val renderer: (JSONObject) -> Unit =
        ViewActionLambda(content, host, channelName, channelInfo, dialogHolder, render) as (JSONObject) -> Unit
      render.element = renderer
      renderer(settings)
      host.showDialog(dialogHolder)
    }.onFailure { error ->
      host.showMessage(error.message.orEmpty())
    }
  }

  companion object {
    @JvmStatic
    fun showJingleError(host: Gallery, message: String) {
      // Branches are substring checks taken in order, and the first match wins. Example: "HTTP 403
      // jingle_forbidden" gives "Hak kelola jingle tidak tersedia."; an unknown code falls through
      // to the last branch, which appends the raw message.
      val text = when {
        message.contains("permission_denied") ||
          message.contains("jingle_forbidden") ->
          "Hak kelola jingle tidak tersedia."
        message.contains("jingle_file_required") ->
            "Centang minimal satu file jingle terlebih dahulu."
        message.contains("jingle_file_limit") ->
            "Maksimal 5 file per CH. Hapus salah satu file terlebih dahulu."
        message.contains("jingle_too_large") ->
            "Audio maksimal 7 MB."
        message.contains("jingle_duration_limit") ->
            "Durasi audio maksimal 5 menit."
        message.contains("jingle_settings_changed") ->
            "Pengaturan berubah. Tutup dan buka kembali editor jingle."
        message.contains("jingle_channel_busy") ->
            "CH sedang TX. Jingle hanya boleh diputar saat hening."
        message.contains("jingle_capacity_busy") ->
            "Pemutar jingle server sedang penuh. Coba lagi nanti."
        message.contains("jingle_no_listeners") ->
            "Tidak ada pendengar di CH ini."
        message.contains("jingle_disabled") ->
            "Simpan dan aktifkan jingle terlebih dahulu; periksa juga sakelar global admin."
        else -> "Jingle belum dapat diproses: $message"
      }
      host.showMessage(text)
    }

    @JvmStatic
    fun createLabelView(host: Gallery, text: String): TextView =
       TextView(host.activity).apply {
        setText(text)
        // textSize is in sp by TextView's default unit; the padding is 8 px above and below.
        textSize = 11f
        setTextColor(Color.rgb(120, 246, 255))
        setPadding(0, 8, 0, 8)
      }

    /**
     * Appends a label and then the field to content, in that order, and returns the field so its
     * value can be read later.
     */
    @JvmStatic
    fun addNumberField(
      content: LinearLayout,
      host: Gallery,
      label: String,
      initialValue: Int,
    ): EditText {
      content.addView(createLabelView(host, label))
      val field = EditText(host.activity).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        setText(initialValue.toString())
        setTextColor(Color.WHITE)
      }
      content.addView(field)
      return field
    }

    /**
     * The job is not returned, so callers cannot cancel it; lifecycleScope cancels it when the
     * activity is destroyed.
     */
    @JvmStatic
    fun launchJingleJob(
      host: Gallery,
      channelName: String,
      channelInfo: Channel,
      dialogHolder: AlertDialog,
      render: Ref.ObjectRef<(JSONObject) -> Unit>,
      displayName: String,
      checksum: String,
      revision: JSONObject?,
      replace: Boolean,
    ) {
      host.activity.lifecycleScope.launch {
        host.JingleSendTask(channelName, channelInfo, displayName, checksum, revision, dialogHolder, replace, render)
      }
    }

    /** The Java name of launchJingleJob: sends one jingle command (e.g. "play", "POST"). */
    @JvmStatic
    fun request(
      host: Gallery,
      channelName: String,
      channelInfo: Channel,
      dialogHolder: AlertDialog,
      render: Ref.ObjectRef<(JSONObject) -> Unit>,
      displayName: String,
      checksum: String,
      revision: JSONObject?,
      replace: Boolean,
    ) = launchJingleJob(host, channelName, channelInfo, dialogHolder, render, displayName, checksum, revision, replace)
  }
}
