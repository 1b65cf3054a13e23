/*
 * Step identifiers whose int values key ProcessManager's worker and event SparseArrays.
 */
package com.ralmenix.vdoortr.utils;

/**
 * @类名: ProcessSequence
 * @描述: 操作执行顺序枚举
 */
public enum ProcessSequence {

    INIT(0),
    AUTH(1),
    CONFIGRATION(2);

    int value;

    public int getValue() {
        return value;
    }

    ProcessSequence(int value) {
        this.value = value;
    }
}
