package app.ptt;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import util.ToastUtil;

/**
 * Crop result job of ClickDispatcher2 (variant 0, the button under the avatar crop view): the crop
 * view shown with the button renders and encodes the avatar off the main thread (BitmapEncodeJob),
 * then the sheet is dismissed and the bytes go where avatarDestination says, as AvatarUploadAction
 * mode 0 does (it also dismisses the dialog). A failure shows its message and enables the button
 * again so the user can retry.
 */
public final class CropResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Dismissable sheet;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final View button;
    public int label;

    public CropResultCoroutine(Dismissable sheet, AlertDialog dialog, MainActivity activity, View button, Continuation continuation) {
        super(2, continuation);
        this.sheet = sheet;
        this.dialog = dialog;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CropResultCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CropResultCoroutine(this.sheet, this.dialog, this.activity, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object bytes;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The crop view sits in the same dialog as the button.
                AvatarCropView cropView = findCropView(this.button.getRootView());
                if (cropView == null) {
                    return fail(new IllegalStateException("Foto tidak dapat dibuka."));
                }
                this.label = 1;
                try {
                    bytes = BuildersKt.withContext(Dispatchers.getDefault(), new BitmapEncodeJob(cropView, null), this);
                } catch (Throwable e) {
                    return fail(e);
                }
                if (bytes == suspended) {
                    return suspended;
                }
                break;
            case 1:
                if (result instanceof Result.Failure) {
                    return fail(((Result.Failure) result).exception);
                }
                bytes = result;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.sheet.dismiss();
        new AvatarUploadAction(this.dialog, this.activity, (byte[]) bytes).invoke(this.button);
        return Unit.INSTANCE;
    }

    private Object fail(Throwable error) {
        String message = error.getMessage();
        ToastUtil.show(message == null ? "" : message, this.activity);
        this.button.setEnabled(true);
        return Unit.INSTANCE;
    }

    private static AvatarCropView findCropView(View view) {
        if (view instanceof AvatarCropView) {
            return (AvatarCropView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AvatarCropView found = findCropView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
