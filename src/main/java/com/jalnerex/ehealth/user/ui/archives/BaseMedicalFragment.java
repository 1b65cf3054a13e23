/*
 * Shared base for the medical-history tab fragments; each one redraws itself from the single
 * medical-history response passed to onRefresh.
 */
package com.jalnerex.ehealth.user.ui.archives;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.user.apiBean.GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse;

public abstract class BaseMedicalFragment extends BaseFragment {
    protected abstract void onRefresh(GetGetMedicalHistoryResponse response);
}
