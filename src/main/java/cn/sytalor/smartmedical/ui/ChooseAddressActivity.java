/*
 * Shows the user's receiver addresses in a list fetched from the server, with a title-bar button
 * for adding a new one. Loading sends a request whose callback receives this activity, and
 * updateAdapter rebuilds the list adapter from receiverList. When needsRefresh is true, onResume
 * fetches the list again and clears the flag.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.ReceiverAddressAdapter;
import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetReceiverInfoList;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseActivity {
    List<ReceiverInfoBean> receiverList;
    private ListView addressListView;
    private ReceiverAddressAdapter addressAdapter;
    Button addButton;
    /**
     * Package-private so other classes in the package can ask for a reload; onResume acts on it
     * once and then resets it.
     */
    boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);
        initViews();
        loadReceiverList();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        this.setTitle(R.string.account_management_choose_address);
        addButton = new Button(this);
        addButton.setBackgroundResource(R.drawable.address_management_selector);
        // Copies the quick navigation button's layout params so the new button gets the same size.
        addButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
        titleBtns.addView(addButton, 0);
        addButton.setOnClickListener(new AddAddressClickListener(this));
        addressListView = (ListView) findViewById(R.id.address_management_list);
        receiverList = new ArrayList<>();
        addressListView.setOnItemClickListener(new AddressItemClickListener(ChooseAddressActivity.this));
    }

    /**
     * A fresh adapter is built each time instead of notifying the old one, so the ListView
     * reflects the current contents of receiverList.
     */
    final void updateAdapter() {
        addressAdapter = new ReceiverAddressAdapter(this, receiverList);
        addressListView.setAdapter(addressAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            loadReceiverList();
            needsRefresh = false;
        }
    }

    private void loadReceiverList() {
        ProtocolClient requestClient = new ProtocolClient(this);
        String url = "/hrs/servlet/getReceiverInfoList";
        GetReceiverInfoList message = new GetReceiverInfoList(20, 1);
        requestClient.sendRequest(url, message);
        requestClient.setOnResponseListener(new ReceiverListCallback(ChooseAddressActivity.this));
    }
}
