package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.ArrayList;

/** The days (from 1) of a multi-day workcell that have content. */
public class WorkCellDayResponse extends ServiceResult {
    public ArrayList<Integer> days;
}
