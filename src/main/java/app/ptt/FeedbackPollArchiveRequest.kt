package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

// Archives one feedback poll: PUT {"archived":true} to the poll's path.
// Blocking; the caller runs it on Dispatchers.IO. The room slug is not part of the path.
internal fun MainActivity.FeedbackPollArchiveRequest(roomSlug: String, authToken: String, pollId: String) {
    audioRoute.sendAuthorized("/v1/feedback/polls/$pollId", "PUT", JSONObject().put("archived", true).toString(), authToken)
}
