/*
 * Bundles six kinds of deferred action behind one no-argument callback: kind picks the branch in
 * invoke, and target, payload and extra are cast to whatever that branch needs. Kinds 0 to 4 write
 * a display name into a JSON draft, request a room token, build a detached message tile, stop a
 * channel monitor or leave presence, and send an accept or decline decision for audio transmit
 * control. Any other kind returns a usable session token. It refreshes that token over the network
 * when the stored one no longer qualifies, and keeps a small backoff file so repeated failed
 * refreshes wait before retrying. Checked exceptions raised in any branch leave invoke unwrapped.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.Charsets;
import kotlin.Unit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.Result;

public final class ActionTask implements Function0 {
    /**
     * Selects the branch in invoke; any value other than 0 to 4 reaches the token-refresh branch.
     */
    public final int kind;
    public final boolean flag;
    /**
     * Cast per branch to the JSON draft, MainActivity, ApiClient, AudioTxConsentManager or
     * SessionStore.
     */
    public final Object target;
    /**
     * Cast per branch to an EditText, the first room-token argument, an ObjectRef holding the
     * fallback sender, the first ApiClient argument, a TxAudioIdentity, or an AccountRefreshGate.
     */
    public final Object payload;
    /**
     * Cast per branch to an AuthSession, a Channel, a PrivateMessage, the second ApiClient
     * argument, the decision id, or the account key given to isSameAccount.
     */
    public final Object extra;

    /**
     * Stores the arguments unchanged; the constructor with the flag first differs only in argument
     * order.
     */
    public ActionTask(Object target, Object payload, Object extra, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.flag = flag;
    }

    /**
     * Fixes kind 2, the message-tile branch, so callers pass the activity, the sender flag, the
     * fallback sender holder and the message.
     */
    public ActionTask(MainActivity target, boolean flag, ObjectRef payload, PrivateMessage extra) {
        this.kind = 2;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
        this.extra = extra;
    }

    public ActionTask(boolean flag, Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        try {
            Unit unit = Unit.INSTANCE;
            String str = null;
            ServiceException serviceException = null;
            boolean z = this.flag;
            Object obj = this.payload;
            Object obj2 = this.extra;
            Object obj3 = this.target;
            switch (this.kind) {
                case 0:
                    int i = MainActivity.dVersion;
                    // The draft is written only when the flag is false; with the flag set the
                    // branch returns Unit without touching it.
                    if (!z) {
                        EditText editText = (EditText) obj;
                        // A null EditText makes String.valueOf produce the text "null", which is
                        // then stored as the display name.
                        String obj4 = String.valueOf(editText != null ? editText.getText() : str);
                        JSONObject jSONObject = (JSONObject) obj3;
                        // The caller's JSONObject is changed in place before the AuthSession
                        // receives it, so the caller also sees the new field.
                        jSONObject.put("displayName", obj4);
                        ((AuthSession) obj2).fillDraft(jSONObject);
                    }
                    return unit;
                case 1:
                    int i2 = MainActivity.dVersion;
                    // The third argument is always true and the flag goes in as the fourth;
                    // whatever requestRoomToken returns becomes the callback's value.
                    return ((MainActivity) obj3).getAudioRoute().requestRoomToken((String) obj, ((Channel) obj2).slug, true, z);
                case 2:
                    int i3 = MainActivity.dVersion;
                    MainActivity mainActivity = (MainActivity) obj3;
                    LinearLayout horizontalTileView = mainActivity.createContainer();
                    boolean z2 = this.flag;
                    ObjectRef objectRef = (ObjectRef) obj;
                    ChannelOccupant currentUser;
                    // The current user becomes the sender only when the flag is set and
                    // currentUser is not null; otherwise the ObjectRef's element is used, read at
                    // invoke time rather than when the task was built.
                    if (!z2 || (currentUser = mainActivity.currentUser) == null) {
                        currentUser = (ChannelOccupant) objectRef.element;
                    }
                    PrivateMessage privateMessage = (PrivateMessage) obj2;
                    mainActivity.addChannelView(horizontalTileView, currentUser, privateMessage.body, z2, privateMessage.createdAt, privateMessage.deliveredAt, privateMessage.readAt, true, privateMessage.id, privateMessage.image);
                    // The tile is taken back out of the throwaway container, relying on child 0
                    // being the view just added; Android refuses to add a view that still has a
                    // parent, so detaching it lets the caller place it elsewhere.
                    View firstView = horizontalTileView.getChildAt(0);
                    horizontalTileView.removeView(firstView);
                    // Throws if the container had no child, so a null view is never returned.
                    Intrinsics.checkNotNullExpressionValue(firstView, "also(...)");
                    return firstView;
                case 3:
                    ApiClient apiClient = (ApiClient) obj3;
                    String str2 = (String) obj;
                    String str3 = (String) obj2;
                    // The flag picks between stopping the channel monitor and leaving presence,
                    // both for the same two strings.
                    if (z) {
                        apiClient.stopChannelMonitor(str2, str3);
                    } else {
                        apiClient.leavePresence(str2, str3, true);
                    }
                    return unit;
                case 4:
                    // The ApiClient is fetched from accountFlow each time the task runs, not
                    // stored in the task.
                    ApiClient apiClient2 = (ApiClient) ((AudioTxConsentManager) obj3).accountFlow.invoke();
                    TxAudioIdentity txAudioIdentity = (TxAudioIdentity) obj;
                    String str4 = (String) obj2;
                    // The decision id and the identity token must both be non-null; the checks
                    // throw before any request is sent.
                    Intrinsics.checkNotNull(str4);
                    String str5 = txAudioIdentity.token;
                    Intrinsics.checkNotNullParameter(str5, "token");
                    // The body is a one-field JSON object, e.g. {"accept":true} when the flag is
                    // set, sent with the identity's token.
                    return apiClient2.sendAuthorized("/v1/audio-tx-control/" + str4 + "/decision", "POST", new JSONObject().put("accept", z).toString(), str5);
                default:
                    SessionStore sessionStore = (SessionStore) obj3;
                    // Reads the stored session JSON under the store's lock; a null result makes
                    // the branch return null.
                    JSONObject jSONObject2 = (JSONObject) sessionStore.runLocked(new TokenProvider(sessionStore, 3));
                    if (jSONObject2 != null) {
                        String optString = jSONObject2.optString("token");
                        Intrinsics.checkNotNull(optString);
                        String str6 = (String) obj2;
                        // A token for a different account yields null with no refresh attempt.
                        if (SessionStore.isSameAccount(str6, optString)) {
                            // When the stored token still qualifies, with the flag passed into the
                            // check, it is returned as is and the backoff file is neither read nor
                            // written.
                            if (SessionStore.isTokenUsable(str6, optString, z)) {
                                str = optString;
                            } else {
                                String optString2 = jSONObject2.optString("refreshToken");
                                Intrinsics.checkNotNull(optString2);
                                // A blank refresh token becomes null, and the branch then returns
                                // null instead of refreshing.
                                String str7 = StringsKt.isBlank(optString2) ? null : optString2;
                                if (str7 != null) {
                                    AccountRefreshGate accountRefreshGate = (AccountRefreshGate) obj;
                                    File file = accountRefreshGate.backoffFile;
                                    Object lines;
                                    try {
                                        // A missing or unreadable backoff file turns into a null
                                        // list below, which means no wait is enforced.
                                        lines = FilesKt.readLines(file, Charsets.UTF_8);
                                    } catch (Throwable th) {
                                        lines = ResultKt.createFailure(th);
                                    }
                                    List list = (List) (lines instanceof Result.Failure ? null : lines);
                                    Function0 actionCallback = accountRefreshGate.backoffPolicy;
                                    Function0 actionCallback2 = accountRefreshGate.clock;
                                    // A saved window counts only when its first entry equals
                                    // sha256Hex of this refresh token, so a window saved for
                                    // another token is ignored.
                                    boolean z3 = list != null && Intrinsics.areEqual(CollectionsKt.getOrNull(list, 0), AccountRefreshGate.sha256Hex(str7));
                                    if (z3) {
                                        long currentTimeMillis = ((Number) actionCallback2.invoke()).longValue();
                                        String str8 = (String) CollectionsKt.getOrNull(list, 1);
                                        Long parseLong3;
                                        // Entry 1 is the deadline on the clock source, and j is
                                        // the time left, negative once it has passed; missing or
                                        // non-numeric entries read as 0.
                                        long longValue = (str8 == null || (parseLong3 = StringsKt.toLongOrNull(str8)) == null) ? 0L : parseLong3.longValue();
                                        long j = longValue - currentTimeMillis;
                                        String str9 = (String) CollectionsKt.getOrNull(list, 2);
                                        Long parseLong2;
                                        long longValue2 = (str9 == null || (parseLong2 = StringsKt.toLongOrNull(str9)) == null) ? 0L : parseLong2.longValue();
                                        // Entry 2 is the clock reading when the window was saved;
                                        // if the clock now reads earlier than that, the wait is
                                        // skipped and a refresh is tried.
                                        if (currentTimeMillis >= longValue2) {
                                            String str10 = (String) CollectionsKt.getOrNull(list, 3);
                                            Long parseLong;
                                            // Entry 3 is the deadline on the backoffPolicy source,
                                            // and the time left on that source is used; a missing
                                            // or non-numeric entry falls back to j.
                                            long longValue3 = str10 != null && (parseLong = StringsKt.toLongOrNull(str10)) != null ? parseLong.longValue() - ((Number) actionCallback.invoke()).longValue() : j;
                                            // The wait applies only while 1 to 3,600,000 ms remain
                                            // on the clock and the second source also has time
                                            // left. The seconds thrown round the smaller remainder
                                            // up, e.g. j = 2500 with 4000 left gives (2500 + 999)
                                            // / 1000 = 3.
                                            if (1 <= j && j < 3600001 && longValue3 > 0) {
                                                throw new SessionRefreshBackoffException((int) ((Math.min(j, longValue3) + 999) / 1000));
                                            }
                                        }
                                    }
                                    AuthSession parseAuthSession;
                                    try {
                                        // The refresh goes through a new ApiClient built on the
                                        // base directory, not through the session store, with only
                                        // the refresh token in the JSON body.
                                        JSONObject requestJson = ApiClient.requestJson$default(new ApiClient(ChatHelpersKt.getBaseDir(), null, null), "/v1/auth/refresh", "POST", new JSONObject().put("refreshToken", str7).toString(), null, 8);
                                        parseAuthSession = ApiClient.parseAuthSession(requestJson);
                                    } catch (Exception e) {
                                        // Only an IOException, or a ServiceException whose
                                        // errorCode is 408, 429, 500, 502, 503 or 504, records a
                                        // backoff window; any other failure is rethrown without
                                        // touching the file.
                                        if (e instanceof IOException || (e instanceof ServiceException && ArraysKt.toSet(new Integer[]{408, 429, 500, 502, 503, 504}).contains(((ServiceException) e).errorCode))) {
                                            if (e instanceof ServiceException) {
                                                serviceException = (ServiceException) e;
                                            }
                                            Integer num;
                                            // detailCode is taken as seconds, e.g. 30 gives 30000
                                            // ms; with no ServiceException or no detailCode the
                                            // wait is 2 s.
                                            long l2 = (serviceException != null && (num = serviceException.detailCode) != null) ? num.intValue() : 2L;
                                            long j2 = l2 * 1000;
                                            // Record the backoff window; a failed write is ignored.
                                            try {
                                                long currentTimeMillis2 = ((Number) actionCallback2.invoke()).longValue();
                                                // Clamped to between 1 s and 1 h, so a detailCode of
                                                // 0 still records 1000 ms and the value stays inside
                                                // the range the reader accepts.
                                                long coerceIn = RangesKt.coerceIn(j2, 1000L, 3600000L);
                                                // Writes four newline-ended entries in the order the
                                                // reader expects: token hash, clock deadline, clock
                                                // now, and backoffPolicy deadline.
                                                String str11 = AccountRefreshGate.sha256Hex(str7) + "\n" + (currentTimeMillis2 + coerceIn) + "\n" + currentTimeMillis2 + "\n" + (((Number) actionCallback.invoke()).longValue() + coerceIn) + "\n";
                                                Charset charset = Charsets.UTF_8;
                                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                                try {
                                                    FilesKt.writeTextImpl(fileOutputStream, str11, charset);
                                                } catch (Throwable th) {
                                                    // closeFinally closes the stream while keeping the
                                                    // write failure as the exception that propagates.
                                                    CloseableKt.closeFinally(fileOutputStream, th);
                                                    throw th;
                                                }
                                                fileOutputStream.close();
                                            } catch (Throwable th4) {
                                                ResultKt.createFailure(th4);
                                            }
                                        }
                                        // The original failure is rethrown after any backoff
                                        // bookkeeping, so a failed refresh never returns a token.
                                        throw e;
                                    }
                                    // Passes the old token, refresh token, parsed session and
                                    // account key to DeferredTask2 under the store's lock; its
                                    // String result is what this branch returns.
                                    str = (String) sessionStore.runLocked(new DeferredTask2(sessionStore, optString, str7, parseAuthSession, str6));
                                    // The backoff file is removed only after a successful refresh,
                                    // so a later failure starts a new window.
                                    file.delete();
                                }
                            }
                        }
                    }
                    return str;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
