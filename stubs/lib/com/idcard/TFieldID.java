/*
 * Stand-in for the Turui OCR SDK (com.idcard): the fields of a recognised ID card.
 */
package com.idcard;

public enum TFieldID {
    NAME, SEX, FOLK, BIRTHDAY, ADDRESS, NUM, ISSUE, PERIOD
}
