/*
 * A callback for a data change and for a selection change at a position.
 */
package com.privimex.landareacalculator.customwigets;

public interface DataChangeListener {
	void onDataChanged();
	void onSelectedChange(int pos);
}
