/*
 * Lists the user's delivery addresses and lets an entry be modified or deleted through two dialogs
 * opened from a long-press listener. onCreate adds an add button to the title bar, builds the list
 * and both dialogs from inflated layouts, and then requests the address list. The reply goes to a
 * callback built with this activity, and setupAdapter binds receiverInfos to the list. All dialog
 * buttons share one click listener. deleteAddress removes the entry at selectedPosition, and
 * onResume reloads the list when EditAddressActivity.showDefaultAddress is set.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.AddressAdapter;
import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;
import cn.sytalor.smartmedical.protocol.client.RequestClient;
import cn.sytalor.smartmedical.protocol.platform.DeleteAddress;
import cn.sytalor.smartmedical.protocol.platform.GetReceiverInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理
 */
public class AddressManagementActivity extends BaseActivity {

	private ListView addressListView;
	List<ReceiverInfoBean> receiverInfos;
	private AddressAdapter addressAdapter;
	Button	addAddressButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_management);
		setupViews();
		loadAddressList();
	}

	private void setupViews() {
		setTitle(R.string.account_management_address_management);
		
		addAddressButton = new Button(this);
		addAddressButton.setBackgroundResource(R.drawable.address_management_selector);
		// The new button copies the layout params of the inherited quick-navigation button so the
		// two match. Adding it at index 0 places it first among titleBtns' children.
		addAddressButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
		titleBtns.addView(addAddressButton,0);
		addAddressButton.setOnClickListener(new AddAddressClickListener(this));
		
		addressListView = (ListView) findViewById(R.id.address_management_list);
		receiverInfos = new ArrayList<ReceiverInfoBean>();

		addressListView.setOnItemLongClickListener(new AddressLongClickListener(this));

		LayoutInflater layoutInflater = getLayoutInflater();
		// The dialog layouts are inflated without a parent, because they are handed to
		// AlertDialog.Builder as dialog content.
		modifyView = layoutInflater.inflate(R.layout.modify_address_layout, null);
		modifyButton = (TextView) modifyView.findViewById(R.id.modify);
		modifyButton.setOnClickListener(clickListener);
		deleteButton = (TextView) modifyView.findViewById(R.id.delete);
		deleteButton.setOnClickListener(clickListener);
		// Each dialog is created once here and reused for every long-pressed entry.
		createModifyDialog();

		deleteView = layoutInflater.inflate(R.layout.delete_dialog, null);
		deleteDialogTitle = (TextView) deleteView.findViewById(R.id.delete);
		deleteDialogTitle.setText("删除");
		messageView = (TextView) deleteView.findViewById(R.id.message);
		messageView.setText("您确定删除该地址吗?");
		messageView.setGravity(Gravity.CENTER);
		yesButton = (Button) deleteView.findViewById(R.id.yes);
		yesButton.setOnClickListener(clickListener);
		cancelButton = (Button) deleteView.findViewById(R.id.cancle);
		cancelButton.setOnClickListener(clickListener);
		
		createDeleteDialog();
	}

	final void setupAdapter() {
		// Each call creates a new adapter over the current receiverInfos list and sets it on the
		// list view.
		addressAdapter = new AddressAdapter(this, receiverInfos);
		addressListView.setAdapter(addressAdapter);
	}
	
	boolean needsLoad = true;

	@Override
	protected void onResume() {
		super.onResume();
		// This static flag is shared with EditAddressActivity. Clearing it after the reload keeps
		// later resumes from fetching the list again.
		if(EditAddressActivity.showDefaultAddress){
			loadAddressList();
			EditAddressActivity.showDefaultAddress = false;
		}
	}
	
	public static boolean isDirty = false;
	

	final void deleteAddress() {
		RequestClient request = new RequestClient(this);
		// 请求的URL
		request.setRequest("/hrs/servlet/deleteReceiverInfo", new DeleteAddress(receiverInfos.get(selectedPosition).getId()));
		// 请求动作
		request.send(new DeleteAddressCallback(this));
	}

	/**
	 * 获取收货地址列表
	 */
	final void loadAddressList() {
		RequestClient request = new RequestClient(this);
		// 请求的URL
		request.setRequest("/hrs/servlet/getReceiverInfoList", new GetReceiverInfoList(20, 1));
		// 请求动作
		request.send(new ReceiverInfoListCallback(this));
	}

	Dialog modifyDialog;
	Dialog deleteDialog;
	private View modifyView;
	private View deleteView;
	private TextView modifyButton;
	private TextView deleteButton;
	private TextView deleteDialogTitle;
	private TextView messageView;
	private Button yesButton;
	private Button cancelButton;

	private View.OnClickListener clickListener = new AddressDialogClickListener(this);
	int selectedPosition;

	private void createModifyDialog() {
		modifyDialog = new AlertDialog.Builder(this).setView(modifyView).create();
	}

	private void createDeleteDialog() {
		deleteDialog = new AlertDialog.Builder(this).setView(deleteView).create();
	}
}
