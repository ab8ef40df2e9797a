/*
 * Runs as a coroutine body that downloads an image from url and shows it in a channel media
 * dialog. Results are applied only while the modal is still showing and request still equals the
 * generation captured at launch, so a newer request or a closed dialog makes a finished load do
 * nothing. The shared Ref holders let the launching code and this loader read and write the same
 * modal, counter, settings and progress view. Failures go to host.setStatus, using the exception
 * message or a fixed fallback text.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref
import net.cyvivan.sibaruga.pttapp.ChannelMediaView
import androidx.appcompat.app.AlertDialog

class ImagePreviewLoader(
    private val host: CallController,
    private val url: String,
    private val modal: Ref.ObjectRef<AlertDialog?>,
    private val request: Ref.IntRef,
    private val generation: Int,
    private val mediaView: ChannelMediaView,
    private val settings: Ref.ObjectRef<ChannelMediaSettings>,
    private val progressRef: Ref.ObjectRef<View?>,
    private val input: EditText,
    private val status: TextView
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java launches: the holders untyped and a trailing continuation (unused). */
    @Suppress("UNCHECKED_CAST")
    constructor(
        host: CallController, url: String, modal: Ref.ObjectRef<*>, request: Ref.IntRef, generation: Int,
        mediaView: ChannelMediaView, settings: Ref.ObjectRef<*>, progressRef: Ref.ObjectRef<*>, input: EditText,
        status: TextView, completion: kotlin.coroutines.Continuation<*>?
    ) : this(
        host, url, modal as Ref.ObjectRef<AlertDialog?>, request, generation, mediaView,
        settings as Ref.ObjectRef<ChannelMediaSettings>, progressRef as Ref.ObjectRef<View?>, input, status
    )

    /**
     * Ignores the scope and runs the load directly.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = loadPreview()

    suspend fun loadPreview() {
        // A failed fetch goes to the onFailure branch below, while an exception raised inside
        // onSuccess, such as the one for an unset modal, escapes loadPreview to the caller.
        runCatching { host.mediaLoader.fetchMedia(url) }
        .onSuccess { bytes -> if ((modal.element ?: throw UninitializedPropertyAccessException("lateinit property modal has not been initialized")).isShowing && request.element == generation) {
            // The poster frame is stored with an enabled copy of the settings before the bytes are
            // decoded.
            host.mediaLoader.storePosterFrame(mediaView, "", settings.element.copy(enabled = true))
            // Decoding is wrapped on its own, so unreadable bytes report "Gambar tidak dapat
            // dibaca" rather than the fetch fallback.
            runCatching { mediaView.setMedia(bytes) }
                .onSuccess {
                    // The progress holder is cleared only here, so after any failure it keeps its
                    // value.
                    progressRef.element = null
                    input.isEnabled = true
                    status.text = "Gambar dari backend / URL"
                    mediaView.setSettings(settings.element.copy(enabled = true))
                }
                .onFailure { host.setStatus(it.message ?: "Gambar tidak dapat dibaca") }
        } }
        .onFailure { if ((modal.element ?: throw UninitializedPropertyAccessException("lateinit property modal has not been initialized")).isShowing && request.element == generation) host.setStatus(it.message ?: "Preview gagal dimuat") }
    }
}
