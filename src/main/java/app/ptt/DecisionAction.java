package app.ptt;

/**
 * The action a Decision carries. NONE is the no-argument Decision's action.
 */
public enum DecisionAction {
    NONE
}
