package app.ptt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import M4.Unit;
import M4.h_2;
import N4.k_2;
import a5.Function1;
import b5.Intrinsics;
import b5.ObjectRef;
import k.g_2;
import m5.D_2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Click handler whose behaviour depends on which constructor built it. kind picks the branch in
 * invoke and decides how the shared Object fields are cast.
 */
public final class ViewActionHandler implements Function1 {
    // Chosen by the constructor: 0, 1 or 2.
    public final int kind;
    public final Object target;
    public final Object label;
    public final Serializable extra;
    public final Object holder;
    public final g_2 dialog;
    public final Object json;
    public final Object tag;

    @Override
    public final Object invoke(Object view) {
        Unit unit = Unit.a;

        switch (this.kind) {
            case 0:
        Intrinsics.e((View)view, "view");
        GradeExchangeController ctrl = (GradeExchangeController) target;
        // A second tap while an exchange is running is ignored. So is a tap whose recipient and
        // grade no longer match the controller's current context.
        if (ctrl.processing) return unit;
        String grade = (String) extra;
        String to = (String) label;
        if (!ctrl.matchesCurrentContext(to, grade)) return unit;
        // The flag, the button, the cancel view and the dialog are all locked before
        // GradeExchangeJob is handed off, so the user cannot start a second exchange or dismiss
        // the dialog mid-request.
        ctrl.processing = true;
        ((View)view).setEnabled(false);
        View cancel = (View) ((ObjectRef) holder).o;
		// cancel must be set through the ObjectRef before the first tap. By this point processing
		// is already true and the button is disabled.
		if (cancel == null) {
			Intrinsics.i("cancel");
			throw null;
		}
		
        cancel.setEnabled(false);
        dialog.setCancelable(false);
        D_2.t(ctrl.scope, null, null,
                new GradeExchangeJob(ctrl, to, grade, dialog, (JSONObject)json, (String)tag, null), 3);
        return unit;
    
            case 1: {
        View it = (View)view;
        int i_1 = MainActivity.dVersion;
        Intrinsics.e(it, "button");
        // The button stays disabled here. ChannelPolicyCoroutine receives it, so re-enabling it is
        // left to that code.
        it.setEnabled(false);
        D_2.t(androidx.lifecycle.P_2.e((MainActivity) target), null, null,
                new ChannelPolicyCoroutine((MainActivity) target, (Channel) label,
                (LinkedHashMap)extra, (CheckBox) tag, (CheckBox) holder,
                (EditText) json, dialog, it, null), 3);
        return unit;
            }
    
            default: {
        View it = (View)view;
        h_2 sel = (h_2) k_2.G0(((Spinner) tag).getSelectedItemPosition(), (List) target);
        // With no entry for the spinner's position, nothing is disabled and nothing is started.
        if (sel != null) {
            it.setEnabled(false);
            D_2.t(androidx.lifecycle.P_2.e(((MainActivity)holder)), null, null,
                    new PrivateRoomJoinCoroutine(((MainActivity) holder), 
                    (String) label, (Channel) json, 
                    sel, ((String) extra), dialog, it, null), 3);
        }
        return unit;
            }
    
        }
    }

    /**
     * Kind 0. label holds the recipient, extra the grade, holder the cancel ref, json the request
     * data and tag the chat token.
     */
    public ViewActionHandler(GradeExchangeController ctrl, 
            String to, String grade, ObjectRef cancel, 
            g_2 dialog, 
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
     * Kind 1. tag holds showInProgress, holder holds listView and json holds the confirm-name
     * field.
     */
    public ViewActionHandler(MainActivity activity, Channel channel,
            LinkedHashMap channelPolicy, CheckBox showInProgress, CheckBox listView,
            EditText confirmName, g_2 upload) {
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
     * Kind 2. target is the list, tag the spinner, holder the activity, label the slug, json the
     * channel and extra the chat token.
     */
    public ViewActionHandler(List sel, Spinner popup,
            MainActivity activity, String slug,
            Channel channel, String chatToken,
            g_2 dialog) {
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
