package app.ptt;

import android.view.View;
import android.widget.EditText;

import M4.Unit;
import a5.Function1;
import b5.Intrinsics;
import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Handles the submit action of the channel search box. Index 0 launches MediaLoadTask; any other
 * index launches ChannelMediaLoadCoroutine.
 */
public final class ChannelInputHandler implements Function1 {
    public final int index;
    public final EditText input;
    public final AccountRepository viewModel;
    public final MainActivity activity;
    public final ChannelMediaView view;

    public ChannelInputHandler(EditText input, AccountRepository viewModel, MainActivity activity, ChannelMediaView view, int index) {
        this.index = index;
        this.input = input;
        this.viewModel = viewModel;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.index) {
            case 0:
                    View v = (View) p;
                    Intrinsics.e(v, "it");
                    String currentText = A.g_2.e(this.input);
                    AccountRepository accountRepository = this.viewModel;
                    // pendingKey is only cleared when the box text differs from currentKey.
                    // Resubmitting the same key keeps it.
                    if (!Intrinsics.areEqual(currentText, accountRepository.currentKey)) {
                        accountRepository.pendingKey = null;
                    }
                    String keyNowDebounce = A.g_2.e(this.input);
                    AccountRepository accountRepository2 = this.viewModel;
                    if (!Intrinsics.areEqual(keyNowDebounce, accountRepository2.currentKey)) {
                        accountRepository2.pendingKey = null;
                    }
                    AccountRepository accountRepository3 = this.viewModel;
                    String newQuery = j5.k_2.M0(this.input.getText().toString()).toString();
                    // The query is set before the load task is built and launched.
                    accountRepository3.setQuery(newQuery);
                    m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new MediaLoadTask(this.activity, this.viewModel, this.view, null), 3);
                    return Unit.INSTANCE;
            default:
                    View v2 = (View) p;
                    Intrinsics.e(v2, "it");
                    keyNowDebounce = A.g_2.e(this.input);
                    accountRepository2 = this.viewModel;
                    if (!Intrinsics.areEqual(keyNowDebounce, accountRepository2.currentKey)) {
                        accountRepository2.pendingKey = null;
                    }
                    newQuery = j5.k_2.M0(this.input.getText().toString()).toString();
                    accountRepository3 = this.viewModel;
                    accountRepository3.setQuery(newQuery);
                    m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new ChannelMediaLoadCoroutine(this.activity, this.viewModel, this.view, null), 3);
                    return Unit.INSTANCE;
                }
    }
}
