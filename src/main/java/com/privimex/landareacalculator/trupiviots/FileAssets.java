/*
 * Models a node in a name tree: each node keeps only its own name and a parent link. getPath joins
 * the names from the root down with "/", for example root a with child b gives a/b. getChild and
 * getChilds build new nodes that point back at this one, without touching any storage.
 */
package com.privimex.landareacalculator.trupiviots;

import java.util.ArrayList;
import java.util.List;

public class FileAssets {
    private String name;
    private FileAssets parent;

    public FileAssets(String name, FileAssets parent) {
        this.name = name;
        this.parent = parent;
    }


    public String getName() {
        return name;
    }


    public String getDisplayName() {

        // Hanoi_2000.prj becomes Hanoi 2000. The .txt and .prj text is removed wherever it occurs
        // in the name, not only at the end.
        return name.replace("_", " ").replace(".txt", "").replace(".prj", "");
    }

    public FileAssets getParent() {
        return parent;
    }

    public String getPath() {
        if (parent == null) {
            return name;
        } else return parent.getPath() + "/" + name;
    }

    public boolean isFile() {
        // matches needs the whole name to fit the pattern, so only names ending in .txt or .prj
        // count, case-sensitively.
        return name.matches(".*\\.(txt|prj)");
    }

    public FileAssets getChild(String child) {
        return new FileAssets(child, this);
    }

    public List<FileAssets> getChilds(String[] child) {
        List<FileAssets> result = new ArrayList<FileAssets>();
        for (String name : child) result.add(new FileAssets(name, this));
        return result;
    }


}
