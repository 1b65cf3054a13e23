/*
 * Lets the user tick chronic illness types from a fixed two-item list and returns the choice to
 * the caller. The caller passes the current selection as a comma-separated string, and initData
 * turns it into per-item selected flags. The adapter shows and toggles those flags. The save
 * button joins the ticked names back into a comma-separated "result" extra returned with
 * RESULT_OK.
 */
package com.jalnerex.ehealth.user.ui.threeServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.ChronicIllnessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * des：选择慢病种类
 */
public class SelectChronicIllnessActivity extends BaseActivity {

    private static final String KEY_SELECTED = "selected";

    /**
     * Starts the picker for a result; the caller's onActivityResult gets the same requestCode and
     * reads the choice from the "result" extra.
     */
    public static void selectChronicIllness(Activity activity, String selected, int requestCode) {
        Intent intent = new Intent(activity, SelectChronicIllnessActivity.class);
        intent.putExtra(KEY_SELECTED, selected);
        activity.startActivityForResult(intent, requestCode);
    }


    ListView llChronicIllness;
    private List<ChronicIllnessBean> mList;
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_chronic_illness);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        llChronicIllness = (ListView) findViewById(R.id.llChronicIllness);
    }

    /**
     * Rebuilds the fixed list and restores the earlier selection. Any comma in the string marks
     * both items selected; otherwise the string must equal a name exactly. For example, "糖尿病"
     * selects the second item, "高血压,糖尿病" selects both, and null or empty selects none.
     */
    private void initData() {
        String selected = getIntent().getStringExtra(KEY_SELECTED);
        mList = new ArrayList<>();
        mList.add(new ChronicIllnessBean("高血压"));
        mList.add(new ChronicIllnessBean("糖尿病"));
        if (!TextUtils.isEmpty(selected)) {
            if (selected.contains(",")) {
                mList.get(0).setSelected(true);
                mList.get(1).setSelected(true);
            } else {
                for (ChronicIllnessBean bean : mList) {
                    if (selected.equals(bean.getName())) {
                        bean.setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        setTitle("慢病种类");
        initData();
        mAdapter = new MyAdapter();
        llChronicIllness.setAdapter(mAdapter);

        // Ticked names are appended in list order, each followed by a comma, and the final comma
        // is cut off: both ticked gives "高血压,糖尿病". With nothing ticked a toast asks for a choice
        // and the screen stays open.
        showBtnRightOne("保存", v -> {
            StringBuilder sb = new StringBuilder();
            for (ChronicIllnessBean bean : mList) {
                if (bean.isSelected()) {
                    sb.append(bean.getName());
                    sb.append(",");
                }
            }
            if (sb.length() == 0) {
                showShortToast("请选择类型");
                return;
            }
            sb.delete(sb.length() - 1, sb.length());
            Intent intent = new Intent();
            intent.putExtra("result", sb.toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Reads straight from mList, so a changed selected flag appears once notifyDataSetChanged
     * redraws the rows.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position serves as the id because the list is fixed and never reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Rows are inflated once and reused through the ViewHolder tag; the icon's
                // selected state drives the selector drawable.
                convertView = LayoutInflater.from(SelectChronicIllnessActivity.this).inflate(R.layout.item_single_choice, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.isChoice = (ImageView) convertView.findViewById(R.id.iv_choice);
                viewHolder.isChoice.setImageResource(R.drawable.selector_status);
                viewHolder.isChoice.setSelected(false);
                viewHolder.isChoice.setVisibility(View.VISIBLE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ChronicIllnessBean bean = mList.get(position);
            viewHolder.tvName.setText(bean.getName());
            viewHolder.isChoice.setSelected(bean.isSelected());
            // The listener is set on every bind because a recycled row may now show a different
            // bean; a tap flips that bean's flag and redraws the list.
            convertView.setOnClickListener(v -> {
                bean.setSelected(!bean.isSelected());
                mAdapter.notifyDataSetChanged();
            });
            return convertView;
        }
    }

    /**
     * Holds a row's views so reused rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView tvName;
        private ImageView isChoice;
    }
}
