package app.ptt;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Variant 0 picks a channel tier and any other value sends the typed message. Fields are cast per
 * variant, so constructor arguments must match the types that variant expects.
 */
public final class ActionClickListener4 implements View.OnClickListener {
    public final int variant;
    public final Object source;
    public final Object owner;
    public final KeyEvent.Callback trigger;
    public final Object payload;
    public final KeyEvent.Callback container;

    public ActionClickListener4(Object source, Object owner, KeyEvent.Callback trigger, Object payload, KeyEvent.Callback container, int variant) {
        this.variant = variant;
        this.source = source;
        this.owner = owner;
        this.trigger = trigger;
        this.payload = payload;
        this.container = container;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (this.variant) {
            case 0:
                b5.r_2 selected = (b5.r_2) this.source;
                // Index 1 selects "pro". Index 0, and any other value, selects "basic", except
                // when index 0 hits the confirmation below.
                int index = selected.o;
                TierSelectListener tierSelectListener = (TierSelectListener) this.payload;
                k.g_2 dialog = (k.g_2) this.container;
                // Switching away from Pro asks for confirmation first
                if (index == 0 && ((Channel) this.owner).hasProDefaults()) {
                    Activity activity = (Activity) this.trigger;
                    B5.s_2 builder = new B5.s_2(activity, 2131952252);
                    k.d_2 params = (k.d_2) builder.q;
                    params.d = "Ubah menjadi CH Biasa?";
                    params.f = "Kapasitas yang masih memakai bawaan Pro 100 menjadi 30. Nilai khusus, audio, event, kebijakan, video dan private yang diberikan Admin tetap dipertahankan.";
                    builder.z("BATAL", null);
                    // Only UBAH applies the change. BATAL closes the dialog without selecting a
                    // tier.
                    builder.A("UBAH", new DialogClickListener(0, tierSelectListener, dialog));
                    builder.C();
                } else {
                    tierSelectListener.selectTier(selected.o == 1 ? "pro" : "basic", dialog);
                }
                break;
            default:
                int i = MainActivity.dVersion;
                EditText editText = (EditText) this.source;
                String message = editText.getText().toString();
                MainActivity mainActivity = (MainActivity) this.owner;
                // May be null when nothing is cached for the current tab.
                ParsedBody parsedBody = (ParsedBody) mainActivity.bCache.get(MainActivity.tabKey(mainActivity.currentTab));
                String tabKey = MainActivity.tabKey(mainActivity.currentTab);
                // Retry count, tab key and text are read at click time and handed to the job as
                // values.
                int i2 = mainActivity.retryCount2;
                String quoteMessage = mainActivity.quoteMessage(editText);
                // A null or blank quote result sends nothing and leaves the button enabled.
                if (quoteMessage != null && !j5.k_2.t0(quoteMessage)) {
                    ImageButton button = (ImageButton) this.trigger;
                    // Disabled before launching so a repeated tap cannot start a second job.
                    button.setEnabled(false);
                    androidx.lifecycle.r_2 scope = androidx.lifecycle.P_2.e(mainActivity);
                    LinearLayout layout = (LinearLayout) this.container;
                    String str = (String) this.payload;
                    m5.D_2.t(scope, null, null, new StartSessionJob(button, mainActivity, str, quoteMessage, i2, tabKey, message, layout, editText, parsedBody, null), 3);
                    break;
                }
                break;
        }
    }
}
