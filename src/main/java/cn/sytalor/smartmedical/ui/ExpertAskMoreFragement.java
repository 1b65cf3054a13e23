/*
 * Shows a list of priced expert entries above three controls: a doctor-or-office type choice and a
 * price filter. onViewCreated sets the empty text, selects the doctor type and the price filter by
 * default, and registers this fragment as the click listener for the three controls. It then fills
 * the adapter from fixed sample data. onClick changes only the selected state of those views; it
 * does not reload, filter or reorder the list.
 */
package cn.sytalor.smartmedical.ui;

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

public class ExpertAskMoreFragement extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onViewCreated, so loadExperts must not run before that.
     */
    private ExpertMoreAdapter adapter;

    @InjectView(R.id.expert_more_list) private ListView expertList;
    @InjectView(R.id.comm_empty) private TextView emptyView;
    @InjectView(R.id.expert_more_type_doctor) private View doctorTypeView;
    @InjectView(R.id.expert_more_type_office) private View officeTypeView;
    /**
     * The wrapper receives clicks, while priceView holds the selected state that the click
     * toggles.
     */
    @InjectView(R.id.expert_more_filter_price_wrap) private View priceWrapView;
    @InjectView(R.id.expert_more_filter_price) private View priceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_expert_ask_more, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before attaching, so the empty view carries this text the first time it appears.
        emptyView.setText("没有查询到相关信息");
        expertList.setEmptyView(emptyView);
        doctorTypeView.setSelected(true);
        doctorTypeView.setOnClickListener(this);
        officeTypeView.setOnClickListener(this);
        priceWrapView.setOnClickListener(this);
        priceView.setSelected(true);
        adapter = new ExpertMoreAdapter(this, getActivity());
        expertList.setAdapter(adapter);
        loadExperts();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, because one listener serves all three registered controls.
        switch (v.getId()) {
        // The two type views act as a pair: selecting one always deselects the other.
        case R.id.expert_more_type_doctor:
            doctorTypeView.setSelected(true);
            officeTypeView.setSelected(false);
            break;
        case R.id.expert_more_type_office:
            officeTypeView.setSelected(true);
            doctorTypeView.setSelected(false);
            break;
        case R.id.expert_more_filter_price_wrap:
            // Flips the price state on each click, e.g. selected becomes unselected and back.
            boolean selected = priceView.isSelected();
            priceView.setSelected(!selected);
            break;
        // Ids other than the three registered controls are ignored.
        default:break;
        }
    }

    // Fills the list with fixed sample entries.
    private void loadExperts() {

        List<ExpertPriceItem> items = new ArrayList<>();

        ExpertPriceItem item = new ExpertPriceItem(this);
        item.price = "100元/次";
        item.doctorName = "王小明";
        item.doctorTitle = "主任医生";
        item.department = "内分泌科";
        item.hospital = "广州第一人民医院";
        item.specialty = "颈椎病、腰椎病、骨关节病、皮肤病、失眠、妇科";
        items.add(item);

        // The second entry sets a price but no doctorName or doctorTitle.
        item = new ExpertPriceItem(this);
        item.price = "50元/次";
        item.department = "心血管内科";
        item.hospital = "广东省中医院";
        item.specialty = "帕金森病/癫痫";
        items.add(item);

        // Passes the whole list to the adapter in a single call, after both entries are built.
        adapter.setItems(items);
    }

}
