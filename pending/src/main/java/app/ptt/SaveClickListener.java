package app.ptt;

import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Mode 0 stores the draft and source on the activity and starts tLauncher. Mode 1 validates the
 * input and saves through a coroutine.
 */
public final class SaveClickListener implements a5.l {
    public final int mode;
    public final AccountRepository model;
    public final EditText editText;
    public final MainActivity activity;
    public final Channel source;
    public final String label;
    public final k.g_2 dialog;

    @Override
    public final Object a(Object obj) {
        switch (this.mode) {
            case 0:
                View view2 = (View) obj;
                int i2 = MainActivity.dVersion;
                b5.i_2.e(view2, "it");
                String url = A.g_2.e(this.editText);
                AccountRepository accountRepository = this.model;
                accountRepository.setUrl(url);
                MainActivity mainActivity2 = this.activity;
                mainActivity2.backgroundDraft = accountRepository;
                // The draft and the source/label pair are set before the dialog is dismissed and
                // the launcher starts.
                mainActivity2.loginDialog = new M4.h_2(this.source, this.label);
                this.dialog.dismiss();
                mainActivity2.tLauncher.W(l3.a_2.a());
                return M4.x_2.a;
            default:
                View view = (View) obj;
                int i = MainActivity.dVersion;
                b5.i_2.e(view, "save");
                MainActivity mainActivity = this.activity;
                String str = mainActivity.accessToken;
                // Without an access token the click does nothing.
                if (str != null) {
                    // A changed URL discards the loaded image so it is not kept alongside a
                    // different URL.
                    if (!b5.i_2.a(A.g_2.e(this.editText), this.model.url)) {
                        this.model.loadedImage = null;
                    }
                    this.model.setUrl(j5.k_2.M0(this.editText.getText().toString()).toString());
                    // With image enabled, either image data or a URL is required. Otherwise an
                    // error shows and the button stays enabled.
                    if (this.model.style.imageEnabled && this.model.imageData == null && j5.k_2.t0(this.model.url)) {
                        mainActivity.showErrorBanner("Pilih gambar atau isi URL terlebih dahulu.");
                    } else {
                        // Disabled to block duplicate saves. The view is handed to the coroutine,
                        // which owns it from here.
                        view.setEnabled(false);
                        m5.D_2.t(androidx.lifecycle.P_2.e(mainActivity), null, null, new SaveBackgroundChannelCoroutine(this.model, mainActivity, str, this.source, this.label, this.dialog, view, null), 3);
                    }
                }
                return M4.x_2.a;
        }
    }

    public SaveClickListener(MainActivity mainActivity, EditText editText, AccountRepository accountRepository, Channel channel, String str, k.g_2 dialog) {
        this.mode = 1;
        this.activity = mainActivity;
        this.editText = editText;
        this.model = accountRepository;
        this.source = channel;
        this.label = str;
        this.dialog = dialog;
    }

    public SaveClickListener(AccountRepository accountRepository, EditText editText, MainActivity mainActivity, Channel channel, String str, k.g_2 dialog) {
        this.mode = 0;
        this.model = accountRepository;
        this.editText = editText;
        this.activity = mainActivity;
        this.source = channel;
        this.label = str;
        this.dialog = dialog;
    }
}
