package com.privimex.landareacalculator.customwigets;

/**
 * One editor change that ActionStack can run and take back.
 */
public interface Action {
    void execute();

    void undo();
}
