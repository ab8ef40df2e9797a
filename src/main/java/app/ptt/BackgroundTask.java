/*
 * Bundles one deferred job as a no-argument function: the caller picks the job with kind, fills
 * the four slots with that job's inputs and then calls invoke. Kinds 6 to 11 and the default call
 * ApiClient through the activity's getAudioRoute and return its result. Kind 2 goes through the
 * chat activity's notifier, and kinds 0, 1, 3, 4 and 5 work on views, dialogs or activity state.
 * Each case reads only the slots it needs, and an exception raised inside any job leaves invoke
 * unchanged.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import ptt.Channel;

/**
 * Runs one of several jobs, chosen by kind. The four Object slots are cast per kind, so slots that
 * don't match the kind throw ClassCastException. Any kind above 10 runs the location lookup.
 * Kind 11 is the exception: it sends a private message.
 */
public final class BackgroundTask implements Function0 {
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public BackgroundTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        try {
            Object found;
            Object unit = Unit.INSTANCE;
            Object fourth = this.fourth;
            Object second = this.second;
            Object third = this.third;
            Object first = this.first;
            switch (this.kind) {
                case 0:
                    ObjectRef holder = (ObjectRef) third;
                    ArrayList arrayList = (ArrayList) first;
                    CallController callController = (CallController) second;
                    // readQueueInputs runs first, so the size check and the duplicate test below
                    // see whatever it leaves in the list.
                    CallController.readQueueInputs(holder, arrayList, callController);
                    // The queue holds at most 64 entries; at 64 or more, the job adds nothing and
                    // returns Unit.
                    if (arrayList.size() < 64) {
                        // Pick the first background item that is not queued yet.
                        Iterable iterable = (Iterable) callController.backgroundItems;
                        Iterator it = iterable.iterator();
                        // The labelled continue abandons a candidate as soon as a queued entry's
                        // itemId equals its id. Example: queued itemIds a and b, background ids a,
                        // c, b; a is skipped and c is picked. If every item is already queued,
                        // found ends as null and nothing is added.
                        search:
                        while (true) {
                            if (!it.hasNext()) {
                                found = null;
                                break;
                            }
                            found = it.next();
                            JSONObject jSONObject = (JSONObject) found;
                            if (!arrayList.isEmpty()) {
                                Iterator it2 = arrayList.iterator();
                                while (it2.hasNext()) {
                                    if (Intrinsics.areEqual(((JSONObject) it2.next()).optString("itemId"), jSONObject.optString("id"))) {
                                        continue search;
                                    }
                                }
                            }
                            break;
                        }
                        JSONObject jSONObject2 = (JSONObject) found;
                        if (jSONObject2 != null) {
                            // Each new entry starts with a duration of 1 hour; getString throws
                            // JSONException if the picked item has no id.
                            arrayList.add(new JSONObject().put("itemId", jSONObject2.getString("id")).put("durationHours", 1));
                            LinearLayout linearLayout = (LinearLayout) fourth;
                            // The whole queue is rendered again from the list after the append.
                            CallController.renderQueueItems(linearLayout, holder, arrayList, callController);
                            return unit;
                        }
                        return unit;
                    }
                    return unit;
                case 1:
                    int i = ChatOnlyActivity.DEFAULT_FLAG;
                    PrivateMessage privateMessage = (PrivateMessage) first;
                    String str = privateMessage.senderId;
                    ChannelOccupant userProfile = (ChannelOccupant) second;
                    // The message counts as outgoing when its sender id equals the id of the
                    // profile in second. That choice sets the bubble's side and decides whether
                    // second or fourth supplies the profile shown.
                    boolean equals = str.equals(userProfile.id);
                    ChatOnlyActivity chatOnlyActivity = (ChatOnlyActivity) third;
                    // The row is built inside a fresh column and detached from it at the end, so
                    // the caller gets a view with no parent.
                    LinearLayout linearLayout2 = chatOnlyActivity.createColumn();
                    ChatBubbleFactory popupBuilder = chatOnlyActivity.messageRowBinder;
                    if (popupBuilder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("views");
                        throw null;
                    }
                    ChannelOccupant userProfile2 = equals ? userProfile : (ChannelOccupant) fourth;
                    ViewerState viewerState = new ViewerState(userProfile.displayName, true);
                    BubbleViews bubbleViews = popupBuilder.buildMessageRow(linearLayout2, userProfile2, privateMessage.body, equals, privateMessage.createdAt, privateMessage.deliveredAt, privateMessage.readAt, true, privateMessage.image, viewerState);
                    LongPressActionListener longPressActionListener = new LongPressActionListener(bubbleViews, chatOnlyActivity, privateMessage, 0);
                    LinearLayout linearLayout3 = bubbleViews.bubble;
                    LinearLayout linearLayout4 = bubbleViews.row;
                    // filterNotNull drops the parts the row was built without, so every part that
                    // is present answers a long press with the same listener.
                    Iterator it3 = ((ArrayList) ArraysKt.filterNotNull(new View[]{linearLayout4, linearLayout3, bubbleViews.body, bubbleViews.imageSelectionTarget})).iterator();
                    while (it3.hasNext()) {
                        ((View) it3.next()).setOnLongClickListener(longPressActionListener);
                    }
                    String str2 = privateMessage.id;
                    PrivateMessage privateMessage2 = chatOnlyActivity.pressedMessage;
                    // When the stored pressed message has the same id, the new instance replaces
                    // it and this row becomes the highlighted row. The stored references then
                    // point at the objects just built.
                    if (Intrinsics.areEqual(privateMessage2 != null ? privateMessage2.id : null, str2)) {
                        chatOnlyActivity.pressedMessage = privateMessage;
                        chatOnlyActivity.highlightedRow = linearLayout4;
                        linearLayout4.setBackgroundColor(860744436);
                    }
                    // An Android view may have only one parent; removing it here lets the caller
                    // add it to another container without an IllegalStateException.
                    linearLayout2.removeView(linearLayout4);
                    return linearLayout4;
                case 2:
                    int i2 = ChatOnlyActivity.DEFAULT_FLAG;
                    return ((ChatOnlyActivity) first).getNotifier().sendMessage((String) second, (String) third, (String) fourth);
                case 3:
                    ChannelOccupant userProfile3 = ((MainActivity) first).currentUser;
                    // A null current user matches only a null id. On a match, the callback in
                    // fourth runs and the dialog is left open; otherwise the dialog is dismissed.
                    if (Intrinsics.areEqual(userProfile3 != null ? userProfile3.id : null, (String) second)) {
                        ((Function0) fourth).invoke();
                        return unit;
                    }
                    ((AlertDialog) third).dismiss();
                    return unit;
                case 4:
                    MainActivity mainActivity = (MainActivity) second;
                    // The token in first was captured when the job was made. If the activity's
                    // token has changed since then, or the activity is destroyed, the editor is
                    // not opened.
                    if (Intrinsics.areEqual((String) first, mainActivity.accessToken) && !mainActivity.isDestroyed()) {
                        mainActivity.showGlobalBackgroundEditor((String) third, (AccountRepository) fourth);
                        return unit;
                    }
                    return unit;
                case 5:
                    int i3 = MainActivity.dVersion;
                    MainActivity mainActivity2 = (MainActivity) first;
                    // Builds and returns a button whose click goes to DialogActionHandler kind 8,
                    // sharing the flag, the deduper and the string in fourth.
                    return mainActivity2.createButton("MUAT PESAN LAMA", new DialogActionHandler((BooleanRef) second, mainActivity2, (PageDeduper) third, (String) fourth, 8));
                case 6:
                    int i4 = MainActivity.dVersion;
                    MainActivity mainActivity3 = (MainActivity) first;
                    ApiClient apiClient = mainActivity3.getAudioRoute();
                    String username = (String) second;
                    Channel channelInfo = (Channel) third;
                    String creator = channelInfo.slug;
                    // toList copies the set in insertion order because the set is a LinkedHashSet.
                    List jSONArray = CollectionsKt.toList((LinkedHashSet) fourth);
                    return apiClient.startPrivateRoom(username, creator, "hidden", jSONArray);
                case 7:
                    int i5 = MainActivity.dVersion;
                    MainActivity mainActivity4 = (MainActivity) first;
                    ApiClient anClient = mainActivity4.getAudioRoute();
                    String str3 = mainActivity4.accessToken;
                    // Throws NullPointerException when no access token is stored.
                    Intrinsics.checkNotNull(str3);
                    // Both fields are read when the job runs, not when it was created.
                    String strValueOf = ((EditText) second).getText().toString();
                    String behavior = ((ChannelOccupant) third).callsign;
                    String strValueOf2 = ((EditText) fourth).getText().toString();
                    Intrinsics.checkNotNullParameter(strValueOf, "name");
                    Intrinsics.checkNotNullParameter(behavior, "callsign");
                    Intrinsics.checkNotNullParameter(strValueOf2, "status");
                    // The callsign is taken unchanged from the profile in third; only the name and
                    // the status come from the fields. getJSONObject throws JSONException if the
                    // reply has no user object.
                    JSONObject jSONObject3 = anClient.sendAuthorized("/v1/me/profile", "PUT", new JSONObject().put("displayName", strValueOf).put("callsign", behavior).put("statusText", strValueOf2).toString(), str3).getJSONObject("user");
                    Intrinsics.checkNotNullExpressionValue(jSONObject3, "getJSONObject(...)");
                    return ChannelUtils.parseOccupant(jSONObject3);
                case 8:
                    int i6 = MainActivity.dVersion;
                    MainActivity mainActivity5 = (MainActivity) first;
                    ApiClient apiClient2 = mainActivity5.getAudioRoute();
                    ChatImageTarget sendState = (ChatImageTarget) second;
                    apiClient2.uploadMessageImage(sendState.token, sendState.scope, (String) fourth, (byte[]) third);
                    return unit;
                case 9:
                    int i7 = MainActivity.dVersion;
                    MainActivity mainActivity6 = (MainActivity) first;
                    ApiClient apiClient3 = mainActivity6.getAudioRoute();
                    String requestId = (String) second;
                    Intrinsics.checkNotNullParameter(requestId, "requestId");
                    String resetToken = (String) third;
                    Intrinsics.checkNotNullParameter(resetToken, "resetToken");
                    // The new password is read from the field at the moment the job runs.
                    String hintData = ((EditText) fourth).getText().toString();
                    Intrinsics.checkNotNullParameter(hintData, "password");
                    ApiClient.requestJson$default(apiClient3, "/v1/auth/recovery/reset", "POST", new JSONObject().put("requestId", requestId).put("resetToken", resetToken).put("password", hintData).toString(), null, 8);
                    return unit;
                case 10:
                    int i8 = MainActivity.dVersion;
                    MainActivity mainActivity7 = (MainActivity) first;
                    ApiClient apiClient4 = mainActivity7.getAudioRoute();
                    String authToken = (String) second;
                    Intrinsics.checkNotNullParameter(authToken, "authToken");
                    String status = (String) third;
                    String textReason = (String) fourth;
                    Intrinsics.checkNotNullParameter(textReason, "reason");
                    // status is not null-checked; org.json's put drops the key for a null value,
                    // so a null status sends only the reason.
                    JSONObject jSONObject4 = apiClient4.sendAuthorized("/v1/me/presence-status", "PUT", new JSONObject().put("status", status).put("reason", textReason).toString(), authToken).getJSONObject("user");
                    Intrinsics.checkNotNullExpressionValue(jSONObject4, "getJSONObject(...)");
                    return ChannelUtils.parseOccupant(jSONObject4);
                case 11:
                    // The main screen thread's send: POST /v1/messages/{peer} with the text.
                    return ((MainActivity) first).getAudioRoute().sendMessage((String) second, ((ChannelOccupant) third).id, (String) fourth);
                default:
                    int i9 = MainActivity.dVersion;
                    MainActivity mainActivity8 = (MainActivity) first;
                    ApiClient apiClient5 = mainActivity8.getAudioRoute();
                    ChannelOccupant userProfile4 = (ChannelOccupant) third;
                    String str5 = userProfile4.id;
                    String str6 = (String) second;
                    // Reached by every kind not listed above, negative values included.
                    return apiClient5.getUserDeviceLocation(str6, str5, (String) fourth);
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally; writing throw in front of it only satisfies Java's
            // rule that the catch block must end abruptly.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions through without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
