/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): how a header/footer moves while
 * the content is dragged.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
