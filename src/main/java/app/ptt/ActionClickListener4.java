/*
 * Handles a click in one of two modes chosen by variant, and each mode casts the five object
 * fields to different types. Mode 0 applies a channel tier choice read from a shared IntRef.
 * Picking index 0 on a channel with Pro defaults first opens a confirmation dialog whose positive
 * button passes the choice on. Otherwise the tier string goes straight to the TierSelectListener.
 * Any other variant quotes the EditText's text through MainActivity and, if the result is
 * non-blank, starts a StartSessionJob on the activity's lifecycle scope.
 */
package app.ptt;

import ptt.Channel;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 for the tier choice, any other value for sending a message.
     */
    public final int variant;
    /**
     * In mode 0 these fields hold the IntRef, Channel, Activity, TierSelectListener and
     * AlertDialog. In the other mode they hold the EditText, MainActivity, ImageButton, a String
     * and a LinearLayout.
     */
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
                IntRef selected = (IntRef) this.source;
                int index = selected.element;
                TierSelectListener tierSelectListener = (TierSelectListener) this.payload;
                AlertDialog dialog = (AlertDialog) this.container;
                // Switching away from Pro asks for confirmation first
                if (index == 0 && ((Channel) this.owner).hasProDefaults()) {
                    Activity activity = (Activity) this.trigger;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 2131952252);
                    builder.setTitle("Ubah menjadi CH Biasa?");
                    builder.setMessage("Kapasitas yang masih memakai bawaan Pro 100 menjadi 30. Nilai khusus, audio, event, kebijakan, video dan private yang diberikan Admin tetap dipertahankan.");
                    builder.setNegativeButton("BATAL", null);
                    // Confirming hands the same listener and dialog to DialogClickListener3. BATAL
                    // has no listener, so cancelling invokes nothing.
                    builder.setPositiveButton("UBAH", new DialogClickListener3(0, tierSelectListener, dialog));
                    builder.show();
                } else {
                    // Index 1 maps to "pro". Any other index, including 0 on a channel without Pro
                    // defaults, maps to "basic".
                    tierSelectListener.invoke(selected.element == 1 ? "pro" : "basic", dialog);
                }
                break;
            default:
                int i = MainActivity.dVersion;
                EditText editText = (EditText) this.source;
                String message = editText.getText().toString();
                MainActivity mainActivity = (MainActivity) this.owner;
                // The cached body and the tab key are both read for the tab that is current at the
                // time of the tap.
                ParsedBody parsedBody = (ParsedBody) mainActivity.bCache.get(MainActivity.tabKey(mainActivity.currentTab));
                String tabKey = MainActivity.tabKey(mainActivity.currentTab);
                int i2 = mainActivity.retryCount2;
                String quoteMessage = mainActivity.quoteMessage(editText);
                // A null or blank quoted message ends the click: nothing is sent and the button
                // stays enabled.
                if (quoteMessage != null && !StringsKt.isBlank(quoteMessage)) {
                    ImageButton button = (ImageButton) this.trigger;
                    // Disabling the button before launch stops further taps on it. The button
                    // itself is passed to the job.
                    button.setEnabled(false);
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity);
                    LinearLayout layout = (LinearLayout) this.container;
                    String str = (String) this.payload;
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartSessionJob(button, mainActivity, str, quoteMessage, i2, tabKey, message, layout, editText, parsedBody, null));
                    break;
                }
                break;
        }
    }
}
