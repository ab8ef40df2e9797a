/*
 * Zero-argument action that drives the CallController according to the kind fixed at construction.
 * It can open the preset or schedule editor with nothing preselected, start a load with a
 * BackgroundScheduleStop task, or open the image picker.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelAction implements Function0 {
    public final int kind;
    public final CallController viewModel;

    public ViewModelAction(CallController callController, int i) {
        this.kind = i;
        this.viewModel = callController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.showPresetEditor(null);
                return Unit.INSTANCE;
            case 1: {
                CallController callController = this.viewModel;
                // Kinds 1 and 3 differ only in the last BackgroundScheduleStop argument, 0 versus
                // 1.
                callController.startLoading(new BackgroundScheduleStop(callController, null, 0));
                return Unit.INSTANCE;
            }
            case 2: {
                CallController callController2 = this.viewModel;
                new MainActivityActions(18, callController2.activity).invoke(new MultiCaseAction(2, callController2));
                return Unit.INSTANCE;
            }
            case 3: {
                CallController callController3 = this.viewModel;
                callController3.startLoading(new BackgroundScheduleStop(callController3, null, 1));
                return Unit.INSTANCE;
            }
            default:
                this.viewModel.showScheduleEditor(null);
                return Unit.INSTANCE;
        }
    }
}
