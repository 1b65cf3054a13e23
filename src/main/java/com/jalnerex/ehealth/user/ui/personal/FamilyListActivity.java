/*
 * Shows the current user's family members as swipeable rows, and lets the user add, edit or delete
 * them, up to three in total. getFamilyMemberList posts the portal id, and initFamilyList turns
 * the returned "list" array into FamilyBean entries in mList plus one inflated row each in
 * familyContainerFamilyAty. The list and the container's children are kept index-aligned: each
 * row, its swipe layout and its delete button carry the row index as a tag. After a delete,
 * resetFamilyList renumbers those tags. After a successful add or edit, the whole list is cleared
 * and reloaded from the server.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.BindFamilyMember;
import com.jalnerex.ehealth.user.apiBean.GetFamilyMemberList;
import com.jalnerex.ehealth.user.bean.FamilyBean;
import com.jalnerex.ehealth.user.widget.SwipeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyListActivity extends BaseActivity {

    private static final String TAG = "FamilyListActivity";

    /**
     * 修改家庭成员信息 请求码
     */
    private static final int CHANGE_FAMILY_INFORMATION = 1;
    /**
     * CHANGE_FAMILY_INFORMATION and CREARE_FAMILY_INFORMATION are the request codes that
     * onActivityResult acts on. DELETE_FAMILY_MEMBER is not used as a request code in this class.
     */
    private static final int CREARE_FAMILY_INFORMATION = 2;
    private static final int DELETE_FAMILY_MEMBER = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        mInflater = LayoutInflater.from(this);
        getFamilyMemberList();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        familyContainerFamilyAty = (LinearLayout) findViewById(R.id.familyContainerFamilyAty);
        layoutNoFamilyAty = (RelativeLayout) findViewById(R.id.layoutNoFamilyAty);
    }

    private LayoutInflater mInflater;
    /**
     * Holds the members in display order; index i matches child i of familyContainerFamilyAty and
     * tag value i on that row.
     */
    private ArrayList<FamilyBean> mList = new ArrayList<>();

    /**
     * Appends to mList and then inflates a row for every entry in mList. Callers must clear both
     * mList and the container first, or rows would be duplicated.
     */
    private void initFamilyList(JSONArray jsonArray) {
        try {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // A JSON null IdCard comes back from optString as the text "null". The edit click
                // handler below turns that into an empty string.
                mList.add(new FamilyBean(object.optString("MemberName"), object.optString("Mobile") + "", object.optInt("SmsNotify") == 1, object.optString("RelationShip"), object.optString("MemberId"), object.optString("IdCard")));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        if (mList.size() == 0) {
            layoutNoFamilyAty.setVisibility(View.VISIBLE);
        } else {
            layoutNoFamilyAty.setVisibility(View.GONE);
            View view;
            int count = 0;
            // count mirrors the loop index, so the first row gets tag 0 and the label "家庭成员一".
            for (final FamilyBean bean : mList) {
                view = mInflater.inflate(R.layout.item_family_aty, familyContainerFamilyAty, false);
                view.setTag(count);
                SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayoutItemFamilyAty);
                swipeLayout.setTag(count);
                // Opening one row closes all the others. The position comes from the layout's tag,
                // so it stays correct after resetFamilyList renumbers rows.
                swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                        int position = (int) layout.getTag();
                        closeOtherSwipeLayout(position);
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {

                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {

                    }

                    @Override
                    public void onClose(SwipeLayout layout) {

                    }

                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                    }
                });
                view.findViewById(R.id.layoutClickFamilyAty).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FamilyListActivity.this, SetFamilyInformationActivity.class);
                        intent.putExtra("isChange", true);
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("phone", bean.getPhoneNumber());
                        intent.putExtra("relation", bean.getRelation());
                        intent.putExtra("isNotify", bean.isNotify());
                        intent.putExtra("MemberId", bean.getMemberId());
                        // The bean captured here is the one for this row, so editing uses that
                        // member's data regardless of later renumbering.
                        intent.putExtra("IdCard", bean.getIdCard().equals("null") ? "" : bean.getIdCard());
                        startActivityForResult(intent, CHANGE_FAMILY_INFORMATION);
                    }
                });
                // The delete button looks up its member by this tag at click time, not by the
                // captured bean. This lets the position follow the renumbering done after earlier
                // deletions.
                view.findViewById(R.id.tvDeleteFamilyAty).setTag(count);
                ((TextView) view.findViewById(R.id.tvPositionFamilyAty)).setText(getTextFromNum(count + 1));
                ((TextView) view.findViewById(R.id.tvNameFamilyAty)).setText(bean.getName());
                ((TextView) view.findViewById(R.id.tvPhoneFamilyAty)).setText(bean.getPhoneNumber());
                // The relation label is shown only for a non-empty relation; otherwise the view
                // keeps its layout-defined visibility.
                if (bean.getRelation() != null && bean.getRelation().length() > 0) {
                    view.findViewById(R.id.tvRelationFamilyAty).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tvRelationFamilyAty)).setText(bean.getRelation());
                }
                view.findViewById(R.id.tvDeleteFamilyAty).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        hintDeleteFamilyMember(mList.get(position), position);
                    }
                });
                familyContainerFamilyAty.addView(view);
                count++;
            }
        }
    }

    /**
     * Closes every row's swipe layout; onStop calls it so rows are not left open. Any exception
     * from a row without a swipe layout is caught and printed.
     */
    private void closeAllSwipeLayout() {
        try {
            int count = familyContainerFamilyAty.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = familyContainerFamilyAty.getChildAt(i);
                SwipeLayout sl = (SwipeLayout) view.findViewById(R.id.swipeLayoutItemFamilyAty);
                sl.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is a child index as stored in the row tags. Every other row's swipe layout is
     * closed.
     */
    private void closeOtherSwipeLayout(int position) {
        try {
            int count = familyContainerFamilyAty.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i != position) {
                    View view = familyContainerFamilyAty.getChildAt(i);
                    SwipeLayout sl = (SwipeLayout) view.findViewById(R.id.swipeLayoutItemFamilyAty);
                    sl.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards the "添加" button. It is true only after a request that returned loadOK, even if the
     * response code was not "0".
     */
    private boolean mLoadFinish = false;

    /**
     * 获取家庭成员列表
     */
    private void getFamilyMemberList() {
        // Cleared at the start of each reload, so adding is blocked while the list is being
        // refetched after an add or edit.
        mLoadFinish = false;
        AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(this, true);
        GetFamilyMemberList getFamilyMemberList = new GetFamilyMemberList(SharedPreferenceUtil.getString("PORTAL_ID", ""));
        asyncHttpClientUtils.httpPost("/ehealth.portalapi/api/User/GetFamilyMemberList", getFamilyMemberList);
        asyncHttpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean loadOK, String json, AsyncHttpClientUtils.PagingResult result) {
                if (loadOK) {
                    // Set before parsing, so a response with a non-"0" code or bad JSON still
                    // unblocks the add button, with the list left empty.
                    mLoadFinish = true;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if ("0".equals(jsonObject.optString("code"))) {
                            JSONArray list = jsonObject.optJSONArray("list");
                            initFamilyList(list);
                        } else {
                            showShortToast("获取数据出错，请检查网络后重新刷新页面！");
                        }
                    } catch (Exception ex) {
                        showShortToast("获取数据出错，请检查网络后重新刷新页面！");
                    }
                } else {
                    showShortToast("获取数据出错，请检查网络后重新刷新页面！");
                }
            }
        });
    }

    /**
     * 询问是否删除家庭成员
     *
     * @param bean     家庭成员信息
     * @param position 点击的位置
     */
    private void hintDeleteFamilyMember(final FamilyBean bean, final int position) {
        // The confirm button deletes the member at this position; the cancel button does nothing.
        CustomerDialog customerDialog = new CustomerDialog(this, -1, "确定要删除该家庭成员吗？", "", true, true) {
            @Override
            public void positiveBtnClickListener() {
                deleteFamilyMember(bean, position);
            }

            @Override
            public void navigationBtnClickListener() {
            }
        };
        customerDialog.setPositiveBtnTxt("确定");
        customerDialog.setNavigationBtnTxt("取消");
        customerDialog.showDialog();
    }

    /**
     * 删除家庭成员
     *
     * @param bean     家庭成员信息
     * @param position 点击的位置
     */
    private void deleteFamilyMember(FamilyBean bean, final int position) {
        AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(this, true);
        // The first argument 3 and the member's current fields are sent to BindFamilyMember along
        // with the portal id; SmsNotify is sent as "1" or "0".
        BindFamilyMember bindFamilyMember = new BindFamilyMember(3, bean.getMemberId(), bean.getName(), bean.getPhoneNumber(), bean.getRelation(), SharedPreferenceUtil.getString("PORTAL_ID", ""), bean.isNotify() ? "1" : "0", "");
        asyncHttpClientUtils.httpPost("/ehealth.portalapi/api/User/BindFamilyMember", bindFamilyMember);
        asyncHttpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean loadOK, String json, AsyncHttpClientUtils.PagingResult result) {
                if (loadOK) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if ("0".equals(jsonObject.optString("code"))) {
                            // mList and the container are removed at the same index so they stay
                            // aligned. resetFamilyList then renumbers the tags: deleting index 0
                            // of three rows leaves tags 0 and 1, labeled one and two.
                            mList.remove(position);
                            familyContainerFamilyAty.removeViewAt(position);
                            resetFamilyList();
                        } else {
                            showShortToast("删除家庭成员失败，请重试！");
                        }
                    } catch (Exception ex) {
                        showShortToast("删除家庭成员失败，请重试！");
                    }
                } else {
                    showShortToast("删除家庭成员失败，请重试！");
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        closeAllSwipeLayout();
    }

    LinearLayout familyContainerFamilyAty;
    RelativeLayout layoutNoFamilyAty;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns early and does not reach super.onActivityResult.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case CHANGE_FAMILY_INFORMATION:
                showShortToast("修改家庭成员信息成功！");
                // The list and the rows are cleared before reloading because initFamilyList
                // appends to both.
                mList.clear();
                familyContainerFamilyAty.removeAllViews();
                getFamilyMemberList();
                break;
            case CREARE_FAMILY_INFORMATION:
                showShortToast("添加家庭成员成功！");
                mList.clear();
                familyContainerFamilyAty.removeAllViews();
                getFamilyMemberList();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Renumbers row tags and position labels after a removal. When the last member is removed, the
     * empty-state layout is shown instead.
     */
    private void resetFamilyList() {
        int size = mList.size();
        if (size == 0) {
            layoutNoFamilyAty.setVisibility(View.VISIBLE);
        } else {
            View view;
            for (int i = 0; i < size; i++) {
                view = familyContainerFamilyAty.getChildAt(i);
                view.setTag(i);
                view.findViewById(R.id.tvDeleteFamilyAty).setTag(i);
                view.findViewById(R.id.swipeLayoutItemFamilyAty).setTag(i);
                ((TextView) view.findViewById(R.id.tvPositionFamilyAty)).setText(getTextFromNum(i + 1));
            }
        }
    }

    @Override
    protected void initView() {
        setTitle("家庭成员管理");
        showBtnRightOne("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoadFinish) {
                    showShortToast("家庭成员列表尚未加载成功，请耐心等候！");
                    return;
                }
                // The cap of three matches getTextFromNum, which has labels only for positions 1
                // to 3.
                if (mList.size() >= 3) {
                    showShortToast("最多只可以设置三个家庭成员哦！");
                } else {
                    Intent intent = new Intent(FamilyListActivity.this, SetFamilyInformationActivity.class);
                    startActivityForResult(intent, CREARE_FAMILY_INFORMATION);
                }
            }
        });
    }

    /**
     * 获取家庭成员名字
     *
     * @param num 数字
     */
    private static String getTextFromNum(int num) {
        // Returns an empty string for any number outside 1 to 3.
        String result = "";
        switch (num) {
            case 1:
                result = "家庭成员一";
                break;
            case 2:
                result = "家庭成员二";
                break;
            case 3:
                result = "家庭成员三";
                break;
        }
        return result;
    }

    @Override
    protected void initListener() {

    }

}
