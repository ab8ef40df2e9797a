package app.ptt;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * "SIMPAN" of the channel audio quality dialog: checks the bitrate (6-510 kbps) and saves
 * bitrate, mono/stereo, DTX and RED for the channel (AudioQualitySaveCoroutine). It is that form
 * of {@link FormActionListener}, which does the work.
 */
public final class ChannelUpdateHandler implements Function1 {
    public final FormActionListener action;

    public ChannelUpdateHandler(EditText bitrateInput, MainActivity activity, String authToken, Channel target, RadioGroup radioGroup, RadioButton stereoButton, CheckBox useDtx, CheckBox useRedFec, AlertDialog dialog) {
        this.action = new FormActionListener(bitrateInput, activity, authToken, target, radioGroup, stereoButton, useDtx, useRedFec, dialog);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
