/*
 * Hands a launch on to GalleryUploadJob: the gallery, picked file, token, channel, progress dialog
 * and result handler pass through unchanged, and the completion argument is accepted but not kept.
 */
package app.ptt

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import ptt.Channel

/** The jingle upload started from the editor, as a job for launch (see GalleryUploadJob). */
class PreviewLoadJob(
    private val gallery: Gallery,
    private val uri: Uri,
    private val authToken: String,
    private val channel: Channel,
    private val progressDialog: AlertDialog,
    private val drawTarget: Ref.ObjectRef<(JSONObject) -> Unit>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each call builds a new GalleryUploadJob, so invoking this twice runs two uploads.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        GalleryUploadJob(gallery, uri, authToken, channel, progressDialog, drawTarget)(scope)
}
