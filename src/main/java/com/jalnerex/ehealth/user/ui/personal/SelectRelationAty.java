/*
 * Shows a list of family relation names and hands the tapped one back to the calling screen.
 * onCreate reads the current choice from the "relation" extra, then getRelationList loads the
 * names from the "FAMILY_RELATION_LIST" preference cache or, when that cache is empty, from a POST
 * whose "list" array is cached before use. fillFamilyRelationList turns each name into a
 * RelationBean, flags the one equal to the current choice, and setListView binds the shared mList
 * to RelationAdapter. A tap returns the name in a "relation" extra with RESULT_OK and closes the
 * screen.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetRelationShipList;
import com.jalnerex.ehealth.user.bean.RelationBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRelationAty extends BaseActivity {
    private static final String TAG = SelectRelationAty.class.getSimpleName();

    /**
     * Assigned in initViewIds; setListView uses it, so the list can only be bound after that
     * lookup has run.
     */
    ListView lvSelectRelation;

    /**
     * Filled by fillFamilyRelationList and read both by the adapter and by the click handler, so
     * positions in the ListView index straight into it.
     */
    private List<RelationBean> mList = new ArrayList<>();
    private String mSelectedRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_relation);

        // Null when the caller sends no extra; equals(null) is then false for every bean, so no
        // row is marked.
        mSelectedRelation = getIntent().getStringExtra("relation");

        getRelationList();
    }

    public void initViewIds() {
        super.initViewIds();

        lvSelectRelation = (ListView) findViewById(R.id.lvSelectRelation);
    }

    private void getRelationList() {
        // The empty default makes a missing cache and an empty cached string look the same, and
        // both lead to the network request.
        String relation = SharedPreferenceUtil.getString("FAMILY_RELATION_LIST", "");
		/*	有缓存时直接使用缓存的关系列表，否则从服务器获取	*/
		if (relation.length() > 0) {
			// If the cached text cannot be parsed, the error is only printed and the list stays
			// empty; no request is made in that case.
			try {
				JSONArray relationArray = new JSONArray(relation);
				fillFamilyRelationList(relationArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(
					this, true);
			httpClient.httpPost(GetRelationShipList.ADDRESS, new GetRelationShipList("1"));
			httpClient
					.setOnResultListener(new AsyncHttpClientUtils.PostResultListener()
					{
						public void onResult(boolean isSuccess, String content,
								AsyncHttpClientUtils.PagingResult pagingResult)
						{
							if (isSuccess) {
								try {
									JSONObject body = new JSONObject(content);
									// Only a "result" of "0" is treated as success; any other
									// value leaves the list empty without a message.
									if ("0"
											.equals(body.optString("result"))) {
										JSONArray jsonArray = body
												.optJSONArray("list");
										// The array is cached before it is shown, so later
										// openings of this screen take the cache branch and skip
										// the request.
										SharedPreferenceUtil
												.putString(
														"FAMILY_RELATION_LIST",
														jsonArray.toString());
										fillFamilyRelationList(jsonArray);
									}
								} catch (JSONException e) {
									Log.e(TAG, e.toString());
								}
							}
						}
					});
		}
    }

    /**
     * Appends one RelationBean per array entry to mList and then rebinds the list. Example: with
     * two entries and mSelectedRelation equal to the second, only the second bean is flagged
     * selected.
     */
    private void fillFamilyRelationList(JSONArray jsonArray)
            throws JSONException {
        int listSize = jsonArray.length();

        RelationBean relationBean;
        for (int i = 0; i < listSize; i++) {
            relationBean = new RelationBean(jsonArray.optString(i));
            if (relationBean.getRelation().equals(mSelectedRelation)) {
                relationBean.setSelected(true);
            }
            mList.add(relationBean);
        }

        setListView();
    }

    private void setListView()
    {
        // The adapter holds a reference to mList itself, so later changes to mList show up once
        // the adapter is told to refresh.
        RelationAdapter adapter = new RelationAdapter(this, mList);
        lvSelectRelation.setAdapter(adapter);

        lvSelectRelation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long l) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The tapped position is used directly as an index into mList, which matches the
                // adapter's positions because the list has no header rows.
                bundle.putString("relation", mList.get(position).getRelation());
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        setTitle("关系");
    }

    @Override
    protected void initListener() {
    }

    /**
     * Adapter that draws each RelationBean as its name plus a selection mark, reusing row views
     * through a ViewHolder stored in the view tag.
     */
    private static class RelationAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private List<RelationBean> mList;

        private RelationAdapter(Context context,
                                List<RelationBean> list)
        {
            this.mInflater = LayoutInflater.from(context);
            this.mList = list;
        }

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
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // A null view means there is no recycled row, so one is inflated and its child views
            // are looked up once and kept in the tag.
            if (null == view)
            {
                view = mInflater.inflate(R.layout.item_select_relation, viewGroup,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.tvRelation = (TextView) view
                        .findViewById(R.id.tvRelationItem);
                viewHolder.ivSelected = (ImageView) view
                        .findViewById(R.id.ivRelationSelectedItem);
                view.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tvRelation.setText(mList.get(position).getRelation());
            // GONE rather than INVISIBLE, so unselected rows take up no space for the mark.
            viewHolder.ivSelected.setVisibility(mList.get(position).isSelected() ? View.VISIBLE
                    : View.GONE);

            return view;
        }

        static class ViewHolder {
            TextView tvRelation;
            ImageView ivSelected;
        }
    }
}
