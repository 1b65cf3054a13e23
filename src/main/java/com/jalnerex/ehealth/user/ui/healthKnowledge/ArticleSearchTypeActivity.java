/*
 * Hosts one ArticleSearchTypeFragment for a category and hands back navigation to it through
 * EventBus instead of finishing directly. startAction passes the category id, title and tag.
 * initView reads them, sets the title and installs the fragment with the same values. Both back
 * paths post an ActivityBackEvent carrying the tag that the fragment reports as its event tag.
 */
package com.jalnerex.ehealth.user.ui.healthKnowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentTransaction;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.events.ActivityBackEvent;

import de.greenrobot.event.EventBus;

/**
 * @describe 搜索对应分类表
 */

public class ArticleSearchTypeActivity extends BaseActivity {

    /**
     * Starts the activity right away and also returns the Intent it used, so callers that only
     * need the launch can ignore the result.
     */
    public static Intent startAction(Context mContext, String categoryId, String sortTitle, String articleTemp) {
        Intent it = new Intent(mContext, ArticleSearchTypeActivity.class);
        it.putExtra("categoryId", categoryId);
        it.putExtra("title", sortTitle);
        it.putExtra("articleTag", articleTemp);
        mContext.startActivity(it);
        return it;
    }

    private String categoryId;
    private String title;
    private String articleTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_search_type_fragment);
    }

    @Override
    protected void initView() {
        categoryId = getIntent().getStringExtra("categoryId");
        title = getIntent().getStringExtra("title");
        articleTag = getIntent().getStringExtra("articleTag");

        setTitle(title);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // replace keeps at most one fragment in the container, even if initView runs again.
        fm.replace(R.id.container_article, ArticleSearchTypeFragment.newInstance(categoryId, articleTag, title));
        fm.commit();

    }

    protected void initListener() {

    }

    /**
     * 设备返回键
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the device back key never finishes this activity by itself;
        // whatever handles the posted event decides what happens.
        EventBus.getDefault().post(new ActivityBackEvent(articleTag));
    }

    /**
     * 使用导航中的返回按钮
     */
    @Override
    protected void onBackBtnClick() {
        // peekDecorView returns null when no decor exists yet, and then there is no window token
        // to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        EventBus.getDefault().post(new ActivityBackEvent(articleTag));
    }

}
