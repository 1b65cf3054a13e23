/*
 * Health-archive screen: it inflates the fm_archives layout, finds a title text view and a
 * right-hand image button from the shared title bar, and sets the title to the health-records
 * label. The image button is found but given no behaviour here.
 */
package com.jalnerex.ehealth.user.ui.archives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.user.R;

public class ArchivesFragment extends BaseFragment {
    TextView tvTitle;
    ImageView ivRightButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is handed back to the fragment framework
        // instead of being added to container here.
        View contentView = inflater.inflate(R.layout.fm_archives, container, false);
        return contentView;
    }

    @Override
    public void initViewIds(View v) {
        tvTitle = v.findViewById(R.id.common_title_tv);
        ivRightButton = v.findViewById(R.id.imb_home_message);
    }

    @Override
    protected void initView() {
        tvTitle.setText("健康档案");
    }
}
