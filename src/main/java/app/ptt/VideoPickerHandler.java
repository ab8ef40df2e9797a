/*
 * Handles the two steps of attaching a video in a channel dialog. Kind 0 reacts to the pick
 * button: unless a video is still being read, it stores a kind 1 copy of itself in the activity's
 * channelListView field and then launches pLauncher for the "video/mp4" type. Kind 1 takes the
 * chosen URI, sets the shared busy flag and starts a VideoPickJob in the activity's lifecycle
 * scope with every captured dialog value. The BooleanRef and ObjectRef fields are shared holders,
 * so both copies and the job see the same flag and slots.
 */
package app.ptt;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import net.cyvivan.sibaruga.pttapp.ChannelVideoView;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class VideoPickerHandler implements Function1 {
    // 0: button click that opens the video picker, 1: handles the picked uri.
    public final int kind;
    public final BooleanRef busyFlag;
    public final MainActivity activity;
    public final ObjectRef onDone;
    public final AlertDialog dialog;
    public final String title;
    public final ObjectRef onError;
    public final ObjectRef onCancel;
    public final MarqueeTextView recorder;
    public final CheckBox checkBox;
    public final ChannelVideoView videoView;
    public final ChannelVideoDraft channelInfo;
    public final ObjectRef onReady;

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
        View it = (View)obj;
        int i_1 = MainActivity.dVersion;
        Intrinsics.checkNotNullParameter(it, "it");
        // While the flag is set, a tap only shows an error banner and opens no picker, so a new
        // pick cannot start while a read is in progress.
        if (this.busyFlag.element) {
            this.activity.showErrorBanner("Tunggu video selesai dibaca");
            return unit;
        }
        // The copy is stored before the launch call. It carries the same shared references, so the
        // flag it sets later is the one tested above.
        this.activity.channelListView = new VideoPickerHandler(this.busyFlag, this.activity, this.onDone, this.dialog, this.title,
                this.onError, this.onCancel, this.recorder, this.checkBox, this.videoView,
                this.channelInfo, this.onReady, 1);
        this.activity.pLauncher.launch("video/mp4");
        return unit;
    
            default:
        Uri uri = (Uri)obj;
        int i_2 = MainActivity.dVersion;
        Intrinsics.checkNotNullParameter(uri, "uri");
        // The flag is set before the job starts and is handed to VideoPickJob; nothing in this
        // class clears it, so taps keep showing the banner while it stays set.
        this.busyFlag.element = true;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new VideoPickJob(this.busyFlag, this.activity, uri, this.onDone, this.dialog, this.title,
                this.onError, this.onCancel, this.recorder, this.checkBox, this.videoView,
                this.channelInfo, this.onReady).invoke(cont));
        return unit;
    
        }
    }

    /**
     * Parameter names differ from the fields they fill; the assignments below give the mapping,
     * with kind taken last.
     */
    public VideoPickerHandler(BooleanRef busy, MainActivity activity, ObjectRef ch, AlertDialog dialog, String title, ObjectRef chChannelV, ObjectRef payload, MarqueeTextView webrtcSignal, CheckBox payloadV, ChannelVideoView chChannelV2, ChannelVideoDraft chChannelV3, ObjectRef webrtcReceiver, int kind) {
        this.kind = kind;
        this.busyFlag = busy;
        this.activity = activity;
        this.onDone = ch;
        this.dialog = dialog;
        this.title = title;
        this.onError = chChannelV;
        this.onCancel = payload;
        this.recorder = webrtcSignal;
        this.checkBox = payloadV;
        this.videoView = chChannelV2;
        this.channelInfo = chChannelV3;
        this.onReady = webrtcReceiver;
    }

}
