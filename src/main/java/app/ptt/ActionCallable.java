/*
 * Wraps one of four deferred jobs in a single Function0, chosen by the mode field set at
 * construction: sending a private image message with an optional quoted caption, building a
 * load-older-messages button, pushing a channel's checkbox-driven policy settings to the server,
 * or moving a participant from one channel to another. The shared fields hold different things per
 * mode, and each case casts them back to the types its constructor stored. Any failure, checked or
 * not, leaves invoke unchanged through sneakyThrow.
 */
package app.ptt;

import ptt.Channel;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;

public final class ActionCallable implements Function0 {
    /**
     * Holds the auth token string in modes 0 and 3, the string handed to the button's click
     * handler in mode 1, and the Channel whose policy is saved in mode 2.
     */
    public final Object token;
    /**
     * 0 is the image upload, 1 the history button and 2 the policy update; any other value, such
     * as the 3 set by the move constructor, runs the participant move.
     */
    public final int mode;
    public final AppCompatActivity context;
    /**
     * Holds the recipient id in mode 0, a BooleanRef in mode 1, a LinkedHashMap of setting key to
     * CheckBox in mode 2, and the action string in mode 3.
     */
    public final Serializable extra;
    public final Object payload;
    public final Object descriptor;
    public final Object input;

    @Override
    public final Object invoke() {
        try {
            switch (mode) {
                case 0:
                    int i = ChatOnlyActivity.DEFAULT_FLAG;
                    ApiClient notifier = ((ChatOnlyActivity) context).getNotifier();
                    String caption = String.valueOf(((AppCompatEditText) input).getText());
                    ParsedBody captionContext = (ParsedBody) descriptor;
                    // Without quoted context, the typed text is sent as the caption unchanged.
                    if (captionContext != null) {
                        // Returns null when the combined caption exceeds the allowed length
                        caption = ChannelUtils.composeCaption(captionContext.author, captionContext.excerpt, caption);
                        // A null from composeCaption becomes an exception that leaves invoke
                        // through sneakyThrow, so no upload happens.
                        if (caption == null) {
                            throw new IllegalArgumentException("Keterangan terlalu panjang.");
                        }
                    }
                    // The recipient is addressed as "private:" plus the id in extra, e.g. id 42
                    // becomes "private:42".
                    notifier.uploadMessageImage((String) token, "private:" + ((String) extra), caption, (byte[]) payload);
                    return Unit.INSTANCE;
                case 1:
                    int i1 = MainActivity.dVersion;
                    // This is the only mode that returns something other than Unit: the button
                    // built by the activity, whose click handler carries the same channel,
                    // deduper, flag, counter and string.
                    return ((MainActivity) context).createButton("MUAT PESAN LAMA", new ViewActionLambda((Channel) payload, (PageDeduper) descriptor, (BooleanRef) extra, (IntRef) input, (String) token, (MainActivity) context));
                case 2:
                    int i2 = MainActivity.dVersion;
                    MainActivity mainActivity = (MainActivity) context;
                    ApiClient audioRoute = mainActivity.getAudioRoute();
                    String str = mainActivity.accessToken;
                    // Throws when the activity has no access token, before any JSON is built or
                    // sent.
                    Intrinsics.checkNotNull(str);
                    Channel channel = (Channel) token;
                    String str2 = channel.slug;
                    JSONObject jsonObject = new JSONObject();
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    // Disabled checkboxes are skipped, so their keys are left out of the JSON
                    // rather than sent as false. The copy keeps the original insertion order.
                    for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) extra).entrySet()) {
                        if (((CheckBox) entry.getValue()).isEnabled()) {
                            linkedHashMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // Each remaining key maps to its checked state, e.g. a map with "a" enabled
                    // and checked and "b" disabled yields {"a": true}.
                    for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                        jsonObject.put((String) entry2.getKey(), ((CheckBox) entry2.getValue()).isChecked());
                    }
                    // The three extra settings are sent only for restricted channels, and each one
                    // only when the activity reports that policy as enabled for this channel. A
                    // missing checkbox counts as false.
                    if (channel.isRestricted()) {
                        if (mainActivity.isPolicyEnabled(channel, "hideRosterLogo")) {
                            CheckBox checkBox = (CheckBox) payload;
                            jsonObject.put("hideRosterLogo", (checkBox == null || !checkBox.isChecked()) ? false : true);
                        }
                        if (mainActivity.isPolicyEnabled(channel, "hideBroadcasters")) {
                            CheckBox checkBox2 = (CheckBox) descriptor;
                            jsonObject.put("hideBroadcasters", (checkBox2 == null || !checkBox2.isChecked()) ? false : true);
                        }
                        if (mainActivity.isPolicyEnabled(channel, "pttButtonText")) {
                            EditText editText = (EditText) input;
                            CharSequence text = editText != null ? editText.getText() : null;
                            // A missing field or null text is sent as the literal string "null".
                            jsonObject.put("pttButtonText", text == null ? "null" : text.toString());
                        }
                    }
                    audioRoute.updateChannelPolicy(str, str2, jsonObject);
                    return Unit.INSTANCE;
                default:
                    int i3 = MainActivity.dVersion;
                    ApiClient audioRoute2 = ((MainActivity) context).getAudioRoute();
                    String slug = ((Channel) payload).slug;
                    String userId = ((ChannelOccupant) descriptor).id;
                    String slug2 = ((Channel) input).slug;
                    String str3 = (String) token;
                    // Each value is checked before the request is built, so a null fails here with
                    // the parameter's name.
                    Intrinsics.checkNotNullParameter(str3, "authToken");
                    Intrinsics.checkNotNullParameter(slug, "sourceSlug");
                    Intrinsics.checkNotNullParameter(userId, "userId");
                    Intrinsics.checkNotNullParameter(slug2, "destinationSlug");
                    String str4 = (String) extra;
                    Intrinsics.checkNotNullParameter(str4, "action");
                    // Both path segments are URL-encoded, e.g. slug "team a" becomes "team+a". The
                    // JSON body carries the destination slug and the action, and it is sent as a
                    // POST with the auth token.
                    audioRoute2.sendAuthorized("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/participants/" + URLEncoder.encode(userId, "UTF-8") + "/move", "POST", new JSONObject().put("destinationSlug", slug2).put("action", str4).toString(), str3);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable as is, including checked ones such as
            // UnsupportedEncodingException from URLEncoder.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Constructor for mode 1. The first parameter is a Channel and is stored in payload.
     */
    public ActionCallable(Channel channelOccupant, PageDeduper pageDeduper, BooleanRef booleanRef, IntRef counter, String str, MainActivity mainActivity) {
        this.mode = 1;
        this.context = mainActivity;
        this.payload = channelOccupant;
        this.descriptor = pageDeduper;
        this.input = counter;
        this.token = str;
        this.extra = booleanRef;
    }

    /**
     * Constructor for mode 3: moves the occupant from channel to channel2 with action str2,
     * authorised by token str.
     */
    public ActionCallable(MainActivity mainActivity, String str, Channel channel, ChannelOccupant channelOccupant, Channel channel2, String str2) {
        this.mode = 3;
        this.context = mainActivity;
        this.token = str;
        this.payload = channel;
        this.descriptor = channelOccupant;
        this.input = channel2;
        this.extra = str2;
    }

    /**
     * Shared constructor for modes 0 and 2, with the mode supplied by the caller. Mode 0 casts
     * input to AppCompatEditText, so that mode needs that subclass.
     */
    public ActionCallable(AppCompatActivity activity, Object obj, Serializable serializable, Object obj2, Object obj3, EditText editText, int i) {
        this.mode = i;
        this.context = activity;
        this.token = obj;
        this.extra = serializable;
        this.payload = obj2;
        this.descriptor = obj3;
        this.input = editText;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast a no-op at runtime, so the throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
