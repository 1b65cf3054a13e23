/*
 * Lists the devices bound to the current user and lets one be unbound. initView adds an add-device
 * button to the title bar, requests the list from the server, registers a receiver, prebuilds the
 * unbind dialog and attaches the adapter. Server callbacks store the response in a field and post
 * message 1 (list loaded) or message 2 (unbind done) to handler. handler then updates
 * equipmentList, the list the adapter also reads, and refreshes the view. The dialog's confirm
 * button calls unbindEquipment with unbindEquipmentNo, and returning while
 * AddEquipmentActivity.pendingScan is set reloads the list.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.EquipmentAdapter;
import cn.sytalor.smartmedical.protocol.bean.BindingEquipment;
import cn.sytalor.smartmedical.protocol.client.ProtocolCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.SearchDeviceManage;
import cn.sytalor.smartmedical.protocol.platform.SearchDeviceManage.SearchDeviceManageResponse;
import cn.sytalor.smartmedical.protocol.platform.UnbindingEquipment;
import cn.sytalor.smartmedical.protocol.platform.UnbindingEquipment.UnbindingEquipmentResponse;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 绑定设备列表
 *
 */
public class BindingEquipmentActivity extends BaseActivity {

    /**
     * Created once in initView and handed to the adapter. It is only cleared, refilled or trimmed
     * in place, so the adapter keeps seeing the same list.
     */
    List<BindingEquipment> equipmentList;
    Button addEquipmentButton;
    
    // unbinding 
    boolean isUnbinding;
    String unbindEquipmentNo;
    /**
     * The index removed from equipmentList when message 2 arrives, so it must still point at the
     * unbound row at that time.
     */
    int unbindPosition;
    
    private View unbindDialogView;
    
    Dialog unbindDialog;
    TextView unbindMessageText;
    private Button unbindConfirmButton ;


    // componemt
    private ListView equipmentListView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_equipment);
        initView();
    }

    EquipmentAdapter equipmentAdapter;
    boolean needRefresh = true;
    SearchDeviceManageResponse searchResponse = null;
    UnbindingEquipmentResponse unbindingResponse = null;
    
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // A null stored response means no successful load has happened yet, so the message
                // is ignored.
                if (searchResponse != null) {
                    equipmentList.clear();
                    equipmentList.addAll((List<BindingEquipment>)msg.obj);
                    equipmentAdapter.notifyDataSetChanged();
                }
                break;
                
            case 2: // unbindingequipment
                if (unbindingResponse != null) {
                    equipmentList.remove(unbindPosition);
                    equipmentAdapter.notifyDataSetChanged();
                    Toast.makeText(BindingEquipmentActivity.this,unbindingResponse.getReason(), Toast.LENGTH_SHORT).show();
                    // Announces the unbind with a broadcast and clears the add screen's pending
                    // flag, so the next onResume does not reload the list.
                    sendBroadcast(new Intent("unbinding.success.action"));
                    AddEquipmentActivity.pendingScan = false;
                }
                
            default:
                break;
            }
        }

    };

    private void initView() {
        setTitle(R.string.personal_center_binding_equipment);
    
        addEquipmentButton = new Button(this);
        addEquipmentButton.setBackgroundResource(R.drawable.add_equipment_selector);
        // Copies the quick-nav button's params so the new button matches its size. Index 0 places
        // it first among the title buttons.
        addEquipmentButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
        titleBtns.addView(addEquipmentButton, 0);
        addEquipmentButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(AddEquipmentActivity.class);
                
            }
        });
        
        equipmentList = new ArrayList<BindingEquipment>();
        
        loadDeviceList();
        
    IntentFilter unbindingSuccessIntentFilter = new IntentFilter("unbinding.success.action");
    // This receiver is unregistered in onDestroy before super.onDestroy runs.
    registerReceiver(unbindingSuccessReceiver, unbindingSuccessIntentFilter);
    
    unbindDialogView = this.getLayoutInflater().inflate(R.layout.unbinding_success_dialog, null);
    unbindMessageText = (TextView) unbindDialogView.findViewById(R.id.show_text);
    
    unbindConfirmButton = (Button) unbindDialogView.findViewById(R.id.yes);
    unbindConfirmButton.setOnClickListener(unbindConfirmListener);
    createUnbindDialog();
        
        // equemnt list
        equipmentListView = (ListView) findViewById(R.id.bingding_equipment_list);
        equipmentAdapter = new EquipmentAdapter(this, equipmentList);
        equipmentListView.setAdapter(equipmentAdapter);   
        
    }
    
    
    
    @Override
    protected void onDestroy() {
        unregisterReceiver(unbindingSuccessReceiver);
        super.onDestroy();
    }
    
    private View.OnClickListener unbindConfirmListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Dismisses the dialog only if it is showing, then sends the unbind request either
            // way.
            if (unbindDialog.isShowing()) {
                unbindDialog.dismiss();
            }

            unbindEquipment(unbindEquipmentNo);
        }
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        // pendingScan is a static flag on AddEquipmentActivity. While it is true the list reloads
        // on each resume, and message 2 resets it.
        if(AddEquipmentActivity.pendingScan){
            loadDeviceList();
        }
    }

    /**
     * 取绑定列表
     */
    private void loadDeviceList() {
        ProtocolClient client = new ProtocolClient(BindingEquipmentActivity.this);
        client.addRequest("/chims/servlet/searchDeviceManageList",
                new SearchDeviceManage(PreferenceUtil.getString("USER_ID", "")));
        client.startRequest(new ProtocolCallback.UnitCallback<SearchDeviceManageResponse>() {

            @Override
            public void callback(SearchDeviceManageResponse response, Exception exception) {
                if (exception != null) {
                    Toast.makeText(BindingEquipmentActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                        // Kept so handleMessage can check that a response arrived. The device list
                        // itself travels in msg.obj.
                        searchResponse = response;
                        Message msg = handler.obtainMessage(1);
                        msg.obj = response.getMyBindingEquipment();
                        handler.sendMessage(msg);
                }
            }
        });

    }
    
    
    BroadcastReceiver unbindingSuccessReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * 解除绑定
     */
    final void unbindEquipment(String equipmentCode) {
        ProtocolClient client = new ProtocolClient(BindingEquipmentActivity.this);
        client.addRequest("/chims/servlet/pcArReBindDeviceManage",
                new UnbindingEquipment(PreferenceUtil.getString("USER_ID", ""), equipmentCode));
        client.startRequest(new ProtocolCallback.UnitCallback<UnbindingEquipmentResponse>() {

            @Override
            public void callback(UnbindingEquipmentResponse response, Exception exception) {
                if (exception != null) {
                    Toast.makeText(BindingEquipmentActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    unbindingResponse = response;
                        // Message 2 carries no payload. The handler reads the reason from
                        // unbindingResponse and the row to remove from unbindPosition.
                        Message msg = handler.obtainMessage(2);
                        handler.sendMessage(msg);
                }
            }
        });

    }
    
    private void createUnbindDialog() {
        // Built once from the prepared view, whose confirm listener is already attached, and the
        // same dialog instance is reused for every unbind.
        unbindDialog = new AlertDialog.Builder(this).setView(unbindDialogView).create();
    }
}
