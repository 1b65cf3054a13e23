/*
 * Form for adding a family member or, when the "isChange" extra is true, editing an existing one.
 * initView prefills the fields from the intent extras in edit mode and wires the "确定" button. That
 * button runs checkInfoIsRight and, if the input passes, addOrModifyFamilyMemberInfo, which posts
 * BindFamilyMember with the operation code, the member id, the form values and the "PORTAL_ID"
 * preference. The relation is picked in SelectRelationAty under request code SELECT_RELATION and
 * written back in onActivityResult. The screen then closes with RESULT_OK when the reply's "code"
 * is "0" and RESULT_CANCELED on other codes or a failed request.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.BindFamilyMember;
import com.jalnerex.ehealth.user.utils.IDCardUtils;

import org.json.JSONObject;

public class SetFamilyInformationActivity extends BaseActivity
{
	/**
	 * Operation codes sent as the first BindFamilyMember argument: 1 when adding, 2 when editing.
	 */
	private static final int CREATE_FAMILY_MEMBER = 1;
	private static final int CHANGE_FAMILY_MEMBER = 2;
	/**
	 * Request code that onActivityResult matches to recognise a result coming back from
	 * SelectRelationAty.
	 */
	private static final int SELECT_RELATION = 10;

	EditText etFamilyName, etFamilyPhone, etFamilyIDCard;
	TextView tvRelationSetFamily;
	CheckBox btnNotifySFIAty;

	/**
	 * Set to true by mTextWatcher and by a returned relation pick.
	 */
	private boolean isModified = false;
	private boolean isChange = false;
	/**
	 * Only assigned in edit mode; in add mode an empty string is sent in its place.
	 */
	private String MemberId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_family_information);
	}

	@Override
	public void initViewIds()
	{
		super.initViewIds();

		etFamilyName = (EditText) findViewById(R.id.etFamilyName);
		tvRelationSetFamily = (TextView) findViewById(R.id.tvRelationSetFamily);
		btnNotifySFIAty = (CheckBox) findViewById(R.id.btnNotifySFIAty);
		etFamilyPhone = (EditText) findViewById(R.id.etFamilyPhone);
		etFamilyIDCard = (EditText) findViewById(R.id.etFamilyIDCard);
		// The current relation text is passed so SelectRelationAty can mark it; when the text is
		// empty no extra is added and that screen marks no row.
		findViewById(R.id.layoutFamilyRelationSetFamily).setOnClickListener((v) ->
		{
			Intent intent = new Intent(SetFamilyInformationActivity.this,
					SelectRelationAty.class);
			String relation = tvRelationSetFamily.getText().toString();
			if (relation.length() > 0)
			{
				intent.putExtra("relation", relation);
			}
			startActivityForResult(intent, SELECT_RELATION);
		});

	}

	@Override
	protected void initView()
	{
		Intent intent = getIntent();
		isChange = intent.getBooleanExtra("isChange", false);

		setTitle(isChange ? "修改家庭成员" : "添加家庭成员");
		if (isChange)
		{
			String relation = intent.getStringExtra("relation");
			String name = intent.getStringExtra("name");
			String phone = intent.getStringExtra("phone");
			String idCard = intent.getStringExtra("IdCard");
			etFamilyName.setText(name);
			etFamilyPhone.setText(phone);
			etFamilyIDCard.setText(idCard);
			// The relation view is made visible only when a relation was passed in; otherwise it
			// keeps its layout visibility until a relation is picked.
			if (relation != null && relation.length() > 0)
			{
				tvRelationSetFamily.setVisibility(View.VISIBLE);
				tvRelationSetFamily.setText(intent.getStringExtra("relation"));
			}
			btnNotifySFIAty.setChecked(intent.getBooleanExtra("isNotify", false));
			MemberId = intent.getStringExtra("MemberId");
		}

		showBtnRightOne("确定", new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (checkInfoIsRight())
				{
					addOrModifyFamilyMemberInfo();
				}
			}
		});
	}

	/**
	 * Checks the form in order and stops at the first failure with one toast. The name is required
	 * and limited to 6 characters after trimming. The ID card is only validated when it is not
	 * empty. The phone is required and must pass StringUtils.checkPhoneNum. Example: a 7-character
	 * name fails at the length check before the phone is looked at. The relation is not checked
	 * here.
	 */
	private boolean checkInfoIsRight()
	{
		String name = etFamilyName.getText().toString().trim();
		String phone = etFamilyPhone.getText().toString().trim();
		String idCard = etFamilyIDCard.getText().toString().trim();
		if (name.length() == 0)
		{
			showShortToast("请输入姓名");
			return false;
		}

		if (name.length() > 6)
		{
			showShortToast("姓名最长不能超过6个字符");
			return false;
		}

		if (!TextUtils.isEmpty(idCard))
		{
			IDCardUtils idCardUtils = new IDCardUtils();
			if (!idCardUtils.IDCardValidate(idCard))
			{
				showShortToast("请输入合法的身份证号码！");
				return false;
			}
		}

		if (phone.length() == 0)
		{
			showShortToast("请输入手机号");
			return false;
		}
		else
		{
			if (!StringUtils.checkPhoneNum(phone))
			{
				showShortToast(getResources().getString(
						R.string.toast_phone_num_error));
				return false;
			}
		}
		return true;
	}

	private void addOrModifyFamilyMemberInfo()
	{
		// The relation is read from the text view, so an empty string is sent if none was ever
		// picked.
		String relation = tvRelationSetFamily.getText().toString().trim();
		String name = etFamilyName.getText().toString().trim();
		String phone = etFamilyPhone.getText().toString().trim();
		String idCard = etFamilyIDCard.getText().toString().trim();
		AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(
				this, true);
		BindFamilyMember bindFamilyMember = new BindFamilyMember(
				isChange ? CHANGE_FAMILY_MEMBER : CREATE_FAMILY_MEMBER,
				isChange ? MemberId : "", name,
				phone, relation, SharedPreferenceUtil.getString(
				"PORTAL_ID", ""),
				btnNotifySFIAty.isChecked() ? "1" : "0", idCard);
		httpClient.httpPost("/ehealth.portalapi/api/User/BindFamilyMember", bindFamilyMember);
		httpClient.setOnResultListener(new AsyncHttpClientUtils.PostResultListener()
		{
			@Override
			public void onResult(boolean isSuccess, String content,
								 AsyncHttpClientUtils.PagingResult PagingResult)
			{
				String fail_text = isChange ? "修改家庭成员用户信息失败！" : "添加家庭成员失败！";
				if (isSuccess)
				{
					try
					{
						JSONObject jobj = new JSONObject(content);
						String resultCode = jobj.optString("code");
						// This reply is judged by its "code" field; "0" means success and the
						// caller receives RESULT_OK.
						if ("0".equals(resultCode))
						{
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}
						else
						{
							showShortToast(fail_text);
							Intent intent = new Intent();
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}
					catch (Exception e)
					{
						// A reply that cannot be parsed only shows a toast and leaves the form
						// open, unlike the other failure paths, which close the screen.
						showShortToast(fail_text);
					}
				}
				else
				{
					showShortToast(fail_text);
					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Marks the form as edited on each text change.
	 */
	private TextWatcher mTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence text, int start, int before,
								  int count)
		{
			isModified = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			isModified = true;
		}
	};

	@Override
	protected void initListener()
	{

		// Reads the extra again instead of using the field, so the result does not depend on
		// whether initView has already run.
		boolean isChange = getIntent().getBooleanExtra("isChange", false);
		if (isChange)
		{
			// Only the phone and name fields are watched; edits to the ID card do not set
			// isModified.
			etFamilyPhone.addTextChangedListener(mTextWatcher);
			etFamilyName.addTextChangedListener(mTextWatcher);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns early and leaves the shown relation unchanged.
		if (resultCode != RESULT_OK)
		{
			return;
		}

		if (requestCode == SELECT_RELATION)
		{
			// SelectRelationAty always returns RESULT_OK with an intent carrying a "relation"
			// bundle entry, so data and its extras are present on this path.
			String relation = data.getExtras().getString("relation");
			isModified = true;
			tvRelationSetFamily.setText(relation);
			tvRelationSetFamily.setVisibility(View.VISIBLE);
		}
	}
}
