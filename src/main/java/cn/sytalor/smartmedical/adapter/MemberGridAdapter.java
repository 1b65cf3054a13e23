package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.AvatarUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 群成员: the members of a group in a grid, each its avatar and name (map keys "image_url", the
 * member's jid, and "name_tv", his name; the jid's name part when he has none).
 */
public class MemberGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, Object>> members;

    public MemberGridAdapter(Context context, List<HashMap<String, Object>> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_chat2_member, null);
        }
        String jid = String.valueOf(members.get(position).get("image_url"));
        String name = members.get(position).get("name_tv") == null ? "" : String.valueOf(members.get(position).get("name_tv"));
        ((TextView) view.findViewById(R.id.chat2_member_name)).setText(name.length() > 0 ? name : nameOf(jid));
        Bitmap avatar = AvatarUtil.loadAvatar(context, jid, false);
        ImageView avatarView = (ImageView) view.findViewById(R.id.chat2_member_avatar);
        if (avatar != null) {
            avatarView.setImageBitmap(avatar);
        } else {
            avatarView.setImageResource(R.drawable.chat2_avatar_default);
        }
        return view;
    }

    /** A room occupant "room@conference.host/nick" is named by his nick, a user by his account. */
    static String nameOf(String jid) {
        int slash = jid.indexOf('/');
        return slash != -1 ? jid.substring(slash + 1) : jid.split("@")[0];
    }
}
