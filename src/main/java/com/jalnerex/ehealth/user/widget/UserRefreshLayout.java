/*
 * A SmartRefreshLayout for XML inflation that installs UserRefreshHeader and UserRefreshFooter. It
 * offers one call that ends both refresh and load-more, and a Mode switch that chooses which
 * gestures are enabled.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserRefreshLayout extends SmartRefreshLayout {

    public UserRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperty(context);
    }

    private void initProperty(Context context) {
        // Load more is not offered while the content does not fill the layout.
        setEnableLoadMoreWhenContentNotFull(false);
        setRefreshHeader(new UserRefreshHeader(context));
        setRefreshFooter(new UserRefreshFooter(context));
    }

    public void finishAllRefresh() {
        finishRefresh();
        finishLoadMore();
    }

    public void setRefreshMode(Mode mode) {
        // NONE matches no branch, so it leaves the current enable flags unchanged.
        if (Mode.REFRESH == mode) {
            setEnableRefresh(true);
            setEnableLoadMore(false);
        } else if (Mode.LOAD_MORE == mode) {
            setEnableLoadMore(true);
            setEnableRefresh(false);
        } else if (Mode.BOTH == mode) {
            setEnableRefresh(true);
            setEnableLoadMore(true);
        }
    }

    public enum Mode {
        REFRESH,
        LOAD_MORE,
        BOTH,
        NONE;
    }
}
