package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * What the custom task screen opens: a new task when agcId is empty, else the content agcId of
 * the kind localAgcType (an eLocalAgcType name), for editing or only for viewing.
 */
public class CustomTaskExtras {
    public boolean isSample;
    public String agcId;
    public String localAgcType;
    public boolean editable;
}
