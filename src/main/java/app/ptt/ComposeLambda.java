/*
 * Routes dialog clicks and picks to per-stage actions through one Function1 implementation. Each
 * constructor records a stage number and five untyped references. invoke() switches on that stage,
 * casts the references back, and then either updates the host activity directly or launches a
 * coroutine job in a lifecycle scope. Several button stages disable the clicked view before
 * launching, so a repeated click does not start a second job. Stage 4 builds a stage 6 instance as
 * its selection callback, so a gallery pick made there flows into the background editor.
 */
package app.ptt;

import ptt.Channel;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import androidx.appcompat.app.AlertDialog;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;
import util.ToastUtil;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * One callback class serves many dialog actions. The constructor fixes stage, and invoke() casts the
 * five generic fields to the types that stage stored. A stage therefore has to be read with the
 * field roles its own constructor assigned.
 */
public final class ComposeLambda implements Function1 {

    /**
     * Selects the branch in invoke(). The stage-specific constructors hard-code 1, 2, 3, 4, 6, 9,
     * 10, 11 or 13; any other value comes in through the two generic constructors.
     */
    public final int stage;
    /**
     * Holds a String in most stages, but the host activity in stages 5 and 8 and a ChatImageTarget
     * in stage 12.
     */
    public final Object text;
    /**
     * Usually the object the action works on or the host activity. In stage 0 it is a Gallery, in
     * stage 11 a shared Ref.BooleanRef flag, and in the default branch the list of status pairs.
     */
    public final Object target;
    /**
     * Usually the AlertDialog to dismiss or pass on. Stages 3 and 11 keep the host activity here
     * instead, and stages 4 and 6 keep an AccountRepository.
     */
    public final Object dialog;
    /**
     * Mostly the Channel or ChannelOccupant the action concerns. Stages 2, 3 and 12 keep an
     * EditText here, and stage 10 keeps the host activity.
     */
    public final Object owner;
    /**
     * Extra data whose type depends on the stage: a String token in stage 3, a LinkedHashSet in
     * stage 7, image bytes in stage 12, and the host activity in stage 2 and the default branch.
     */
    public final Object payload;

    /**
     * The caller supplies the stage here, so the argument types must match the casts in that
     * stage's branch of invoke(). Otherwise invoke() fails with a ClassCastException.
     */
    public ComposeLambda(Object target, Object text, Object owner, Object payload, AlertDialog dialog, int stage) {
        this.stage = stage;
        this.target = target;
        this.text = text;
        this.owner = owner;
        this.payload = payload;
        this.dialog = dialog;
    }

    /**
     * Same role layout as the constructor above, except that payload has to be Serializable; the
     * stage again comes from the caller.
     */
    public ComposeLambda(Object target, Object text, Object owner, AlertDialog dialog, Serializable serializable, int stage){
        this.stage = stage;
        this.target = target;
        this.text = text;
        this.owner = owner;
        this.dialog = dialog;
        this.payload = serializable;
    }


    /**
     * Stage 10: target is the field that must reach eight characters, and owner is the host
     * activity whose lifecycle scope runs the job.
     */
    public ComposeLambda(EditText target, MainActivity owner, String text, String payload, AlertDialog dialog){
        this.stage = 10;
        this.target = target;
        this.owner = owner;
        this.text = text;
        this.payload = payload;
        this.dialog = dialog;
    }

    /**
     * Stage 11: the BooleanRef in target is set before the job launches and is also handed to that
     * job. While it stays true, further invocations launch nothing.
     */
    public ComposeLambda(PageDeduper payload, Channel owner, Ref.BooleanRef target, String text, MainActivity dialog){
        this.stage = 11;
        this.target = target;
        this.dialog = dialog;
        this.owner = owner;
        this.payload = payload;
        this.text = text;
    }

    /**
     * Stage 13 has no case of its own, so invoke() handles it in the default branch. That branch
     * expects exactly this layout: target is a list of Pairs and payload is the host activity.
     */
    public ComposeLambda(ArrayList target, MainActivity payload, String text, Channel owner, AlertDialog dialog){
        this.stage = 13;
        this.target = target;
        this.payload = payload;
        this.text = text;
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Stage 9: every value is passed unchanged to the job, together with the clicked view.
     */
    public ComposeLambda(MainActivity target, Channel owner, String text, AlertDialog dialog, String payload){
        this.stage = 9;
        this.target = target;
        this.owner = owner;
        this.text = text;
        this.dialog = dialog;
        this.payload = payload;
    }

    /**
     * Stage 4: the AccountRepository is stored in dialog and the EditText in payload, and invoke()
     * reads them back from those fields.
     */
    public ComposeLambda(MainActivity target, AccountRepository dialog, EditText payload, Channel owner, String text){
        this.stage = 4;
        this.target = target;
        this.dialog = dialog;
        this.payload = payload;
        this.owner = owner;
        this.text = text;
    }

    /**
     * Stage 1: the String goes to text and the JSONObject to payload; both are passed to
     * GradeExchangeController.showExchangeDialog.
     */
    public ComposeLambda(AlertDialog dialog, GradeExchangeController target, ChannelOccupant owner, String text, JSONObject payload){
        this.stage = 1;
        this.dialog = dialog;
        this.target = target;
        this.owner = owner;
        this.text = text;
        this.payload = payload;
    }

    /**
     * Stage 6: text holds the access token captured when this callback was built. invoke() later
     * compares it with the host's current token.
     */
    public ComposeLambda(AccountRepository dialog, Channel owner, String text, String payload, MainActivity target){
        this.stage = 6;
        this.text = text;
        this.target = target;
        this.dialog = dialog;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Stage 3: the parameter named payload is stored in owner and payload_inner in payload, so the
     * EditText ends up in owner.
     */
    public ComposeLambda(AccountRepository target, EditText payload, MainActivity dialog, String text, String payload_inner){
        this.stage = 3;
        this.target = target;
        this.owner = payload;
        this.dialog = dialog;
        this.text = text;
        this.payload = payload_inner;
    }

    /**
     * Stage 2: the host activity goes to payload and the EditText to owner.
     */
    public ComposeLambda(AccountRepository target, EditText owner, MainActivity payload, String text, AlertDialog dialog){
        this.stage = 2;
        this.target = target;
        this.owner = owner;
        this.payload = payload;
        this.text = text;
        this.dialog = dialog;
    }

    /**
     * Every branch returns Unit.INSTANCE. Stages 5, 7, 8, 12 and the default branch are reached only
     * through the two generic constructors, which take the stage as an argument.
     */
    @Override
    public final Object invoke(Object obj) {
        // Every case returns on its own, so no case falls through into the next.
        switch(stage){
            case 1:{
                View it = (View) obj;
                AlertDialog dialog = (AlertDialog) this.dialog;
                GradeExchangeController controller = (GradeExchangeController) target;
                ChannelOccupant occupant = (ChannelOccupant) owner;
                String payload = (String) text;
                JSONObject userObject = (JSONObject) this.payload;

                // The dialog is dismissed before the exchange dialog opens. A JSONException from
                // showExchangeDialog is rethrown unchecked, because invoke() cannot declare it.
                dialog.dismiss();
                String userId = occupant.id;
                try {
                GradeExchangeController.showExchangeDialog(controller, userId, payload, userObject, true);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
                return Unit.INSTANCE;
            }


            case 0:{
                // The job runs in the Gallery's lifecycle scope, not the activity's, so it is
                // cancelled when that owner's lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(((Gallery)target).lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PreviewLoadJob((Gallery)target, (Uri) obj, (String) text, (Channel) owner, (AlertDialog) dialog, (Ref.ObjectRef) payload,  null));
                return Unit.INSTANCE;
            }
            case 2: {
                View it = (View) obj;
                int i = MainActivity.dVersion;
                String url = ToastUtil.textOf((EditText) owner);
                AccountRepository descriptor = (AccountRepository) target;
                // The typed URL is written into the descriptor, and the descriptor and picker kind
                // are stored on the host before the picker launches. The picked result arrives
                // later through tLauncher, not through this call.
                descriptor.setUrl(url);
                MainActivity host = (MainActivity) payload;
                host.globalBackground = descriptor;
                host.globalPickerKind = (String) text;
                ((AlertDialog) dialog).dismiss();
                // Restricts the system photo picker to images only.
                PickVisualMediaRequest data = PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                host.tLauncher.launch(data);
                return Unit.INSTANCE;
            }
            case 3: {
                View it2 = (View) obj;
                int i3 = MainActivity.dVersion;
                String url3 = ToastUtil.textOf((EditText) owner);
                AccountRepository descriptor3 = (AccountRepository) target;
                // Unlike stage 2, this dialog is not dismissed. The gallery dialog opens with no
                // channel, and the token and hint are handed to both of its callbacks.
                descriptor3.setUrl(url3);
                String token = (String) payload;
                String hint = (String) text;
                MainActivity host = (MainActivity) dialog;
                host.showGalleryDialog(null, hint, false, true,
                                new BackgroundTask(token, host, hint, descriptor3, 4),
                                new DialogActionHandler(token, host, descriptor3, hint, 2));
                return Unit.INSTANCE;
            }

            case 4: {
                View it = (View) obj;
                int i2 = MainActivity.dVersion;
                MainActivity host = (MainActivity) target;
                String token = host.accessToken;
                // With no access token nothing happens, not even the URL update on the descriptor.
                if (token != null) {
                    String url2 = ToastUtil.textOf((EditText) payload);
                    AccountRepository descriptor2 = (AccountRepository) dialog;
                    descriptor2.setUrl(url2);
                    Channel dataChannel = (Channel) owner;
                    String hint = (String) text;
                    // The selection callback is a stage 6 ComposeLambda that captures the current
                    // token, so a pick that arrives after the token has changed is ignored there.
                    host.showGalleryDialog(dataChannel, hint, false, false,
                                    new DeferredTask2(descriptor2, dataChannel, token, hint, host),

                                    new ComposeLambda(descriptor2, dataChannel, token, hint, host));
                }
                return Unit.INSTANCE;
            }

            case 5: {
                View save = (View) obj;
                int i = MainActivity.dVersion;
                EditText statusInput = (EditText) target;
                String value = StringsKt.trim(statusInput.getText().toString()).toString();
                // The length is checked on the result of StringsKt.trim, not on the raw text.
                if (value.length() < 2) {
                    statusInput.setError("Minimal 2 karakter");
                } else {
                    MainActivity host = (MainActivity) text;
                    // The button is disabled before launching and passed to the job along with
                    // both fields and the dialog.
                    save.setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SaveProfileJobKt.saveProfileJob(save, host, statusInput, (ChannelOccupant) owner, (EditText) payload, (AlertDialog) dialog, cont));
                }
                return Unit.INSTANCE;
            }
            case 6: {
                JSONObject choice = (JSONObject) obj;
                int i = MainActivity.dVersion;
                MainActivity host = (MainActivity) target;
                String token = host.accessToken;
                // The choice is applied only while the captured token still equals the host's
                // token and the activity is not destroyed. Intrinsics.areEqual treats a now-null
                // token as unequal, so the pick is dropped.
                if (Intrinsics.areEqual((String) text, token) && !host.isDestroyed()) {
                    String galleryId;
                    try {
                        galleryId = choice.getString("id");
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                    AccountRepository descriptor = (AccountRepository) dialog;
                    // The gallery item replaces any uploaded image: the id and mediaId are set,
                    // and imageBytes is cleared.
                    descriptor.id = galleryId;
                    descriptor.mediaId = galleryId;
                    descriptor.imageBytes = null;
                    // optString returns an empty string for a missing key, so a missing url or
                    // name does not throw; getString for the id does.
                    descriptor.setUrl(choice.optString("url"));
                    String galleryName = "Galeri · " + choice.optString("name");
                    descriptor.fileName = galleryName;
                    host.showBackgroundEditor((Channel) owner, (String) payload, descriptor);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                View it = (View) obj;
                int i = MainActivity.dVersion;
                // The clicked view is disabled before the job starts and is also handed to the job
                // as its last view argument.
                it.setEnabled(false);
                MainActivity host = (MainActivity) target;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateStartJob((MainActivity) host, (String) text, (Channel) owner, (LinkedHashSet) payload, (AlertDialog) dialog, (View) obj, null));
                return Unit.INSTANCE;
            }
            case 8: {
                View save = (View) obj;
                int i = MainActivity.dVersion;
                AuthSession form = (AuthSession) target;
                // Nothing is submitted unless validate() passes. The JSON is built before the
                // button is disabled.
                if (form.validate()) {
                    JSONObject data = form.toJson();
                    save.setEnabled(false);

                    MainActivity host = (MainActivity) text;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JsonSubmitTask(host, (ChannelOccupant) owner, data, (EditText) payload, (AlertDialog) dialog, (View) save, null));
                }
                return Unit.INSTANCE;
            }
            case 9: {
                View it = (View) obj;
                int i = MainActivity.dVersion;
                // Disabled before launch, as in stage 7; the same view is passed to the exit job.
                it.setEnabled(false);
                MainActivity host = (MainActivity) target;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrivateModeExit(host, (Channel) owner, (String) text, (AlertDialog) dialog, (String) payload, (View) obj, null));
                return Unit.INSTANCE;
            }
            case 10: {
                View it3 = (View) obj;
                int i3 = MainActivity.dVersion;
                // The raw text length is checked without trimming, unlike stage 5.
                if (((EditText) target).getText().length() < 8) {
                    ((EditText) target).setError("Minimal 8 karakter");
                } else {
                    it3.setEnabled(false);
                    MainActivity host3 = (MainActivity) owner;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new PasswordChangeTask2((View) obj, (MainActivity) host3, (String) text, (String) payload, (EditText) target, (AlertDialog) dialog).invoke(cont));
                }
                return Unit.INSTANCE;
            }

            case 11:{
                final View it = (View) obj;
                int i = MainActivity.dVersion;
                final Ref.BooleanRef launched = (Ref.BooleanRef) target;
                // The flag is set before the launch, so a second click during the job sees true
                // and launches nothing.
                if (!launched.element) {
                    launched.element = true;

                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((MainActivity) dialog), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncChannelJob((MainActivity) dialog, (Channel) owner, (PageDeduper) payload, launched, (String) text, null));
                }

                return Unit.INSTANCE;
            }

            case 12:{
                final View chatSendButton = (View) obj;
                final MainActivity host = (MainActivity) target;
                // Only one image send may run, and only for the chat that is still shown.
                if (host.cameraHolder == null) {
                    ChatImageTarget imageTarget = (ChatImageTarget) text;
                    // The target must still match the host on three points: its epoch equals
                    // retryCount2, its viewer equals the current user's id (null when there is no
                    // user), and its scope equals the current tab's key.
                    if (imageTarget.epoch == host.retryCount2) {
                        ChannelOccupant registeredUser = host.currentUser;
                        String captureSenderId = registeredUser != null ? registeredUser.id : null;
                        if (Intrinsics.areEqual(imageTarget.viewer, captureSenderId)) {
                            String currentScope = MainActivity.tabKey(host.currentTab);
                            if (imageTarget.scope.equals(currentScope)) {
                                final EditText captionField = (EditText) owner;
                                String typedBody = ToastUtil.textOf(captionField);
                                final ParsedBody quote = imageTarget.quote;
                                final String outboundBody =
                                        quote != null
                                                ? ChannelUtils.joinQuoteToBody(quote.author, quote.excerpt, typedBody)
                                                : typedBody;
                                // If joining returns null, the check below returns before
                                // outboundBody, which is then null, is measured.
                                if (quote != null
                                        && ChannelUtils.joinQuoteToBody(quote.author, quote.excerpt, typedBody) == null) {
                                    captionField.setError("Keterangan dan kutipan terlalu panjang.");
                                    return Unit.INSTANCE;
                                }
                                // The length is measured after the quote is joined in, so the
                                // quote counts toward the 1980-character limit.
                                if (outboundBody.length() > 1980) {
                                    captionField.setError("Keterangan maksimal 1.980 karakter.");
                                    return Unit.INSTANCE;
                                }
                                // cameraHolder is set before launching, so later calls stop at the
                                // first check until something clears it.
                                host.cameraHolder = imageTarget;
                                chatSendButton.setEnabled(false);
                                captionField.setEnabled(false);
                                // The caption field and send button are disabled and both passed
                                // to the task with the image bytes from payload.
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new ImageSendTask(imageTarget, host, (AlertDialog) dialog, chatSendButton, captionField, (byte[]) payload, outboundBody).invoke(sc, cont));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            default: {
                View button = (View) obj;
                ArrayList statuses = (ArrayList) target;
                // The titles processed by StringsKt.trim are both what gets validated and what gets
                // saved. The original titles are not sent.
                ArrayList trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(statuses, 10));
                for (Pair status : (ArrayList<Pair>) statuses) {
                    Object value = status.getFirst();
                    Object title = status.getSecond();
                    String trimmedTitle = StringsKt.trim((String) title).toString();
                    trimmed.add(new Pair(value, trimmedTitle));
                }

                MainActivity host = (MainActivity) payload;
                // A blank title, for example three spaces that trim to empty, shows a banner and
                // returns with the button still enabled.
                for (Object status : trimmed) {
                    if (StringsKt.isBlank((CharSequence) ((Pair) status).getSecond())) {
                        int i = MainActivity.dVersion;
                        host.showErrorBanner("Nama status wajib diisi.");
                        return Unit.INSTANCE;
                    }
                }

                // The button is disabled only after every title has passed the check.
                button.setEnabled(false);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new EventStatusSaveJob((String) text, host, (Channel) owner, trimmed, (AlertDialog) dialog, button).invoke(sc, cont));
                return Unit.INSTANCE;
            }

        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original checked exception
        // propagates. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
