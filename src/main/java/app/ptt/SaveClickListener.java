/*
 * Click handler for a dialog, in one of two modes. In mode 0 it stores the typed URL in the draft
 * model, places the model and the channel with its label on the activity, closes the dialog, and
 * opens the system picker limited to images. In mode 1, if the activity has a token, it trims the
 * URL and drops previously picked bytes when the typed text differs from the stored URL. It then
 * requires an enabled setting to have an image or a URL, and finally disables the button and
 * launches the save coroutine in the activity's lifecycle scope.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SaveClickListener implements Function1 {
    public final int mode;
    /**
     * Draft holding the URL, picked image bytes and settings; mode 0 also hands it to the activity
     * and mode 1 to the save coroutine.
     */
    public final AccountRepository model;
    public final EditText editText;
    public final MainActivity activity;
    public final Channel source;
    public final String label;
    public final AlertDialog dialog;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                View view2 = (View) obj;
                int i2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view2, "it");
                String url = String.valueOf(this.editText.getText());
                AccountRepository accountRepository = this.model;
                // In this mode the URL is stored as typed, without trimming.
                accountRepository.setUrl(url);
                MainActivity mainActivity2 = this.activity;
                mainActivity2.backgroundDraft = accountRepository;
                // The channel and label are kept on the activity next to the draft, because the
                // dialog that held them is dismissed next.
                mainActivity2.loginDialog = new Pair(this.source, this.label);
                this.dialog.dismiss();
                // ImageOnly limits the picker to images.
                mainActivity2.tLauncher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
                return Unit.INSTANCE;
            default:
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "save");
                MainActivity mainActivity = this.activity;
                String str = mainActivity.accessToken;
                // Without an access token the click does nothing, not even an error message.
                if (str != null) {
                    if (!Intrinsics.areEqual(String.valueOf(this.editText.getText()), this.model.url)) {
                        this.model.imageBytes = null;
                    }
                    this.model.setUrl(StringsKt.trim(this.editText.getText().toString()).toString());
                    // Blocks only an enabled setting that has neither image bytes nor a non-blank
                    // URL; a disabled setting can be saved empty.
                    if (this.model.settings.enabled && this.model.imageBytes == null && StringsKt.isBlank(this.model.url)) {
                        mainActivity.showErrorBanner("Pilih gambar atau isi URL terlebih dahulu.");
                    } else {
                        // The button is disabled before launch, so repeated taps cannot start a
                        // second save. The coroutine also receives the view.
                        view.setEnabled(false);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveBackgroundChannelCoroutine(this.model, mainActivity, str, this.source, this.label, this.dialog, view, null));
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Constructor for mode 1 (save). Its parameter order differs from the mode 0 constructor's,
     * which is how the two overloads are told apart.
     */
    public SaveClickListener(MainActivity mainActivity, EditText editText, AccountRepository accountRepository, Channel channel, String str, AlertDialog dialog) {
        this.mode = 1;
        this.activity = mainActivity;
        this.editText = editText;
        this.model = accountRepository;
        this.source = channel;
        this.label = str;
        this.dialog = dialog;
    }

    public SaveClickListener(AccountRepository accountRepository, EditText editText, MainActivity mainActivity, Channel channel, String str, AlertDialog dialog) {
        this.mode = 0;
        this.model = accountRepository;
        this.editText = editText;
        this.activity = mainActivity;
        this.source = channel;
        this.label = str;
        this.dialog = dialog;
    }
}
