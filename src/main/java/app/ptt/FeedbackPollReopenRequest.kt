package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

// Reopens one closed feedback poll: PUT {"active":true} to the poll's path.
// Blocking; the caller runs it on Dispatchers.IO. The room slug is not part of the path.
internal fun MainActivity.FeedbackPollReopenRequest(roomSlug: String, authToken: String, pollId: String) {
    audioRoute.sendAuthorized("/v1/feedback/polls/$pollId", "PUT", JSONObject().put("active", true).toString(), authToken)
}
