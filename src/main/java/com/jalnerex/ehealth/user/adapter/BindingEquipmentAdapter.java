/*
 * Lists bound devices with a name and serial number per row, each row having an unbind button. The
 * class is abstract: a subclass supplies deleteEquipment, which the button calls with that row's
 * serial number. It keeps a reference to the caller's list and reads it by position on every bind.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.BindingEquipment;

import java.util.List;

public abstract class BindingEquipmentAdapter extends BaseAdapter {
    public static final String action = "unbinding.success.action";

    private List<BindingEquipment> mEquipments;
    private Context mContext;
    private LayoutInflater mInflater;

    public BindingEquipmentAdapter(Context context, List<BindingEquipment> list) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mEquipments = list;
    }

    @Override
    public int getCount() {
        return mEquipments.size();
    }

    @Override
    public Object getItem(int position) {
        // An index at or past the end returns null instead of throwing; a negative index still
        // reaches List.get.
        if (position < mEquipments.size()) {
            return mEquipments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so the layout params of the row's root are not resolved
            // against the list.
            view = mInflater.inflate(R.layout.binding_equipment_list_item, null);
            holder = new ViewHolder();
            holder.equipName = (TextView) view.findViewById(R.id.equipment_entername);
            holder.equipType = (TextView) view.findViewById(R.id.equipment_entertype);
            holder.testItem = (TextView) view.findViewById(R.id.test_enteritem);
            holder.serialNum = (TextView) view.findViewById(R.id.serial_enternum);
            holder.unbinding = (Button) view.findViewById(R.id.unbinding_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BindingEquipment equipment = (BindingEquipment) mEquipments.get(position);
        holder.equipName.setText(equipment.getEquipType());
        holder.serialNum.setText(equipment.getEqipmentSn());
        // A new listener is set on every bind so that a recycled row acts on the equipment it now
        // shows, captured in the final local.
        holder.unbinding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The serial number is what is passed as the id.
                deleteEquipment(equipment.getEqipmentSn());
            }
        });
        return view;
    }

    /**
     * Hook the subclass implements to do the actual unbinding.
     */
    public abstract void deleteEquipment(String id);

    class ViewHolder {
        TextView equipName;        //设备名称
        TextView equipType;        //设备类型
        TextView testItem;        //设备检测项目
        TextView serialNum;        //设备序列号
        Button unbinding;        //解除绑定
    }

}
