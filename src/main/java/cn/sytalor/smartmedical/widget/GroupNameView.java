package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.List;

/**
 * 分组名：a field for a contact's group, offering the user's groups as it is typed (or tapped) and
 * taking a new name too.
 */
public class GroupNameView extends AutoCompleteTextView {

    public GroupNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(0);
        setSingleLine(true);
    }

    public void setGroupList(List<String> groups) {
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, groups));
    }

    public void setGroupName(String name) {
        setText(name);
    }

    /** The group typed or chosen, or null for none. */
    public String getGroupName() {
        String name = getText().toString().trim();
        return name.length() == 0 ? null : name;
    }
}
