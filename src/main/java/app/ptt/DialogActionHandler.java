/*
 * Implements many dialog button actions behind a single one-argument Kotlin function, picking the
 * action by mode and reading its inputs from four untyped slots whose meaning depends on that
 * mode. Most modes take the clicked View, disable it and launch a coroutine on the activity's
 * lifecycle scope with the cast slot values. The others check form input first, apply a gallery
 * choice, or dismiss a dialog and pass a JSON object to a callback. Each constructor fixes the
 * mode and fills the slots, so the casts in invoke only succeed when mode and slot types agree.
 */
package app.ptt;

import ptt.Channel;
import android.graphics.Bitmap;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import util.ToastUtil;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class DialogActionHandler implements Function1 {
    /**
     * Selects the branch in invoke. Values 0 to 8 each have a case and every other value falls to
     * the default branch, which the mode 9 constructor relies on.
     */
    public final int mode;

    /**
     * The slots are typed Object and cast per mode. obj4 holds the MainActivity in every mode
     * except 9, where it holds the callback.
     */
    public final Object obj;

    public final Object obj2;

    public final Object obj4;

    public final Object obj3;

    /**
     * Mode 6 login form: obj is the username field, obj2 the password field, and obj3 the dialog
     * handed to the save job.
     */
    public DialogActionHandler(EditText obj, EditText obj2, MainActivity obj4, AlertDialog obj3) {
        mode = 6;
        this.obj = obj;
        this.obj2 = obj2;
        this.obj4 = obj4;
        this.obj3 = obj3;
    }

    @Override
    public final Object invoke(Object arg) {
        // Any Throwable, including a checked JSONException from getString in mode 2, is rethrown
        // unchanged through rethrow.
        try {
            Unit unit = Unit.INSTANCE;
            switch (mode) {
                case 0: {
                    final View view = (View) arg;
                    Intrinsics.checkNotNullParameter(view, "save");
                    // Disabling the button before the launch keeps a repeated tap from starting a
                    // second coroutine for the same save.
                    view.setEnabled(false);
                    // The bitmap is produced here on the calling thread before the launch, so the
                    // coroutine receives a finished image, not the crop view.
                    final Bitmap avatar = ((AvatarCropView) obj).createAvatar();
                    final MainActivity activity = (MainActivity) obj4;
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    AlertDialog dialog = (AlertDialog) obj3;
                    Channel channel = (Channel) obj2;
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogoPreviewCoroutine(avatar, dialog, activity, channel, view, null));
                    return unit;
                }
                case 1: {
                    final View view = (View) arg;
                    Intrinsics.checkNotNullParameter(view, "view");
                    view.setEnabled(false);
                    final MainActivity activity = (MainActivity) obj4;
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    String title = (String) obj;
                    ChannelOccupant occupant = (ChannelOccupant) obj2;
                    AlertDialog dialog = (AlertDialog) obj3;
                    // In mode 1, obj is a title string, obj2 the occupant and obj3 the dialog, all
                    // handed to the launched job along with the disabled view.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SongRequestDialog(occupant, null, view, title, dialog, activity));
                    return unit;
                }
                case 2: {
                    final JSONObject choice = (JSONObject) arg;
                    Intrinsics.checkNotNullParameter(choice, "choice");
                    MainActivity activity = (MainActivity) obj4;
                    String token = activity.accessToken;
                    // The token captured in obj must still equal the activity's current token and
                    // the activity must still be alive. Otherwise the choice is dropped, so a
                    // result that arrives after the token changed or after teardown does nothing.
                    if (Intrinsics.areEqual((String) obj, token) && !activity.isDestroyed()) {
                        String id = choice.getString("id");
                        final AccountRepository repo = (AccountRepository) obj3;
                        // The chosen id goes into both id and galleryId, and url is cleared before
                        // setUrl receives the choice's url.
                        repo.id = id;
                        repo.galleryId = id;
                        repo.url = null;
                        repo.setUrl(choice.optString("url"));
                        // The file name is a fixed label followed by the choice's name, so a
                        // choice named "Sunset" ends with "· Sunset".
                        String title = "Galeri Global \u00b7 " + choice.optString("name");
                        repo.fileName = title;
                        // obj2 is passed through as the editor's first argument. The repository is
                        // updated before the editor is shown, so the editor opens with the chosen
                        // values.
                        activity.showGlobalBackgroundEditor((String) obj2, repo);
                    }
                    return unit;
                }
                case 3: {
                    final View view = (View) arg;
                    Intrinsics.checkNotNullParameter(view, "save");
                    view.setEnabled(false);
                    final MainActivity activity = (MainActivity) obj4;
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    String name = (String) obj;
                    byte[] bytes = (byte[]) obj2;
                    AlertDialog dialog = (AlertDialog) obj3;
                    // In mode 3, obj is a name and obj2 raw bytes. The launched block builds one
                    // ProfileLoadCoroutine per launch and runs it with the coroutine's
                    // continuation.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new ProfileLoadCoroutine(activity, name, bytes, dialog, view).invoke(cont));
                    return unit;
                }
                case 4: {
                    final View view = (View) arg;
                    Intrinsics.checkNotNullParameter(view, "save");
                    view.setEnabled(false);
                    final MainActivity activity = (MainActivity) obj4;
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    AlertDialog dialog = (AlertDialog) obj3;
                    AlertDialog parentDialog = (AlertDialog) obj;
                    Channel channel = (Channel) obj2;
                    // In mode 4, obj3 is the current dialog and obj the parent dialog. Both go to
                    // PolicyAcceptCoroutine together with the channel in obj2.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new PolicyAcceptCoroutine(activity, channel, dialog, parentDialog, view).invoke(cont));
                    return unit;
                }
                case 5: {
                    final View view = (View) arg;
                    Intrinsics.checkNotNullParameter(view, "button");
                    view.setEnabled(false);
                    final MainActivity activity = (MainActivity) obj4;
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    byte[] bytes = (byte[]) obj;
                    AlertDialog dialog = (AlertDialog) obj3;
                    Channel channel = (Channel) obj2;
                    // In mode 5, obj holds the bytes to save and obj2 the channel. Each launch
                    // runs a new SaveMediaTask with the coroutine's continuation.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new SaveMediaTask(activity, channel, bytes, dialog, view).run(cont));
                    return unit;
                }
                case 6: {
                    final View button = (View) arg;
                    Intrinsics.checkNotNullParameter(button, "button");
                    final EditText username = (EditText) obj;
                    final String text = ToastUtil.textOf(username);
                    // Both fields must hold non-blank text. A username of "a" with a password of
                    // only spaces skips the launch and sets the error on the username field,
                    // leaving the button enabled for another try.
                    if (!StringsKt.isBlank(text)) {
                        final EditText password = (EditText) obj2;
                        final Editable text2 = password.getText();
                        if (text2 != null && !StringsKt.isBlank(text2)) {
                            button.setEnabled(false);
                            final MainActivity activity = (MainActivity) obj4;
                            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                            AlertDialog dialog = (AlertDialog) obj3;
                            // The job receives the username as text read here but the password
                            // field itself, so it reads the password later.
                            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UsernameSaveJob(button, activity, text, password, dialog, null));
                            return unit;
                        }
                    }

                    username.setError("Lengkapi username dan password");
                    return unit;
                }
                case 7: {
                    final View view = (View) arg;
                    Intrinsics.checkNotNullParameter(view, "button");
                    final EditText otp = (EditText) obj;
                    // Only the length is checked: "12345" sets the error and keeps the button
                    // enabled, while any six characters disable it and launch PasswordChangeTask.
                    if (otp.getText().length() != 6) {
                        otp.setError("Masukkan 6 digit OTP");
                    } else {
                        view.setEnabled(false);
                        final MainActivity activity = (MainActivity) obj4;
                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                        String value = (String) obj2;
                        AlertDialog dialog = (AlertDialog) obj3;
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new PasswordChangeTask(view, activity, value, otp, dialog).run(cont));
                    }
                    return unit;
                }
                case 8: {
                    final View it = (View) arg;
                    Intrinsics.checkNotNullParameter(it, "it");
                    // The shared flag lets the load start at most once while it stays true. The
                    // first tap sets it before launching and later taps do nothing, and the same
                    // reference is handed to the job.
                    final Ref.BooleanRef handled = (Ref.BooleanRef) obj;
                    if (!handled.element) {
                        handled.element = true;
                        final MainActivity activity = (MainActivity) obj4;
                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                        PageDeduper deduper = (PageDeduper) obj3;
                        String value = (String) obj2;
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadBroadcastList(activity, deduper, handled, value, null));
                    }
                    return unit;
                }
                default: {
                    // Mode 9 sets the flag and dismisses the dialog before the callback receives
                    // the JSON in obj2, so the flag is already true when the callback runs.
                    final View it3 = (View) arg;
                    Intrinsics.checkNotNullParameter(it3, "it");
                    ((Ref.BooleanRef) obj).element = true;
                    ((AlertDialog) obj3).dismiss();
                    ((Function1) obj4).invoke((JSONObject) obj2);
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Mode 7 OTP form: obj is the OTP field, obj2 a string passed to the task, and obj3 the
     * dialog.
     */
    public DialogActionHandler(EditText obj, MainActivity obj4, String obj2, AlertDialog obj3) {
        mode = 7;
        this.obj = obj;
        this.obj4 = obj4;
        this.obj2 = obj2;
        this.obj3 = obj3;
    }

    /**
     * Mode 9: obj is the flag, obj3 the dialog, obj4 the callback and obj2 the JSON the callback
     * receives.
     */
    public DialogActionHandler(Ref.BooleanRef obj, AlertDialog obj3, Function1 obj4, JSONObject obj2) {
        mode = 9;
        this.obj = obj;
        this.obj3 = obj3;
        this.obj4 = obj4;
        this.obj2 = obj2;
    }

    /**
     * General constructor: the caller supplies the mode, and it is the only way to build modes 0,
     * 2 and 8. Its arguments come in slot order obj, activity, obj3, then obj2.
     */
    public DialogActionHandler(Object obj, MainActivity activity, Object obj3, Object obj2, int mode) {
        this.mode = mode;
        this.obj = obj;
        this.obj4 = activity;
        this.obj3 = obj3;
        this.obj2 = obj2;
    }

    /**
     * Both obj3 and obj are dialogs, so swapping the two arguments changes which dialog the task
     * treats as the parent.
     */
    public DialogActionHandler(MainActivity obj4, Channel obj2, AlertDialog obj3, AlertDialog obj) {
        mode = 4;
        this.obj4 = obj4;
        this.obj2 = obj2;
        this.obj3 = obj3;
        this.obj = obj;
    }

    /**
     * Mode 5: obj holds the media bytes and obj2 the target channel.
     */
    public DialogActionHandler(MainActivity obj4, Channel obj2, byte[] obj, AlertDialog obj3) {
        mode = 5;
        this.obj4 = obj4;
        this.obj2 = obj2;
        this.obj = obj;
        this.obj3 = obj3;
    }

    /**
     * Mode 3: obj holds the name and obj2 the bytes, the reverse slot use of mode 5.
     */
    public DialogActionHandler(MainActivity obj4, String obj, byte[] obj2, AlertDialog obj3) {
        mode = 3;
        this.obj4 = obj4;
        this.obj = obj;
        this.obj2 = obj2;
        this.obj3 = obj3;
    }

    /**
     * Mode 1: obj holds the title and obj2 the occupant.
     */
    public DialogActionHandler(MainActivity obj4, AlertDialog obj3, String obj, ChannelOccupant obj2) {
        mode = 1;
        this.obj4 = obj4;
        this.obj3 = obj3;
        this.obj = obj;
        this.obj2 = obj2;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
