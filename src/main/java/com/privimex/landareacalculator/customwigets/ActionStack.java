package com.privimex.landareacalculator.customwigets;

import java.util.Stack;

/**
 * Every push runs the action's execute before storing it, so the stack holds only actions already
 * performed.
 */
public final class ActionStack extends Stack {

    public final synchronized void undo() {
        if (size() != 0) {
            Action action = (Action) super.pop();
            if (action != null) {
                action.undo();
            }
        }
    }

    public final Action push(Action action) {
        if (action != null) {
            action.execute();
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
