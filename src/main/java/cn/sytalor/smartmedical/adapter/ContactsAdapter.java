/*
 * Binds a list of contact maps to item_chat2_contact rows. Each row shows the map's "name" as text
 * and loads the "url" avatar through ImageLoader, with the default avatar drawable as fallback.
 * The list is held by reference, so the caller changes it and then notifies the adapter; row ids
 * are positions.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人: one row a contact (map keys "jid", "name", "url" the avatar address), to pick one.
 */
public class ContactsAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, Object>> contacts;

    public ContactsAdapter(Context context, List<HashMap<String, Object>> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated, without a parent, only when there is none to recycle; a recycled
            // row has every field rebound below.
            view = View.inflate(context, R.layout.item_chat2_contact, null);
        }
        HashMap<String, Object> contact = contacts.get(position);
        ((TextView) view.findViewById(R.id.chat2_contact_name)).setText(String.valueOf(contact.get("name")));
        // A missing "url" reaches ImageLoader as null rather than the text "null" that
        // String.valueOf would give; the name above does show "null" when the name key is missing.
        Object url = contact.get("url");
        ImageLoader.display((ImageView) view.findViewById(R.id.chat2_contact_avatar), url == null ? null : url.toString(),
                R.drawable.chat2_avatar_default);
        // The check mark is hidden on every bind, so a recycled row never shows one.
        view.findViewById(R.id.chat2_contact_check).setVisibility(View.GONE);
        return view;
    }
}
