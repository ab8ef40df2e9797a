package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

// Closes one feedback poll: PUT {"active":false} to the poll's path, so it takes no more votes.
// Blocking; the caller runs it on Dispatchers.IO. The room slug is not part of the path.
internal fun MainActivity.FeedbackPollCloseRequest(roomSlug: String, authToken: String, pollId: String) {
    audioRoute.sendAuthorized("/v1/feedback/polls/$pollId", "PUT", JSONObject().put("active", false).toString(), authToken)
}
