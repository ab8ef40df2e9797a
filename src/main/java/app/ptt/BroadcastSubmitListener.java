/*
 * Click handler that copies the broadcast form into a ChannelVideoDraft and then opens the gallery
 * dialog for the channel, unless a video is still being read. It reads the views and the shared
 * Ref holders at the moment of the click, not at construction, so it submits whatever values the
 * other code has put there by then. Two callbacks are passed to the dialog, a DelayedJoinTask and
 * an ActionCallback, and both are built from the same draft, channel, label, id and reset flag.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Unit;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class BroadcastSubmitListener implements Function1 {
    /**
     * Shared flag read on each click. While it is true the submit is refused, and no field of the
     * draft changes.
     */
    public final BooleanRef uploadState;
    public final MainActivity activity;
    public final ChannelVideoDraft draft;
    public final ObjectRef videoRef;
    public final CheckBox enabledCheck;
    public final EditText nameInput;
    public final EditText descInput;
    public final ObjectRef thumbRef;
    public final ObjectRef mimeRef;
    public final MarqueeTextView tagInput;
    public final Channel room;
    public final String roomId;
    public final boolean reset;
    public final String label;

    public BroadcastSubmitListener(BooleanRef booleanRef, MainActivity mainActivity, ChannelVideoDraft channelBroadcastSetting, ObjectRef objectRef, CheckBox checkBox, EditText editText, EditText editText2, ObjectRef objectRef2, ObjectRef objectRef3, MarqueeTextView marqueeTextView, Channel channel, String str, boolean z, String str2) {
        this.uploadState = booleanRef;
        this.activity = mainActivity;
        this.draft = channelBroadcastSetting;
        this.videoRef = objectRef;
        this.enabledCheck = checkBox;
        this.nameInput = editText;
        this.descInput = editText2;
        this.thumbRef = objectRef2;
        this.mimeRef = objectRef3;
        this.tagInput = marqueeTextView;
        this.room = channel;
        this.roomId = str;
        this.reset = z;
        this.label = str2;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        View view = (View) obj;
        int i6 = MainActivity.dVersion;
        Intrinsics.checkNotNullParameter(view, "it");
        // The guard comes first, so a video that is only half read can never overwrite
        // draft.settings. In that case the error banner is the only effect.
        if (this.uploadState.element) {
            this.activity.showErrorBanner("Tunggu video selesai dibaca");
        } else {
            ChannelMediaSettings resolvedMetadata = (ChannelMediaSettings) this.videoRef.element;
            ChannelVideoDraft channelBroadcastSetting = this.draft;
            // Kotlin runtime null check. A null videoRef element throws here before any draft
            // field is written, so the draft stays unchanged.
            Intrinsics.checkNotNullParameter(resolvedMetadata, "<set-?>");
            channelBroadcastSetting.settings = resolvedMetadata;
            channelBroadcastSetting.enabled = this.enabledCheck.isChecked();
            String videoDescription = this.nameInput.getText().toString();
            Intrinsics.checkNotNullParameter(videoDescription, "<set-?>");
            // The text of nameInput is stored in draft.duration and the text of descInput in
            // draft.repeats. Any code that reads the draft must use those fields.
            channelBroadcastSetting.duration = videoDescription;
            String tags = this.descInput.getText().toString();
            Intrinsics.checkNotNullParameter(tags, "<set-?>");
            channelBroadcastSetting.repeats = tags;
            // The thumbnail bytes and the mimeRef string are copied without a null check, so
            // either one may be null in the draft.
            channelBroadcastSetting.bytes = (byte[]) this.thumbRef.element;
            channelBroadcastSetting.galleryId = (String) this.mimeRef.element;
            String description = this.tagInput.getText().toString();
            Intrinsics.checkNotNullParameter(description, "<set-?>");
            channelBroadcastSetting.description = description;
            // The draft is filled in completely before the dialog opens, so both callbacks see the
            // submitted values. The third argument is always true on this path.
            this.activity.showGalleryDialog(this.room, this.roomId, true, this.reset, new DelayedJoinTask(this.draft, this.room, this.label, this.roomId, this.activity, this.reset), new ActionCallback(this.draft, this.room, this.label, this.roomId, this.activity, this.reset));
        }
        return Unit.INSTANCE;
    }
}
