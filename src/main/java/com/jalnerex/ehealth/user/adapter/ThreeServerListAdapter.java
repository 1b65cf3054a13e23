/*
 * Binds ThreeServerBean teams into item_three_server RecyclerView cards. Each card shows a
 * circular team picture with an avatar fallback, the team name, a joined member line and a
 * two-colour signed-up count. Taps on the card body are passed, with the bean and its position, to
 * the Callback set through setCallback, which is read at click time.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.ThreeServerBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

/**
 * 三甲专家适配器
 */
public class ThreeServerListAdapter extends CommBaseRecyclerViewAdapter<ThreeServerBean> {

    private Callback mCallback;

    public ThreeServerListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_three_server;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, ThreeServerBean data, int position) {
        PhotoGlideUtil.loadCircleImage(mContext, data.getTeamPic(), R.drawable.avatar_server_team, (ImageView) holder.getView(R.id.ivHeadTSI));
        holder.setText(R.id.tvNameITS ,data.getTeamName());
        // Each professor is followed by "、", then come the general practitioner, "、" and the
        // health manager; professors [A, B], practitioner C and manager D give "A、B、C、D". With no
        // professors the line starts with the practitioner.
        StringBuilder builder = new StringBuilder();
        for(String professor:data.getProfessor()){
            builder.append(professor).append("、");
        }
        builder.append(data.getGeneralPractitioner()).append("、");
        builder.append(data.getHealthManager());
        holder.setText(R.id.tvTeamMemberITS, builder.toString());
        TextView tvRegistrationCount = (TextView) holder.getView(R.id.tvvRegistrationCountITS);
        // Html.fromHtml colours the number orange and the unit "人" grey, so a sign count of 12
        // shows an orange "12" followed by a grey "人".
        tvRegistrationCount.setText(Html.fromHtml("<font color='#fd7540'>"+data.getSignNumber() + "</font><font color='#999999'>人</font>"));

        holder.getView(R.id.llITS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null){
                    // The position passed is the one captured when this card was bound.
                    mCallback.callback(data, position);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback{
        void callback(ThreeServerBean threeServerBean, int pos);
    }

}
