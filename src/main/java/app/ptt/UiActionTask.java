/*
 * Runs one of fourteen deferred UI and network actions, chosen by kind, on three untyped operands
 * whose meaning and cast types differ per case. invoke returns the action's result, such as a
 * server response, a built row view or Unit. Each operand must hold the type its case casts to, or
 * invoke throws ClassCastException. The two constructors take operands in different orders, and
 * checked exceptions from any case leave invoke unchanged through sneakyThrow.
 */
package app.ptt;

import ptt.Channel;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import chat.roster.AvatarPreviewCallback;
import app.tasks.TaskRunnable;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;
import net.cyvivan.sibaruga.pttapp.SibarugaSpeechService;
import androidx.appcompat.app.AlertDialog;
import io.livekit.android.room.Room;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class UiActionTask implements Function0 {
    /**
     * Selects the case in invoke, and any value other than 0 to 12 runs the speech branch in
     * default.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores arguments in order: obj becomes first, obj2 second and the string third.
     */
    public UiActionTask(int i, Object obj, Object obj2, String str) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = str;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    // The ApiClient is fetched from the loader's provider on each run, and the
                    // third operand is passed first, before the image id, the thumbnail and a true
                    // flag.
                    ApiClient apiClient = (ApiClient) ((ImageLoader) this.first).urlProvider.invoke();
                    ImageBinding imageBinding = (ImageBinding) this.second;
                    String imageId = imageBinding.image.id;
                    return apiClient.fetchChatImage((String) this.third, imageId, imageBinding.thumbnail, true);
                }
                case 1: {
                    ChatOnlyActivity activity = (ChatOnlyActivity) this.first;
                    ChatBubbleFactory chatViewBinder = activity.messageRowBinder;
                    String viewerId = ((ChannelOccupant) this.second).id;
                    // Reads the same per-viewer file that ConversationStore(Context, viewerId)
                    // writes, under scope "private:" plus the peer id, which has to equal the
                    // scope given to hideMessage for the row to count as hidden.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("chat_message_view_".concat(viewerId), 0);
                    PrivateConversation conversation = (PrivateConversation) this.third;
                    String scope = "private:" + conversation.peer.id;
                    String lastMessageAt = conversation.lastMessageAt;
                    String lastMessage = conversation.lastMessage;
                    String previewKey = "hidden_preview:".concat(scope);
                    Set empty = EmptySet.INSTANCE;
                    Set<String> hiddenPreviews = sharedPreferences.getStringSet(previewKey, empty);
                    // The row is marked hidden only when the digest of the conversation's current
                    // last time and text is in the stored set. A newer last message therefore
                    // yields a different digest and shows again.
                    return chatViewBinder.buildConversationRow(conversation, (hiddenPreviews != null ? hiddenPreviews : empty).contains(ConversationStore.previewHash(lastMessageAt, lastMessage)), new AvatarPreviewCallback(6, activity, conversation));
                }
                // Fills the frame with the web view (-1 is MATCH_PARENT for both sizes) and makes
                // the floating host INVISIBLE (4), which, unlike GONE, keeps its layout space.
                case 2: {
                    ((FrameLayout) this.first).addView((EventWebView) this.third, new FrameLayout.LayoutParams(-1, -1));
                    ((FloatingMediaHost) this.second).setVisibility(4);
                    return Unit.INSTANCE;
                }
                // Passes the dialog and the third string to handleDialogChoice with the choice
                // "busy".
                case 3: {
                    int i = MainActivity.dVersion;
                    ((MainActivity) this.first).handleDialogChoice((AlertDialog) this.second, "busy", (String) this.third);
                    return Unit.INSTANCE;
                }
                // Dismisses the first dialog before building a new one whose input is prefilled
                // with the occupant's busyReason, and both buttons are bound to that new dialog.
                case 4: {
                    int i = MainActivity.dVersion;
                    ((AlertDialog) this.first).dismiss();
                    MainActivity mainActivity = (MainActivity) this.third;
                    Pair dialogPair = mainActivity.buildDialog("Status Sibuk", true);
                    AlertDialog dialogHolder = (AlertDialog) dialogPair.getFirst();
                    LinearLayout linearLayout = (LinearLayout) dialogPair.getSecond();
                    EditText editTextAddInputField = MainActivity.addInputField(mainActivity, linearLayout, "Alasan sibuk", ((ChannelOccupant) this.second).busyReason, 0, 24);
                    mainActivity.addButton(linearLayout, "TERAPKAN", null, new FormActionListener2(editTextAddInputField, mainActivity, dialogHolder, 0));
                    mainActivity.addButton(linearLayout, "BATAL", null, new DialogDismissCallback(dialogHolder, 29));
                    mainActivity.dimBehindDialog(dialogHolder, 0.8f);
                    return Unit.INSTANCE;
                }
                case 5: {
                    int i = MainActivity.dVersion;
                    MainActivity mainActivity = (MainActivity) this.first;
                    Channel channelFindSelectedChannel = mainActivity.findSelectedChannel();
                    // Nothing happens when no channel is selected.
                    if (channelFindSelectedChannel != null) {
                        PrivateRoomState privateRoomState = (PrivateRoomState) this.second;
                        ChannelOccupant channelOccupant = (ChannelOccupant) this.third;
                        // Only an active private room the user can manage gets the private-room
                        // dialog. Otherwise, and also when the occupant is the current user, the
                        // moderation dialog opens instead.
                        if (privateRoomState.active && privateRoomState.canManage) {
                            ChannelOccupant channelOccupant2 = mainActivity.currentUser;
                            String str2 = channelOccupant2 != null ? channelOccupant2.id : null;
                            String str3 = channelOccupant.id;
                            if (Objects.equals(str3, str2)) {
                                mainActivity.showModerationDialog(channelOccupant);
                                return Unit.INSTANCE;
                            }
                            boolean zContains = privateRoomState.memberIds.contains(str3);
                            Pair dialogPair = mainActivity.buildDialog("PRIVATE ROOM \u00b7 " + channelOccupant.displayName, true);
                            AlertDialog dialogHolder2 = (AlertDialog) dialogPair.getFirst();
                            LinearLayout linearLayout2 = (LinearLayout) dialogPair.getSecond();
                            // A member is offered removal (handler mode 0), and a non-member is
                            // offered pull and invite (modes 1 and 2); a close button is added in
                            // either case.
                            if (zContains) {
                                mainActivity.addButton(linearLayout2, "KELUARKAN DARI PRIVATE", null, new ActionButtonHandler(mainActivity, channelFindSelectedChannel, channelOccupant, dialogHolder2, 0));
                            } else {
                                mainActivity.addButton(linearLayout2, "TARIK KE PRIVATE", null, new ActionButtonHandler(mainActivity, channelFindSelectedChannel, channelOccupant, dialogHolder2, 1));
                                mainActivity.addButton(linearLayout2, "UNDANG KE PRIVATE", null, new ActionButtonHandler(mainActivity, channelFindSelectedChannel, channelOccupant, dialogHolder2, 2));
                            }
                            mainActivity.addButton(linearLayout2, "TUTUP", null, new CloseAction(dialogHolder2, 9));
                            mainActivity.dimBehindDialog(dialogHolder2, 0.8f);
                            return Unit.INSTANCE;
                        }
                        mainActivity.showModerationDialog(channelOccupant);
                    }
                    return Unit.INSTANCE;
                }
                case 6: {
                    LocationSettings locationSettings = ((MainActivity) this.first).channelActions;
                    Channel channel = (Channel) this.second;
                    String slug = channel != null ? channel.slug : null;
                    ChannelOccupant channelOccupant = (ChannelOccupant) this.third;
                    // Users who can't edit this address get nothing. In any mode other than
                    // INDIVIDUAL, the message text goes to the dispatcher and the shared mode is
                    // applied to just this one occupant instead of opening the per-user chooser.
                    if (locationSettings.canEditAddress(channelOccupant, slug)) {
                        if (locationSettings.mode() != AddressMode.INDIVIDUAL) {
                            locationSettings.dispatcher.invoke("Mode alamat serentak aktif. Pilih Ikuti pilihan per user untuk mengatur pengguna secara terpisah.");
                            locationSettings.applyAddressMode(slug, CollectionsKt.listOf(channelOccupant));
                        } else {
                            Pair scope = (Pair) locationSettings.accountProvider.invoke();
                            // Without an account scope no dialog opens.
                            if (scope != null) {
                                // The preference key joins the scope's first value and the
                                // occupant id, e.g. "acct1:u42". A stored true preselects the
                                // second choice (index 1), and otherwise the first is selected.
                                String key = (String) scope.getFirst() + ":" + channelOccupant.id;
                                MainActivity activity = locationSettings.activity;
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 2131952252);
                                String title = "Alamat \u00b7 " + channelOccupant.displayName;
                                builder.setTitle(title);
                                CharSequence[] items = (CharSequence[]) new String[]{"Alamat yang diinput pengguna",
                                        "Alamat dari lokasi perangkat terakhir"};
                                int checkedItem = locationSettings.prefs().getBoolean(key, false) ? 1 : 0;
                                LocationPrefClickListener listener = new LocationPrefClickListener(locationSettings, scope, key, slug, channelOccupant);
                                builder.setSingleChoiceItems(items, checkedItem, listener);
                                builder.setNegativeButton("TUTUP", null);
                                AlertDialog dialog = builder.create();
                                // Stored on locationSettings, replacing any earlier reference,
                                // before it is shown.
                                locationSettings.dialog = dialog;
                                dialog.setOnShowListener(new DialogShowListener(dialog));
                                dialog.show();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 7: {
                    int i = MainActivity.dVersion;
                    MainActivity mainActivity = (MainActivity) this.first;
                    ApiClient apiClient = mainActivity.getAudioRoute();
                    String accessToken = mainActivity.accessToken;
                    // requireNonNull throws before any upload when no access token is held.
                    Objects.requireNonNull(accessToken);
                    apiClient.uploadChannelMedia(accessToken, ((Channel) this.third).slug, "logo", (byte[]) this.second, null);
                    ApiClient apiClient2 = mainActivity.getAudioRoute();
                    String accessToken2 = mainActivity.accessToken;
                    Objects.requireNonNull(accessToken2);
                    // The channel list is requested only after the upload call returns, and that
                    // list is the task's result.
                    return apiClient2.listChannels(accessToken2);
                }
                case 8: {
                    int i = MainActivity.dVersion;
                    MainActivity mainActivity = (MainActivity) this.first;
                    LinearLayout linearLayoutCreateContainer = mainActivity.createContainer();
                    ChannelOccupant channelOccupant3 = mainActivity.currentUser;
                    if (channelOccupant3 == null) {
                        // Falls back to the captured occupant when no current user is set.
                        channelOccupant3 = (ChannelOccupant) ((Ref.ObjectRef) this.third).element;
                    }
                    PrivateMessage privateMessage = (PrivateMessage) this.second;
                    String body = privateMessage.body;
                    String readAt = privateMessage.readAt;
                    mainActivity.addChannelView(linearLayoutCreateContainer, channelOccupant3, body, true, privateMessage.createdAt, privateMessage.deliveredAt, readAt, true, privateMessage.id, privateMessage.image);
                    View view = linearLayoutCreateContainer.getChildAt(0);
                    // The row is built in a throwaway container, then detached so the caller can
                    // add it to another parent, because a view still attached to a parent can't be
                    // added elsewhere.
                    linearLayoutCreateContainer.removeView(view);
                    return view;
                }
                case 9: {
                    Context applicationContext = ((PttAudioService) this.first).getApplicationContext();
                    // Argument order matters here: third and then second are passed to
                    // selfReleaseChannel, and a new SessionStore is built from the service's
                    // application context on each run.
                    new SessionStore(applicationContext).createTokenProvider().selfReleaseChannel((String) this.third, (String) this.second);
                    return Unit.INSTANCE;
                }
                case 10: {
                    ConnectionProbeScope connectionProbeScope = (ConnectionProbeScope) this.third;
                    String token = connectionProbeScope.token;
                    List states = CollectionsKt.listOf(new Room.State[]{Room.State.CONNECTED, Room.State.RECONNECTING});
                    Room room = ((PttAudioService) this.second).room;
                    // A reconnecting room also counts as connected. A null room gives a null
                    // state, which isn't in the list, so it counts as disconnected.
                    boolean connected = CollectionsKt.contains(states, room != null ? room.getState() : null);
                    String slug = connectionProbeScope.slug;
                    return ((ApiClient) this.first).getConnectionStatus(token, slug, connected);
                }
                case 11: {
                    ApiClient apiClient2 = (ApiClient) ((AudioTxConsentManager) this.first).accountFlow.invoke();
                    TxAudioIdentity txAudioIdentity = (TxAudioIdentity) this.third;
                    ChannelOccupant channelOccupant4 = (ChannelOccupant) this.second;
                    String token = txAudioIdentity.token;
                    String slug = txAudioIdentity.slug;
                    String id = channelOccupant4.id;
                    // The slug is URL-encoded in UTF-8, form style, so "a b" becomes "a+b". The
                    // body is an empty JSON object, and the identity's token authorizes the call.
                    return apiClient2.sendAuthorized("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/moderation/" + id + "/audio-tx-control", "POST", "{}", token);
                }
                case 12: {
                    ChannelCallbacks channelCallbacks = (ChannelCallbacks) this.first;
                    SyncState syncState = (SyncState) this.second;
                    String id2 = (String) this.third;
                    // Decrement and removal happen under the channelCallbacks lock, so they act as
                    // one step for other code locking it. A count going from 2 to 1 keeps the
                    // entry, and a count going from 1 to 0 removes the id from state.
                    synchronized (channelCallbacks) {
                        int i2 = syncState.count - 1;
                        syncState.count = i2;
                        if (i2 == 0) {
                            ((LinkedHashMap) channelCallbacks.state).remove(id2);
                        }
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    MessengerClient messengerClient = (MessengerClient) this.first;
                    SharedPreferences prefs = messengerClient.prefs;
                    // Speech is skipped while reconnecting or connecting, when text-to-speech or
                    // the per-key preference named by third is off, or before the retry time on
                    // the elapsed-realtime clock.
                    if (messengerClient.shouldReconnect || messengerClient.connecting || !prefs.getBoolean("tts_enabled", false) || !prefs.getBoolean((String) this.third, false) || SystemClock.elapsedRealtime() < messengerClient.retryAtMillis) {
                        return Unit.INSTANCE;
                    }
                    String normalized = Pattern.compile("\\s+").matcher((String) this.second).replaceAll(" ");
                    // Whitespace runs collapse to one space, then the text is trimmed and cut to
                    // 180 characters, so "  hi\n\tthere " becomes "hi there"; blank text stops
                    // here.
                    String text = StringsKt.take(StringsKt.trim(normalized).toString(), 180);
                    if (StringsKt.isBlank(text)) {
                        return Unit.INSTANCE;
                    }
                    Handler handler = messengerClient.handler;
                    TaskRunnable taskRunnable = messengerClient.timeoutTask;
                    // Removing first keeps a single pending timeout, restarted at 30 seconds for
                    // every spoken message.
                    handler.removeCallbacks(taskRunnable);
                    handler.postDelayed(taskRunnable, 30000L);
                    if (messengerClient.messenger != null) {
                        messengerClient.sendMessage(1, text);
                    } else {
                        // With no connected messenger, the text waits in pendingToken, replacing
                        // any text already waiting, and the service is bound once. bound is set
                        // before binding, so a second message doesn't bind again.
                        messengerClient.pendingToken = text;
                        if (!messengerClient.bound) {
                            messengerClient.bound = true;
                            Context context = messengerClient.context;
                            Object bindResult;
                            try {
                                // Flag 1 is BIND_AUTO_CREATE, which creates the service if needed.
                                bindResult = context.bindService(new Intent(context, SibarugaSpeechService.class), messengerClient.connection, 1);
                            } catch (Throwable th2) {
                                bindResult = ResultKt.createFailure(th2);
                            }
                            // An exception counts as false, so a throw and a refused binding both
                            // schedule a retry.
                            boolean zBooleanValue = (Boolean) (bindResult instanceof Result.Failure ? Boolean.FALSE : bindResult);
                            if (!zBooleanValue) {
                                messengerClient.scheduleRetry();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Unlike the first constructor, obj2 goes to third and obj3 to second, and kind comes last.
     */
    public UiActionTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.third = obj2;
        this.second = obj3;
    }

    /**
     * Rethrows any Throwable unchanged; the cast is erased, so checked exceptions pass through
     * invoke without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
