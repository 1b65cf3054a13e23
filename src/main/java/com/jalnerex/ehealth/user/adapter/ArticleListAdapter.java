/*
 * Fills each article row with the item's creation date and title, using the item_article_list
 * layout and the base list adapter's ViewHolder.
 */
package com.jalnerex.ehealth.user.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.ArticleBean;

public class ArticleListAdapter extends BaseListViewAdapter<ArticleBean> {

    public ArticleListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void bindView(int position, ArticleBean itemBean, ViewHolder holder) {
        TextView tvArticleTime = holder.getView(R.id.tv_article_time);
        TextView tvArticleTitle = holder.getView(R.id.tv_article_title);

        // Both values are passed straight from the bean, with no formatting.
        tvArticleTime.setText(itemBean.getCreatedDate());
        tvArticleTitle.setText(itemBean.getTitle());
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_article_list;
    }
}
