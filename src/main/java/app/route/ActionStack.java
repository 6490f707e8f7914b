package app.route;

import java.util.Stack;

/**
 * Every push runs the action's apply before storing it, so the stack holds only actions already
 * performed.
 */
public final class ActionStack extends Stack {

    public final synchronized void undo() {
        if (size() != 0) {
            Action action = (Action) super.pop();
            if (action != null) {
                action.revert();
            }
        }
    }

    public final Action push(Action action) {
        if (action != null) {
            action.apply();
        }
        return (Action) super.push(action);
    }

    /**
     * Popping reverts the top action instead of returning it, so callers always get null.
     */
    @Override
    public final Object pop() {
        undo();
        return null;
    }

    @Override
    public final Object push(Object object) {
        return push((Action) object);
    }
}
