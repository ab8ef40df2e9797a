/*
 * Runs ApiRequestCoroutine on the IO dispatcher only while sessionKey still equals
 * activity.accessToken, checking before and after the call. If the account changed meanwhile,
 * check throws IllegalStateException and the response is discarded.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

suspend fun SessionCheckedRequest(
    sessionKey: String,
    activity: MainActivity,
    subject: String,
    body: String,
    payload: JSONObject?
): JSONObject {
    check(sessionKey == activity.accessToken) { "Sesi akun berubah" }
    val accessState = withContext(Dispatchers.IO) {
        (ApiRequestCoroutine(activity, sessionKey, subject, body, payload, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this)
    }
    check(sessionKey == activity.accessToken) { "Sesi akun berubah" }
    // A non-JSONObject result fails this cast.
    return accessState as JSONObject
}
