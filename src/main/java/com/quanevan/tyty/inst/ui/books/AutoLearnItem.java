package com.quanevan.tyty.inst.ui.books;

import android.view.View;

/**
 * An entry of the self-learning grid: its picture (with the app's drawable named iconKey until it
 * loads), its title and what a tap does.
 */
public class AutoLearnItem {
    public String iconUrl;
    public String iconKey;
    public CharSequence title;
    public View.OnClickListener clickListener;
}
