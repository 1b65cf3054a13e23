/*
 * Lists roster contacts from ContactProvider sorted by alias and returns the tapped one to the
 * caller as an activity result. loadContacts copies each row into a map with jid, name and url
 * keys. onItemClick reads that map back by position, so the displayed order and members must stay
 * in step. The result also carries a data string built from the health-record extras that the
 * caller supplied.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.ContactsAdapter;
import cn.sytalor.smartmedical.db.ContactProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class ContactsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@InjectView(R.id.cluster_member_lv)
	ListView memberListView;

	ArrayList<HashMap<String, Object>> members;
	ContactsAdapter memberAdapter;

	List<String> selectedHealthRecords;

	private static final String[] CONTACT_PROJECTION = new String[]{"_id","jid","alias",
		"status_mode","status_message","group_name",
		"last_message","avatar_url"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cluster_member);
		setTitle("联系人");

		members = new ArrayList<HashMap<String, Object>>();

		this.setupViews();

		this.loadContacts();
	}

	/**
	 * 加载联系人
	 */
	private void loadContacts(){
		Cursor cursor = getContentResolver().query(ContactProvider.CONTENT_URI, CONTACT_PROJECTION, null, null, "alias");
		int jidIdx = cursor.getColumnIndex("jid");  
		int aliasIdx = cursor.getColumnIndex("alias");  
		int avatarIdx = cursor.getColumnIndex("avatar_url");  

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			HashMap<String, Object> member = new HashMap<String, Object>();
			String jid = cursor.getString(jidIdx);
			String alias = cursor.getString(aliasIdx);
			String avatar = cursor.getString(avatarIdx);
			// A missing or empty alias falls back to the jid, so name is never empty in the maps.
			// One fixed alias is excluded before a row is added.
			if((null == alias)||(alias.length() == 0)){
				alias = jid;
			}
			// 过滤客服联系人
			if(!alias.equals("景医卫客服")){
				member.put("jid", jid);
				member.put("name", alias);
				member.put("url", avatar);
				members.add(member);
			}
			cursor.moveToNext();
		}
		cursor.close();  

		// The adapter is built over members itself, so a position in onItemClick indexes the same
		// list that is shown.
		memberAdapter = new ContactsAdapter(this, members);
		memberListView.setAdapter(memberAdapter);
	}

	private void setupViews() {
		showQuickNavBtn.setVisibility(View.GONE);
		goto_btn.setVisibility(View.GONE);

		memberListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The launching intent is reused as the result, so its original extras go back too and are
		// overwritten where keys match. Because intent and getIntent() are the same object, the
		// type read below must stay before the type extra is replaced.
		Intent intent = getIntent();
		intent.putExtra("jid", "" + members.get(position).get("jid"));
		String data = "";
		String type = getIntent().getStringExtra("type");
		// Requires a type extra. Any value other than share takes the list branch.
		if (type.equals("share")) {
			intent.putExtra("type", "specials");
			intent.putExtra("share_type",
					getIntent().getStringExtra("share_type"));
			data = getIntent().getStringExtra("healthRecordsId");
		} else {
			intent.putExtra("type", "special");
			selectedHealthRecords = getIntent().getStringArrayListExtra(
					"healthRecordsId");
			System.out.println("arrayList:::::::::::::"
					+ selectedHealthRecords.toString());
			// Each record is a comma-separated string. The first record's field 0 leads, then
			// field 1 of each record follows, joined by ';', and the last record adds its field 2.
			// For ["u,r1,x", "u,r2,y"] data is "u,r1;r2,y", and a single "u,r1,x" gives "u,r1,x".
			// An empty list leaves data empty. The last record needs three fields and the others
			// need two.
			for (int i = 0; i < selectedHealthRecords.size(); i++) {
				String healthRecord = selectedHealthRecords.get(i).toString();
				String[] strArr = healthRecord.split(",");

				if (i == 0) {
					data = data + strArr[0] + ",";
				}
				if (i == selectedHealthRecords.size() - 1) {

					data = data + strArr[1] + "," + strArr[2];
				} else {
					data = data + strArr[1] + ";";
				}
			}
		}
		System.out.println("str:::::::::::::" + data);
		intent.putExtra("data", data);
		intent.putExtra("name", "" + members.get(position).get("name"));
		intent.putExtra("url", "" + members.get(position).get("url"));
		intent.putExtra("id", getIntent().getIntExtra("id", 0));
		setResult(RESULT_OK, intent);
		finish();
	}
}
