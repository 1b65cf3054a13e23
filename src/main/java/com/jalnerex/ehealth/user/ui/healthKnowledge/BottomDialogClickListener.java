/*
 * Click listener that opens the share bottom sheet on the given ArticleDetailActivity, passing the
 * activity as the dialog's context.
 */
package com.jalnerex.ehealth.user.ui.healthKnowledge;

import android.view.View;

class BottomDialogClickListener implements View.OnClickListener {
    final ArticleDetailActivity activity;

    BottomDialogClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //底部弹出框使用封装好的
        activity.showBottomDialog(activity);
    }
}
