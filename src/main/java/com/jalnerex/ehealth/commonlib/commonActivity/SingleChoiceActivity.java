/*
 * Shows a list of options and returns the first one the user taps, with no confirm step. initView
 * builds one ChoiceModel per item from the parallel items, values and iconIds arrays and marks the
 * entry whose label equals originItem. A tap moves the check mark to that entry, sends its label
 * under "item" and its value under "value" with RESULT_OK, and finishes.
 */
package com.jalnerex.ehealth.commonlib.commonActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceActivity extends BaseActivity {

    private ListView listView;
    private String title;
    /**
     * Label to show as chosen on open; null or empty marks nothing.
     */
    private String mOriginItem;
    private String[] mItems;
    private String[] mValues;
    private int[] mIconIds;

    private List<ChoiceModel> list;

    /**
     * Passes no icons and no preselected item.
     */
    public static void startAction(Activity activity, String title, String[] items, String[] values, int requestCode) {
        startAction(activity, title, items, values, null, null, requestCode);
    }

    public static void startAction(Activity activity, String title, String[] items,
                                   String[] values, String originItem, int requestCode) {
        startAction(activity, title, items, values, null, originItem, requestCode);
    }

    /**
     * Every overload ends here, so the extras are always written under these five keys.
     */
    public static void startAction(Activity activity, String title, String[] items,
                                   String[] values, int[] iconIds, String originItem, int requestCode) {
        Intent intent = new Intent(activity, SingleChoiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("items", items);
        intent.putExtra("values", values);
        intent.putExtra("iconIds", iconIds);
        intent.putExtra("originItem", originItem);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_choice);
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        title = getIntent().getStringExtra("title");
        mItems = getIntent().getStringArrayExtra("items");
        mValues = getIntent().getStringArrayExtra("values");
        mIconIds = getIntent().getIntArrayExtra("iconIds");
        mOriginItem = getIntent().getStringExtra("originItem");
        setTitle(title);
        list = new ArrayList<>();
        if (mItems != null && mItems.length > 0) {
            for (int i = 0; i < mItems.length; i++) {
                String item = mItems[i];
                String value = "";
                // values and iconIds may be shorter than items. The missing positions get "" and
                // -1, and -1 hides the icon in the adapter.
                if (mValues != null && i < mValues.length) {
                    value = mValues[i];
                }
                int iconId = -1;
                if (mIconIds != null && i < mIconIds.length) {
                    iconId = mIconIds[i];
                }
                // Every entry whose label equals mOriginItem is marked, so duplicate labels are
                // all marked. The isEmpty guard keeps an empty originItem from matching an empty
                // label.
                list.add(new ChoiceModel(iconId, item, value, !TextUtils.isEmpty(mOriginItem) && item.equals(mOriginItem)));
            }
        }
        listView.setAdapter(mAdapter);
        mAdapter.addAll(list);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every mark before setting the tapped one, so at most one entry is
                // checked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChoice(false);
                }
                list.get(position).setChoice(true);
                // Refilling the adapter redraws the check mark, though the activity finishes right
                // after.
                mAdapter.clear();
                mAdapter.addAll(list);

                Intent intent = new Intent();
                // The value is "" when values was null or shorter than items at this position.
                intent.putExtra("item", list.get(position).getContent());
                intent.putExtra("value", list.get(position).getValue());
                SingleChoiceActivity.this.setResult(Activity.RESULT_OK, intent);
                SingleChoiceActivity.this.finish();
            }
        });
    }

    /**
     * Draws the label, a check mark only when chosen, and an icon only for ids above zero.
     */
    private QuickAdapter<ChoiceModel> mAdapter = new QuickAdapter<ChoiceModel>(this, R.layout.item_single_choice) {
        @Override
        protected void convert(BaseAdapterHelper helper, final ChoiceModel item) {
            helper.setText(R.id.tv_content, item.getContent())
                    .setVisible(R.id.iv_choice, item.isChoice());
            if (item.getIconId() > 0) {
                helper.setVisible(R.id.iv_icon, true);
                helper.loadImage(R.id.iv_icon, item.getIconId());
            } else {
                helper.setVisible(R.id.iv_icon, false);
            }
        }
    };

    /**
     * Row state for one entry. Its isChoice flag is what the adapter shows as the check mark.
     */
    class ChoiceModel {
        int iconId;
        String content;
        String value;
        boolean isChoice;

        public ChoiceModel(int iconId, String content, String value, boolean isChoice) {
            this.iconId = iconId;
            this.content = content;
            this.value = value;
            this.isChoice = isChoice;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isChoice() {
            return isChoice;
        }

        public void setChoice(boolean choice) {
            isChoice = choice;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
