/*
 * Posts a user report as JSON to /v1/reports through the activity's API client and returns the
 * reportId string from the response. invoke runs the request synchronously on the calling thread.
 * Every failure, including checked exceptions, is rethrown unchanged through sneakyThrow.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

// Sends a user report to the server and returns the new report id
public final class ReportUserTask implements Function0 {
    public final MainActivity activity;
    public final String token;
    public final ChannelOccupant member;
    public final String type;
    public final String reason;
    public final String details;
    public final String channelSlug;

    /**
     * The token, type, reason and details are null-checked when invoke runs, but the channel slug
     * may be null.
     */
    public ReportUserTask(MainActivity mainActivity, String str, ChannelOccupant channelOccupant, String str2, String str3, String str4, String str5) {
        this.activity = mainActivity;
        this.token = str;
        this.member = channelOccupant;
        this.type = str2;
        this.reason = str3;
        this.details = str4;
        this.channelSlug = str5;
    }

    @Override
    public Object invoke() {
        try {
            int i = MainActivity.dVersion;
            ApiClient apiClient = this.activity.getAudioRoute();
            String peerId = this.member.id;
            String str = this.token;
            String str2 = this.type;
            String str3 = this.reason;
            String str4 = this.details;
            String str5 = this.channelSlug;
            Intrinsics.checkNotNullParameter(str, "authToken");
            Intrinsics.checkNotNullParameter(peerId, "peerId");
            Intrinsics.checkNotNullParameter(str2, "type");
            Intrinsics.checkNotNullParameter(str3, "reason");
            Intrinsics.checkNotNullParameter(str4, "details");
            JSONObject jSONObject = new JSONObject().put("reportedUserId", peerId).put("type", str2).put("reason", str3).put("details", str4);
            // A null slug leaves the channelSlug key out entirely rather than sending a JSON null.
            if (str5 != null) {
                jSONObject.put("channelSlug", str5);
            }
            // getString throws JSONException when the response has no reportId, and that exception
            // reaches the caller through sneakyThrow.
            String reportId = apiClient.sendAuthorized("/v1/reports", "POST", jSONObject.toString(), str).getString("reportId");
            Intrinsics.checkNotNullExpressionValue(reportId, "getString(...)");
            return reportId;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the inferred T lets a checked Throwable escape invoke, which cannot declare
        // it.
        throw (T) thrown;
    }
}
