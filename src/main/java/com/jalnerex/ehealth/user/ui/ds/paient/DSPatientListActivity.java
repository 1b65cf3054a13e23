/*
 * Hosts the patient-list fragment under a fixed title and adds a right-hand "add" button to the
 * toolbar. Tapping the button either closes a row's open swipe menu or shows a bottom dialog whose
 * only entry opens the create-patient screen.
 */
package com.jalnerex.ehealth.user.ui.ds.paient;

import com.jalnerex.ehealth.user.base.SingleFragmentActivity;
import com.jalnerex.ehealth.user.bean.BottomDialogBean;
import com.jalnerex.ehealth.user.ui.personal.InquiryPatientActivity;
import com.jalnerex.ehealth.user.widget.BottomDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class DSPatientListActivity extends SingleFragmentActivity<DSPatientListFragment> {

    /**
     * Bottom-dialog entries, filled once in initView and handed to BottomDialog on every tap of
     * the add button.
     */
    private List<BottomDialogBean> mDialogBeen = new ArrayList<>();

    @Override
    protected DSPatientListFragment obtainFragment() {
        return new DSPatientListFragment();
    }

    @Override
    protected String setTitle() {
        return "就诊人列表";
    }

    @Override
    protected void initView() {
        super.initView();

        // The entry opens InquiryPatientActivity in create mode with this activity and 1, the same
        // 1 that the fragment passes to the edit call.
        mDialogBeen.add(new BottomDialogBean(
                "添加其它就诊人信息", 0,
                () -> InquiryPatientActivity.createPatientFromInquiry(this, 1)));

        showBtnRightOne("添加", view -> {
            // While a swipe menu is open, a tap only closes it, so a second tap is needed to open
            // the dialog.
            if (SwipeMenuLayout.getViewCache() != null) {
                //若有swipeMenu处于打开状态时
                SwipeMenuLayout.getViewCache().smoothClose();
            } else {
                //执行添加就诊人的操作
                BottomDialog.showBottomDialog(this, mDialogBeen);
            }
        });

    }
}
