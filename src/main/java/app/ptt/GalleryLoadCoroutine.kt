/*
 * Loads one gallery page on the IO dispatcher and hands the rows of the requested kind to
 * MainActivity.populateGallery. Results are dropped when the dialog has closed or the access token
 * has changed. A failure, including a response that is not a JSONArray, replaces the content with
 * an error line and shows a banner while the dialog is open. The busy flag is set for the whole
 * call and cleared at the end on every path, since runCatching swallows the error.
 */
package app.ptt

import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

internal suspend fun loadGallery(
    busyState: Ref.BooleanRef,
    tag: String,
    activity: MainActivity,
    clearGallery: Boolean,
    mediaKind: String,
    refresh: Boolean,
    galleryEtag: String,
    dialog: AlertDialog,
    galleryItemsState: Ref.ObjectRef<Any?>,
    content: LinearLayout,
    pageState: Ref.IntRef,
    hasMoreState: Ref.BooleanRef,
    sharedMediaPortal: (JSONObject) -> Unit
) {
    busyState.element = true
    val result = runCatching {
        withContext(Dispatchers.IO) {
            FetchGalleryCoroutine(tag, activity, clearGallery, mediaKind, refresh, galleryEtag, null).invoke(this, null) as org.json.JSONArray
        }
    }
    val response = result.getOrNull()
    // The tag check ignores responses started under an access token the activity no longer holds.
    if (response != null && dialog.isShowing && tag == activity.accessToken) {
        val rows = buildList {
            for (index in 0 until response.length()) add(response.getJSONObject(index))
        }.filter { it.optString("kind") == mediaKind }
        galleryItemsState.element = rows
        MainActivity.populateGallery(
            content,
            galleryItemsState,
            activity,
            pageState,
            clearGallery,
            refresh,
            hasMoreState,
            dialog,
            sharedMediaPortal as (Any?) -> Unit,
            tag,
            galleryEtag
        )
    }
    result.exceptionOrNull()?.let { error ->
        if (dialog.isShowing) {
            content.removeAllViews()
            content.addView(
                activity.createView("Galeri tidak dapat dimuat.", 12f, activity.accentColor3)
            )
            activity.showErrorBanner(MainActivity.describeError(error.message.orEmpty()))
        }
    }
    busyState.element = false
}
