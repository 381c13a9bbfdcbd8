package com.quanevan.service.social.model;

/**
 * The kind of a task (workcell): a one-off plan or a serial (multi-day) task.
 */
public enum eWorkcellType {
    plan, serial
}
