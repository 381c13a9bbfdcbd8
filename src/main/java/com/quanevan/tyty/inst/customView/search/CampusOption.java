package com.quanevan.tyty.inst.customView.search;

/**
 * An entry of a search list: the title shown and the data it stands for.
 */
public class CampusOption {
    public String title;
    public Object data;

    @Override
    public String toString() {
        return title;
    }
}
