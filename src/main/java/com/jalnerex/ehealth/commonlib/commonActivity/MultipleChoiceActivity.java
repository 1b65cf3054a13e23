/*
 * Shows a list of options with check marks, lets the user pick several, and returns the chosen
 * labels and values. items, values and iconIds are parallel arrays. initView builds one
 * ChoiceModel per item and checks the items whose label appears in originItems. A tap toggles
 * entries in list and rebuilds the adapter from it, and conflictNum marks one entry that cannot be
 * checked together with any other. Save needs at least one check, then returns labels under
 * "items" and values under "values", both read from the adapter.
 */
package com.jalnerex.ehealth.commonlib.commonActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceActivity extends BaseActivity {

    private ListView listView;
    private String title;
    /**
     * These are labels, not values, to show as checked on open. They are matched against items by
     * exact string equality.
     */
    private String[] mOriginItems;//原先已选中的项目
    private String[] mItems;
    private String[] mValues;
    /**
     * When this is 0 or more it must be a valid index into list, since the click handler reads
     * that entry directly.
     */
    private int mConflictNum = -1;//与其他项互斥的项的位置，没有则为-1
    private int[] mIconIds;

    private List<ChoiceModel> list;

    /**
     * Passes no icons, no preselection and -1 for conflictNum, so every entry toggles on its own.
     */
    public static void startAction(Activity activity, String title, String[] items, String[] values, int requestCode) {
        startAction(activity, title, items, values, null, null, -1, requestCode);
    }

    public static void startAction(Activity activity, String title, String[] items,
                                   String[] values, String[] originItems,
                                   int conflictNum,
                                   int requestCode) {
        startAction(activity, title, items, values, null, originItems, conflictNum, requestCode);
    }

    public static void startAction(Activity activity,
                                   String title,
                                   String[] items,
                                   String[] values,
                                   int[] iconIds,
                                   String[] originItems,
                                   int conflictNum,
                                   int requestCode) {
        Intent intent = new Intent(activity, MultipleChoiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("items", items);
        intent.putExtra("values", values);
        intent.putExtra("iconIds", iconIds);
        intent.putExtra("originItems", originItems);
        intent.putExtra("conflictNum", conflictNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the single-choice layouts. The iv_choice view is what shows each entry's checked
        // state.
        setContentView(R.layout.activity_single_choice);
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        title = getIntent().getStringExtra("title");
        mItems = getIntent().getStringArrayExtra("items");
        mValues = getIntent().getStringArrayExtra("values");
        mIconIds = getIntent().getIntArrayExtra("iconIds");
        mOriginItems = getIntent().getStringArrayExtra("originItems");
        // Defaults to -1 when absent, which turns off the exclusive entry.
        mConflictNum = getIntent().getIntExtra("conflictNum", -1);
        setTitle(title);
        showBtnRightOne("保存", v -> {
            // Save is refused with a toast until at least one entry is checked.
            if (!isChoiceed()) {
                showShortToast("请先选择");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("items", generateChoiceResultString());
            intent.putExtra("values", generateChoiceResultValueString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        list = new ArrayList<>();
        // Null or empty items give an empty list, and then Save can never succeed.
        if (mItems != null && mItems.length > 0) {
            for (int i = 0; i < mItems.length; i++) {
                String item = mItems[i];
                String value = "";
                // values and iconIds may be shorter than items. The extra items get "" and -1, so
                // items {A,B,C} with values {1,2} gives C the value "".
                if (mValues != null && i < mValues.length) {
                    value = mValues[i];
                }
                int iconId = -1;
                if (mIconIds != null && i < mIconIds.length) {
                    iconId = mIconIds[i];
                }
                // Preselection matches by label, so duplicate labels that appear in originItems
                // are all checked.
                list.add(new ChoiceModel(iconId, item, value, itemisChoice(item)));
            }

        }
        listView.setAdapter(mAdapter);
        mAdapter.addAll(list);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            //互斥项与其他项不能同时选中
            if (mConflictNum >= 0) {
                // Tapping the exclusive entry clears all others and toggles itself. For example,
                // with conflictNum 0 and entries 1 and 2 checked, a tap on 0 leaves only 0
                // checked.
                if (position == mConflictNum) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            continue;
                        }
                        list.get(i).setChoice(false);
                    }
                    list.get(position).setChoice(!list.get(position).isChoice());
                } else {
                    // Tapping any other entry unchecks the exclusive one first, so the two are
                    // never checked together.
                    list.get(mConflictNum).setChoice(false);
                    list.get(position).setChoice(!list.get(position).isChoice());
                }
            } else {
                list.get(position).setChoice(!list.get(position).isChoice());
            }
            // Clearing and refilling the adapter from list is how the new check states reach the
            // screen.
            mAdapter.clear();
            mAdapter.addAll(list);
        });
    }

    /**
     * Draws each entry: the label, a check mark only when chosen, and the icon only for ids above
     * zero, so the -1 default hides it.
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
     * Returns true if item equals any entry in mOriginItems; null or empty originItems preselect
     * nothing.
     */
    private boolean itemisChoice(String item) {
        if (mOriginItems == null || mOriginItems.length == 0) {
            return false;
        }
        for (int i = 0; i < mOriginItems.length; i++) {
            if (item.equals(mOriginItems[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否进行了选择
     */
    private boolean isChoiceed() {
        // Reads states from the adapter rather than list. The click handler keeps the two in step
        // by refilling the adapter after each tap.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i).isChoice()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取选择的结果字符串
     */
    private String generateChoiceResultString() {
        // Appends each chosen label, in list order, with "、" after every one. trim then removes
        // only surrounding whitespace.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ChoiceModel item = mAdapter.getItem(i);
            if (item.isChoice()) {
                result.append(item.getContent());
                result.append("、");
            }
        }
        return result.toString().trim();
    }

    /**
     * 获取选择结果的值字符串，空格分割
     */
    private String generateChoiceResultValueString() {
        // Without values the result is "", even if entries are chosen.
        if (mValues == null || mValues.length == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ChoiceModel item = mAdapter.getItem(i);
            if (item.isChoice()) {
                result.append(item.getValue());
                result.append(" ");
            }
        }
        // Chosen values are joined by single spaces and trim drops the trailing one, so chosen
        // values "1" and "3" give "1 3".
        return result.toString().trim();
    }

    /**
     * Row state for one entry: icon id, label, value and whether it is checked. The adapter draws
     * the check mark from isChoice, and the click handler flips it.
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
