package com.privimex.landareacalculator;

/**
 * Callback for a data change and for a newly selected position.
 */
public interface DataChangeListener {
	void onDataChanged();
	void onSelectedChange(int pos);
}
