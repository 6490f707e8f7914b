/*
 * Holds two lists, fragments and titles, both empty at first. c() returns the size of fragments
 * only, so titles does not affect it.
 */
package app.ui;

import androidx.fragment.app.j_2;
import androidx.fragment.app.q_2;

import java.util.ArrayList;

public final class TabPagerAdapter extends q_2 {

    public final ArrayList fragments;
    public final ArrayList titles;

    public TabPagerAdapter(j_2 manager) {
        super(manager);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    @Override
    public final int c() {
            return this.fragments.size();
    }
}
