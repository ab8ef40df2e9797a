package app.ptt;

/** Starts the grade-exchange flow (DialogClickAction default mode) through the activity's controller. */
public final class ExchangeManager {
    public final GradeExchangeController controller;

    public ExchangeManager(GradeExchangeController controller) {
        this.controller = controller;
    }

    public void start() {
        controller.loadExchangeBalance();
    }
}
