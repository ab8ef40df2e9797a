/*
 * Three-argument callback whose kind decides both what the wrapper is and what the arguments mean.
 * Kind 0 expects a ChatOnlyActivity and binds an image attachment into an ImageView and a note
 * TextView. Any other kind expects a PttAudioService and passes a path and two long timing values
 * to updateRecordTiming. Callers must pair each kind with the matching wrapper, because the casts
 * fail otherwise.
 */
package app.ptt;

import android.content.ContextWrapper;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class AttachmentBinder implements Function3 {
    public final int kind;
    public final ContextWrapper wrapper;

    public AttachmentBinder(ContextWrapper contextWrapper, int i) {
        this.kind = i;
        this.wrapper = contextWrapper;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ContextWrapper contextWrapper = this.wrapper;
        switch (this.kind) {
            case 0:
                ImageView image = (ImageView) obj;
                TextView note = (TextView) obj2;
                ChatImageAttachment item = (ChatImageAttachment) obj3;
                int i = ChatOnlyActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(image, "image");
                Intrinsics.checkNotNullParameter(note, "note");
                Intrinsics.checkNotNullParameter(item, "item");
                ImageLoader resolvedChannelFeed = ((ChatOnlyActivity) contextWrapper).channelFeed;
                // The trailing true is passed to bind unchanged. If channelFeed has not been set
                // yet, a Kotlin UninitializedPropertyAccessException naming "attachments" is
                // thrown instead.
                if (resolvedChannelFeed != null) {
                    resolvedChannelFeed.bind(image, note, item, true);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("attachments");
                throw null;
            default:
                String path = (String) obj;
                long jLongValue = ((Long) obj2).longValue();
                long jLongValue2 = ((Long) obj3).longValue();
                // Unboxes both Longs, so null timings throw NullPointerException; the service's
                // return value is returned to the caller.
                return PttAudioService.updateRecordTiming((PttAudioService) contextWrapper, path, jLongValue, jLongValue2);
        }
    }
}
