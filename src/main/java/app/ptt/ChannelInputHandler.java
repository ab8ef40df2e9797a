package app.ptt;

import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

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
                    Intrinsics.checkNotNullParameter(v, "it");
                    String currentText = String.valueOf(this.input.getText());
                    AccountRepository accountRepository = this.viewModel;
                    // pendingKey is only cleared when the box text differs from currentKey.
                    // Resubmitting the same key keeps it.
                    if (!Intrinsics.areEqual(currentText, accountRepository.currentKey)) {
                        accountRepository.pendingKey = null;
                    }
                    String keyNowDebounce = String.valueOf(this.input.getText());
                    AccountRepository accountRepository2 = this.viewModel;
                    if (!Intrinsics.areEqual(keyNowDebounce, accountRepository2.currentKey)) {
                        accountRepository2.pendingKey = null;
                    }
                    AccountRepository accountRepository3 = this.viewModel;
                    String newQuery = StringsKt.trim(this.input.getText().toString()).toString();
                    // The query is set before the load task is built and launched.
                    accountRepository3.setQuery(newQuery);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new MediaLoadTask(this.activity, this.viewModel, this.view).run(cont));
                    return Unit.INSTANCE;
            default:
                    View v2 = (View) p;
                    Intrinsics.checkNotNullParameter(v2, "it");
                    keyNowDebounce = String.valueOf(this.input.getText());
                    accountRepository2 = this.viewModel;
                    if (!Intrinsics.areEqual(keyNowDebounce, accountRepository2.currentKey)) {
                        accountRepository2.pendingKey = null;
                    }
                    newQuery = StringsKt.trim(this.input.getText().toString()).toString();
                    accountRepository3 = this.viewModel;
                    accountRepository3.setQuery(newQuery);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChannelMediaLoadCoroutine(this.activity, this.viewModel, this.view, null));
                    return Unit.INSTANCE;
                }
    }
}
