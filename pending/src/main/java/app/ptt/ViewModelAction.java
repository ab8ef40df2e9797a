package app.ptt;

/**
 * Maps a kind to one controller action. Kinds 1 and 3 start the same loader with mode 0 or 1.
 */
public final class ViewModelAction implements a5.a_2 {
    public final int kind;
    public final CallController viewModel;

    public ViewModelAction(CallController callController, int i) {
        this.kind = i;
        this.viewModel = callController;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                this.viewModel.showPresetEditor(null);
                return M4.x_2.a;
            case 1: {
                CallController callController = this.viewModel;
                callController.startLoading(new BackgroundScheduleStop(callController, null, 0));
                return M4.x_2.a;
            }
            case 2: {
                CallController callController2 = this.viewModel;
                callController2.host.a(new CallListenerCoroutine(2, callController2));
                return M4.x_2.a;
            }
            case 3: {
                CallController callController3 = this.viewModel;
                callController3.startLoading(new BackgroundScheduleStop(callController3, null, 1));
                return M4.x_2.a;
            }
            // Kind 4 and above open the schedule editor, and kind 0 opens the preset editor; both
            // pass null.
            default:
                this.viewModel.showScheduleEditor(null);
                return M4.x_2.a;
        }
    }
}
