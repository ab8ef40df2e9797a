/*
 * Serves as the confirm handler for three dialogs. Each constructor fixes kind and stores its
 * arguments in the same generic fields, with different meanings per kind. Kind 0 confirms a grade
 * exchange: if the controller is idle and still matches the recipient and grade, it marks it
 * processing, locks the buttons and dialog, and launches a GradeExchangeJob in the controller's
 * scope. Kind 1 disables the button and launches a ChannelPolicyCoroutine with the policy map and
 * form widgets. Kind 2 launches a PrivateRoomJoinCoroutine only if the spinner's position indexes
 * the option list.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ViewActionHandler implements Function1 {
    // Chosen by the constructor: 0, 1 or 2.
    public final int kind;
    /**
     * target holds the controller, the activity or the option list; label holds the recipient, the
     * channel or the slug; holder holds the cancel-button ref, a checkbox or the activity, for
     * kinds 0, 1 and 2 in turn.
     */
    public final Object target;
    public final Object label;
    public final Serializable extra;
    public final Object holder;
    public final AlertDialog dialog;
    public final Object json;
    public final Object tag;

    @Override
    public final Object invoke(Object view) {
        Unit unit = Unit.INSTANCE;

        switch (this.kind) {
            case 0:
        Intrinsics.checkNotNullParameter((View)view, "view");
        GradeExchangeController ctrl = (GradeExchangeController) target;
        // A second tap during an exchange does nothing; processing is set before the launch, so
        // taps that come before the job starts are also dropped.
        if (ctrl.processing) return unit;
        String grade = (String) extra;
        String to = (String) label;
        // If matchesCurrentContext rejects this recipient and grade, the tap is ignored and
        // nothing is locked.
        if (!ctrl.matchesCurrentContext(to, grade)) return unit;
        ctrl.processing = true;
        ((View)view).setEnabled(false);
        // The cancel slot is read at tap time. An unset slot raises Kotlin's
        // uninitialized-property exception, and the throw after it is never reached.
        View cancel = (View) ((ObjectRef) holder).element;
		if (cancel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("cancel");
			throw null;
		}
		
        cancel.setEnabled(false);
        // The job receives this dialog, so making it non-cancelable along with disabling both
        // buttons keeps it open while the exchange runs.
        dialog.setCancelable(false);
        // The trailing null is the continuation slot, left empty because launch starts the job
        // fresh.
        BuildersKt.launch(ctrl.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GradeExchangeJob(ctrl, to, grade, dialog, (JSONObject)json, (String)tag, null));
        return unit;
    
            case 1: {
        View it = (View)view;
        int i_1 = MainActivity.dVersion;
        Intrinsics.checkNotNullParameter(it, "button");
        // Disabled before launch, and the coroutine receives the button, so this handler never
        // re-enables it itself.
        it.setEnabled(false);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((MainActivity) target), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChannelPolicyCoroutine((MainActivity) target, (Channel) label,
                (LinkedHashMap)extra, (CheckBox) tag, (CheckBox) holder,
                (EditText) json, dialog, it, null));
        return unit;
            }
    
            default: {
        View it = (View)view;
        // getOrNull returns null for a position outside the list, including -1 when nothing is
        // selected. For example, position 3 in a 3-item list starts nothing and leaves the button
        // enabled.
        Pair sel = (Pair) CollectionsKt.getOrNull((List) target, ((Spinner) tag).getSelectedItemPosition());
        if (sel != null) {
            it.setEnabled(false);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(((MainActivity)holder)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrivateRoomJoinCoroutine(((MainActivity) holder), 
                    (String) label, (Channel) json, 
                    sel, ((String) extra), dialog, it, null));
        }
        return unit;
            }
    
        }
    }

    /**
     * Kind 0 reads the cancel ObjectRef only when tapped, so its element may still be set after
     * this handler is built.
     */
    public ViewActionHandler(GradeExchangeController ctrl, 
            String to, String grade, ObjectRef cancel, 
            AlertDialog dialog, 
            JSONObject requestData, String chatToken) {
        this.kind = 0;
        this.target = ctrl;
        this.label = to;
        this.extra = grade;
        this.holder = cancel;
        this.dialog = dialog;
        this.json = requestData;
        this.tag = chatToken;
    }

    /**
     * Kind 1 stores the checkboxes in tag and holder and the name field in json; invoke passes
     * them to the coroutine in that order.
     */
    public ViewActionHandler(MainActivity activity, Channel channel,
            LinkedHashMap channelPolicy, CheckBox showInProgress, CheckBox listView,
            EditText confirmName, AlertDialog upload) {
        this.kind = 1;
        this.target = activity;
        this.label = channel;
        this.extra = channelPolicy;
        this.tag = showInProgress;
        this.holder = listView;
        this.json = confirmName;
        this.dialog = upload;
    }

    /**
     * Kind 2 stores the option list in target and the spinner in tag; the chat token goes into
     * extra, which is typed Serializable, as String is.
     */
    public ViewActionHandler(List sel, Spinner popup,
            MainActivity activity, String slug,
            Channel channel, String chatToken,
            AlertDialog dialog) {
        this.kind = 2;
        this.target = sel;
        this.tag = popup;
        this.holder = activity;
        this.label = slug;
        this.json = channel;
        this.extra = chatToken;
        this.dialog = dialog;
    }
}
