/*
 * Shows a list of expert entries with queue details, backed by an ExpertAskAdapter that is filled
 * from fixed sample data once the view exists. onCreateView only inflates the layout.
 * onViewCreated calls the superclass first and only then uses the injected list and empty views,
 * wiring them to the adapter before loading entries. Two dialog builders offer joining or leaving
 * a queue for a list position, and each hands that position to its confirm listener.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ExpertAskBuyFragment extends BaseFragment {

    /**
     * Package-private; created in onViewCreated, so it is null until the view has been built.
     */
    ExpertAskAdapter adapter;

    @InjectView(R.id.expert_ask_buy_list) private ListView expertList;
    @InjectView(R.id.comm_empty) private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_expert_ask_buy, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter receives this fragment as well as the activity.
        adapter = new ExpertAskAdapter(this, getActivity());
        expertList.setAdapter(adapter);
        // The ListView shows emptyView whenever the adapter reports no rows.
        expertList.setEmptyView(emptyView);
        // Must run after the adapter is assigned, because loadExperts calls adapter.setItems.
        loadExperts();
    }

    // Fills the list with fixed sample entries.
    private void loadExperts() {

        List<ExpertItem> items = new ArrayList<>();

        ExpertItem item = new ExpertItem(this);
        item.queueInfo = "500人在排队";
        item.doctorName = "王小明";
        item.doctorTitle = "主任医生";
        item.department = "内分泌科";
        item.hospital = "广州第一人民医院";
        item.specialty = "颈椎病、腰椎病、骨关节病、皮肤病、失眠、妇科";
        items.add(item);

        // The second entry leaves doctorName and doctorTitle unset.
        item = new ExpertItem(this);
        item.queueInfo = "5人在排队";
        item.department = "心血管内科";
        item.hospital = "广东省中医院";
        item.specialty = "帕金森病/癫痫";
        items.add(item);

        adapter.setItems(items);
    }

    /**
     * The queue count in the message is fixed text, not computed from position or the list.
     */
    final void showQueueDialog(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("排队");
        builder.setMessage("您的前面还有28位，是否排队？");
        builder.setPositiveButton("排队", new QueueConfirmListener(this, position));
        builder.setNegativeButton("取消", new QueueDismissListener(this));
        builder.show();
    }

    /**
     * Mirrors showQueueDialog: position goes only to the confirm listener, and the dismiss
     * listener gets just the fragment.
     */
    final void showCancelQueueDialog(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("取消排队");
        builder.setMessage("您的前面还有5位，是否取消排队？");
        builder.setPositiveButton("取消排队", new CancelQueueListener(this, position));
        builder.setNegativeButton("继续排队", new ContinueQueueListener(this));
        builder.show();
    }
}
