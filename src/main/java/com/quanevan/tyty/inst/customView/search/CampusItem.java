/*
 * Plain holder of two public string fields, id and index.
 */
package com.quanevan.tyty.inst.customView.search;

public class CampusItem {
    public String id;
    public String index;
}
