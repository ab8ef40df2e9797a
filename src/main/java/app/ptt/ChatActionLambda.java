/*
 * Gathers seven unrelated click and callback handlers behind one Function1, chosen by selector.
 * The three Object fields hold whatever each case casts them to. Case 0 opens a per-user popup
 * menu, case 1 builds a poll-creation dialog, case 2 opens a web page for a storage path, and case
 * 3 hides the current user's own chat message and tidies the message list. Case 4 appends a new
 * Event status row, case 5 forwards a compressor setting to PttAudioService, and the default case
 * drops a coroutine-scope entry. The casts must match the selector used at construction, or invoke
 * throws ClassCastException.
 */
package app.ptt;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;
import androidx.appcompat.app.AlertDialog;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class ChatActionLambda implements Function1 {
    /**
     * Decides which branch of invoke runs, and so how activity, first and second are cast.
     */
    public final int selector;
    public final Object activity;
    public final Object first;
    public final Object second;

    /**
     * Used where activity is not a MainActivity, for example an Intent in case 5 or a
     * CoroutineScopeHolder in the default case.
     */
    public ChatActionLambda(final Object activity, final Object first, final Object second, final int selector) {
        this.selector = selector;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    /**
     * Fills the same fields as the other constructor; only the argument order and the MainActivity
     * type differ.
     */
    public ChatActionLambda(final Object first, final MainActivity activity, final Object second, final int selector) {
        this.selector = selector;
        this.first = first;
        this.activity = activity;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.selector) {
            case 0: {
                final View view = (View)o;
                final int dVersion = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "anchor");
                // first and second are Ref holders, so the menu reads the occupant and the blocked
                // flag as they are at click time, not at construction.
                final ChannelOccupant channelOccupant = (ChannelOccupant)((Ref.ObjectRef)this.first).element;
                final boolean blocked = ((Ref.BooleanRef)this.second).element;
                final MainActivity mainActivity = (MainActivity)this.activity;
                final PopupWindow popupWindow = mainActivity.popupWindow;
                // mainActivity.popupWindow keeps a single popup: any previous one is closed before
                // the new one takes its place.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                final LinearLayout container = mainActivity.createContainer();
                container.setPadding(mainActivity.dpToPx(8), mainActivity.dpToPx(8), mainActivity.dpToPx(8), mainActivity.dpToPx(8));
                container.setBackgroundResource(2131231010);
                MainActivity.addMenuItem(-1, new MainActivityTask(mainActivity, channelOccupant, 2), container, "LIHAT PROFIL", mainActivity);
                MainActivity.addMenuItem(-1, new MainActivityTask(mainActivity, channelOccupant, 3), container, "HAPUS PERCAKAPAN", mainActivity);
                final String label = blocked ? "BUKA BLOKIR USER" : "BLOKIR USER";
                int color;
                if (blocked) {
                    color = mainActivity.accentColor;
                }
                else {
                    // An unblocked user gets a red block item, rgb(255,92,98); a blocked user gets
                    // the unblock item in accentColor.
                    color = Color.rgb(255, 92, 98);
                }
                MainActivity.addMenuItem(color, new ChannelActionTask(mainActivity, channelOccupant, blocked), container, label, mainActivity);
                // -2 is LayoutParams.WRAP_CONTENT for the height; the true argument makes the
                // popup focusable.
                final PopupWindow menuWindow = new PopupWindow((View)container, mainActivity.dpToPx(230), -2, true);
                menuWindow.setElevation((float)mainActivity.dpToPx(8));
                menuWindow.setOutsideTouchable(true);
                // An x offset of -230dp plus the anchor width lines the menu's right edge up with
                // the anchor's; a 48dp anchor gives -182dp. The y offset lifts the menu by 8dp.
                menuWindow.showAsDropDown(view, -mainActivity.dpToPx(230) + view.getWidth(), -mainActivity.dpToPx(8));
                mainActivity.popupWindow = menuWindow;
                return Unit.INSTANCE;
            }
            case 1: {
                final View view = (View)o;
                final int dVersion = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                ((AlertDialog)this.first).dismiss();
                final MainActivity mainActivity = (MainActivity)this.activity;
                final String accessToken = mainActivity.accessToken;
                // Without an access token no poll dialog is built, and the dialog dismissed above
                // stays closed.
                if (accessToken != null) {
                    final int retryCount = mainActivity.retryCount2;
                    final String channelName = (String)this.second;
                    // A null channel name gives the global-poll title; otherwise the title names
                    // the channel.
                    final Pair dialogPair = mainActivity.buildDialog(channelName == null ? "BUAT POLLING GLOBAL" : "BUAT POLLING CH \u00b7 ".concat(channelName), true);
                    final AlertDialog dialog = (AlertDialog)dialogPair.getFirst();
                    final LinearLayout content = (LinearLayout)dialogPair.getSecond();
                    final EditText titleField = MainActivity.addInputField(mainActivity, content, "Judul", "", 0, 24);
                    // The title is capped at 500 characters and the description at 3000.
                    titleField.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(500)});
                    final EditText descriptionField = MainActivity.addInputField(mainActivity, content, "Deskripsi", "", 0, 24);
                    descriptionField.setMinLines(3);
                    // 131073 is TYPE_CLASS_TEXT combined with TYPE_TEXT_FLAG_MULTI_LINE, so the
                    // description accepts line breaks.
                    descriptionField.setInputType(131073);
                    descriptionField.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(3000)});
                    content.addView(mainActivity.createView("Jumlah pilihan", 14.0f, -1));
                    final Spinner spinner = new Spinner(mainActivity);
                    // choices 2..10
                    final IntProgression range = new IntRange(2, 10);
                    // Sized to the range length, this holds nine labels, "2" through "10".
                    final ArrayList choices = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                    final Iterator iterator = range.iterator();
                    while (((IntProgressionIterator)iterator).hasNext()) {
                        choices.add(String.valueOf(((IntProgressionIterator)iterator).nextInt()));
                    }
                    spinner.setAdapter(ChatHelpersKt.createAdapter(mainActivity, choices));
                    content.addView(spinner);
                    final LinearLayout optionsContainer = mainActivity.createContainer();
                    content.addView(optionsContainer);
                    final ArrayList optionFields = new ArrayList();
                    // The listener is registered before setSelection and gets optionFields and
                    // optionsContainer, which the publish listener later reads through the same
                    // list.
                    spinner.setOnItemSelectedListener(new PollOptionsListener(2, mainActivity, optionFields, optionsContainer));
                    // Index 1 is the label "3", so the dialog opens with three choices selected.
                    spinner.setSelection(1);
                    final AppCompatButton publishButton = mainActivity.createButton("TERBITKAN POLLING", new ButtonAction(12));
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(48));
                    params.topMargin = mainActivity.dpToPx(8);
                    content.addView(publishButton, params);
                    // The publish listener gets the input fields, the shared optionFields list,
                    // the token and the retryCount2 value read when the dialog opened, and the
                    // channel name, which is null for a global poll.
                    publishButton.setOnClickListener(new PublishPollListener(titleField, descriptionField, optionFields, mainActivity, publishButton, retryCount, accessToken, dialog, channelName));
                    mainActivity.addButton(content, "BATAL", null, new DialogCloseAction(dialog, 28));
                    mainActivity.dimBehindDialog(dialog, 0.8f);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final View view = (View)o;
                final int dVersion = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                final String buildStoragePath = ChatHelpersKt.buildStoragePath((String)this.second);
                ((MainActivity)this.activity).openWebPage((String)this.first, buildStoragePath);
                return Unit.INSTANCE;
            }
            case 3: {
                final View view = (View)o;
                final int dVersion = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                final MainActivity mainActivity = (MainActivity)this.activity;
                final ChannelOccupant currentUser = mainActivity.currentUser;
                final String currentUserId = currentUser != null ? currentUser.id : null;
                final SelectedChatMessage selectedChatMessage = (SelectedChatMessage)this.first;
                // Only the message's own viewer may hide it; with no current user, the id is null
                // and matches only a null viewerId.
                if (Intrinsics.areEqual(currentUserId, selectedChatMessage.viewerId)) {
                    final String currentScope = MainActivity.tabKey(mainActivity.currentTab);
                    final String scope = selectedChatMessage.scope;
                    // The message must belong to the tab on screen; otherwise nothing is hidden
                    // and only the dialog in second is closed.
                    if (Intrinsics.areEqual(currentScope, scope)) {
                        final ConversationStore userPanel = mainActivity.getUserPanel();
                        if (userPanel != null) {
                            userPanel.hideMessage(scope, selectedChatMessage.id, selectedChatMessage.createdAt, selectedChatMessage.rawText);
                        }
                        mainActivity.dismissOverlay(false);
                        // remove both finds the message view and drops its cache entry.
                        final View messageView = (View)mainActivity.aCache.remove(selectedChatMessage.key);
                        if (messageView != null) {
                            final ViewParent parent = messageView.getParent();
                            LinearLayout linearLayout;
                            if (parent instanceof LinearLayout) {
                                linearLayout = (LinearLayout)parent;
                            }
                            else {
                                linearLayout = null;
                            }
                            if (linearLayout != null) {
                                linearLayout.removeView(messageView);
                                // The children are copied into a list first, so the loop can
                                // remove views from the layout without its indices shifting.
                                final IntProgression range = RangesKt.until(0, linearLayout.getChildCount());
                                final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                                final Iterator iterator = range.iterator();
                                while (((IntProgressionIterator)iterator).hasNext()) {
                                    list.add(linearLayout.getChildAt(((IntProgressionIterator)iterator).nextInt()));
                                }
                                // drop date headers that are no longer followed by a message
                                int index = 0;
                                for (final Object child : list) {
                                    final int nextIndex = index + 1;
                                    if (index < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                        throw null;
                                    }
                                    final View childView = (View)child;
                                    final Object tag = childView.getTag();
                                    Binding2 binding;
                                    if (tag instanceof Binding2) {
                                        binding = (Binding2)tag;
                                    }
                                    else {
                                        binding = null;
                                    }
                                    if (binding != null) {
                                        final String id = binding.id;
                                        if (id != null && StringsKt.startsWith(id, "date:", false)) {
                                            // getOrNull returns null past the end, so a date
                                            // header in the last position counts as unfollowed and
                                            // is removed.
                                            final View nextView = (View)CollectionsKt.getOrNull(list, nextIndex);
                                            Object nextTag;
                                            if (nextView != null) {
                                                nextTag = nextView.getTag();
                                            }
                                            else {
                                                nextTag = null;
                                            }
                                            Binding2 nextBinding;
                                            if (nextTag instanceof Binding2) {
                                                nextBinding = (Binding2)nextTag;
                                            }
                                            else {
                                                nextBinding = null;
                                            }
                                            // A header is removed when the next child has no
                                            // Binding2 tag or is another date header. For children
                                            // [date:A, date:B, msg], date:A is removed and date:B
                                            // is kept.
                                            if (nextBinding == null || StringsKt.startsWith(nextBinding.id, "date:", false)) {
                                                linearLayout.removeView(childView);
                                            }
                                        }
                                    }
                                    index = nextIndex;
                                }
                            }
                        }
                    }
                }
                ((AlertDialog)this.second).dismiss();
                return Unit.INSTANCE;
            }
            case 4: {
                final View view = (View)o;
                final ArrayList statuses = (ArrayList)this.first;
                final int size = statuses.size();
                final MainActivity mainActivity = (MainActivity)this.activity;
                // When the list already holds 20 statuses, no row is added and an error banner
                // shows instead.
                if (size < 20) {
                    final String uuid = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                    // The id is "status_" plus the first 20 of the 32 hex digits of a random UUID
                    // with its dashes removed.
                    final String statusId = "status_".concat(StringsKt.take(StringsKt.replace(uuid, "-", "", false), 20));
                    statuses.add(new Pair(statusId, "Status baru"));
                    // All rows are re-rendered from the whole list into the container held in
                    // second.
                    EventModeLoader.Companion.renderStatusRows((LinearLayout)this.second, statuses, mainActivity);
                }
                else {
                    final int dVersion = MainActivity.dVersion;
                    mainActivity.showErrorBanner("Maksimal 20 status Event.");
                }
                return Unit.INSTANCE;
            }
            case 5: {
                final Lazy lazyHolder = (Lazy)this.second;
                final CompressorSetting compressorSetting = (CompressorSetting)o;
                final PttAudioService pttAudioService = (PttAudioService)this.first;
                // activity holds an Intent in this case, and applySetting's result becomes the
                // lambda's result.
                return PttAudioService.applySetting((Intent)this.activity, pttAudioService, lazyHolder, compressorSetting);
            }
            default: {
                final CoroutineScopeHolder holder = (CoroutineScopeHolder)this.activity;
                final String key = (String)this.first;
                final RefCounter refCounter = (RefCounter)this.second;
                final Throwable error = (Throwable)o;
                // Locking on entries makes the check and the removal one step for any other code
                // that locks the same map.
                synchronized (holder.entries) {
                    // The reference comparison removes the entry only while it still maps to this
                    // RefCounter, so a newer counter stored under the same key is kept.
                    if (holder.entries.get(key) == refCounter) {
                        holder.entries.remove(key);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
