/*
 * Keeps two parallel lists, one of view types and one of row data, so an adapter can ask for the
 * type and the item at the same position. add appends to both and clear empties both, which keeps
 * their sizes equal.
 */
package com.quanevan.tyty.qpinst.activity.home;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a home list: each row's view type and its data.
 */
public class HomeDataStore {

    private final List<Integer> types = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();

    public void clear() {
        types.clear();
        items.clear();
    }

    public void add(int type, Object item) {
        types.add(type);
        items.add(item);
    }

    public int getItemType(int position) {
        return types.get(position);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }
}
