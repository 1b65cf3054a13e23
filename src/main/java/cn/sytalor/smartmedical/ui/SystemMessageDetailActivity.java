/*
 * Shows one system message, found by the "id" intent extra. loadMessage binds the views, reads the
 * row from SystemMessageProvider, then branches on the stored type. Type 1000002 goes to
 * showMessageWithActions, which may show dealButton and bind a click listener chosen from the
 * semicolon-separated tag_id. Type 1000010 parses tag_id as JSON into a DoctorAdviceBean and fills
 * the advice block. Other types show title, date and body. The body goes to the TextView when it
 * has no "<" and to the WebView otherwise, hiding the other view. isViewActionRequired uses
 * dbOptionHelper to pick the button text.
 */
package cn.sytalor.smartmedical.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.protocol.net.JsonUtil;
import cn.sytalor.smartmedical.protocol.bean.DoctorAdviceBean;
import cn.sytalor.smartmedical.util.DateUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.inject.Inject;

/**
 * 系统消息详情页面
 */
public class SystemMessageDetailActivity extends BaseActivity {

	TextView titleView;
	TextView dateView;
	TextView contentView;

	WebView webView;
	/**
	 * Injected by Guice. Used only by isViewActionRequired to look up the stored record for an id.
	 */
	@Inject
	DBOptionHelper dbOptionHelper;

	TextView dealButton;

	View docAdviceContainer;
	TextView docAdviceContentView;
	TextView docNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_message_detail_activity_layout);
		setTitle(R.string.system_mssage_activity_title);
		loadMessage();
	}

	private void loadMessage() {
		titleView = (TextView) findViewById(R.id.msg_title);
		dateView = (TextView) findViewById(R.id.msg_date);
		contentView = (TextView) findViewById(R.id.msg_content);
		webView = (WebView) findViewById(R.id.systemMsgWebView);

		dealButton = (TextView) findViewById(R.id.deal_btn);
		docAdviceContainer = findViewById(R.id.doc_advice_container);
		docAdviceContentView = (TextView) findViewById(R.id.doc_advice_content);
		docNameView = (TextView) findViewById(R.id.doc_name);

		String messageID = getIntent().getStringExtra("id");
		// A missing or empty id shows a toast and finishes without querying.
		if (TextUtils.isEmpty(messageID)) {
			ToastUtil.show(this,
					getString(R.string.toast_system_mssage_params_error));
			defaultFinish();
		} else {

			String dateText = "";
			String title = "";
			String message = "";
			String tagId = "";
			// If no row matches, type stays -1 and the strings stay empty, so the final else
			// branch shows a blank title, date and body.
			int messageType = -1;
			Cursor cursor = getContentResolver().query(
					SystemMessageProvider.CONTENT_URI, null, "_id=?",
					new String[] { messageID }, null);

			if (cursor.moveToFirst()) {
				messageType = cursor.getInt(cursor.getColumnIndex("type"));
				tagId = cursor.getString(cursor.getColumnIndex("tag_id"));
				title = cursor.getString(cursor.getColumnIndex("title"));
				message = cursor.getString(cursor.getColumnIndex("message"));
				// Unlike the other columns, date uses getColumnIndexOrThrow, so a missing date
				// column throws here.
				long time = cursor.getLong(cursor
						.getColumnIndexOrThrow("date"));

				// A time of 0 or less leaves the date text empty.
				if (time > 0) {
					dateText = DateUtil.formatTime(time);
				}
			}
			// The values are already copied into locals, so the cursor can close before any view
			// work.
			cursor.close();

			if (messageType == 1000002) {
				showMessageWithActions(tagId, title, message, dateText);
			} else if (messageType == 1000010) {
				// For this type tag_id holds JSON, not the id;type list. The window title gets the
				// row title, while titleView gets the bean's result title.
				DoctorAdviceBean bean = (DoctorAdviceBean) JsonUtil.fromJson(tagId,
						DoctorAdviceBean.class);
				setTitle(title);
				setDateText(dateText);
				setTitleText(bean.getResultTitle());
				setPlainContent(bean.getResultContent());

				docAdviceContainer.setVisibility(View.VISIBLE);
				String docAdviceTitle = getString(R.string.doc_advice_title);
				SpannableString spannableString = new SpannableString(
						docAdviceTitle + " " + bean.getAlarmValue());
				// The image span covers only the characters of docAdviceTitle. With a 4-character
				// title it spans 0 to 4, leaving the space and alarm value as text.
				spannableString.setSpan(new ImageSpan(this, R.drawable.doc_advice, ImageSpan.ALIGN_BOTTOM), 0,
						docAdviceTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				docAdviceContentView.setText(spannableString);

				docNameView.setText(bean.getDoctorName());

			} else {
				setTitleText(title);
				setDateText(dateText);
				// Any "<" anywhere counts as HTML, so "a<b" goes to the WebView.
				if (message.indexOf("<") == -1) {// 非html
					setPlainContent(message);
				} else {
					setHtmlContent(message);
				}
			}
		}
	}

	// 显示消息并按类型绑定处理按钮
	private void showMessageWithActions(String tagId, String title,
			String message, String dateText) {
		setTitleText(title);
		setDateText(dateText);
		if (message.indexOf("<") == -1) {// 非html
			setPlainContent(message);
		} else {
			setHtmlContent(message);
		}

		if (TextUtils.isEmpty(tagId)) {
			return;
		}

		// Expected form is id;type;sfzh;code. For "12;2;x;y": id "12", type "2", hasSfzh true, and
		// hasCode true below.
		String[] params = tagId.split(";");// 0 id 1 类型
		// With fewer than two fields only the content is shown and the button keeps its layout
		// state.
		if (params.length < 2) {
			return;
		}

		boolean hasSfzh = false;
		if (params.length >= 3) {
			hasSfzh = !TextUtils.isEmpty(params[2]);
		}

		// A whitespace-only id passes this check and becomes "" after trim.
		if (TextUtils.isEmpty(params[0])) {
			return;
		}

		String id = params[0].trim();
		boolean viewRequried = isViewActionRequired(id);
		if (viewRequried) {
			dealButton.setText(R.string.zzjt_mssage_view_btn_text);
		} else {
			dealButton.setText(R.string.zzjt_mssage_deal_btn_text);
		}
		// The button becomes visible before the type is checked. For types other than 1, 2, 3, 6,
		// 7 and 8 it shows with no listener set here.
		dealButton.setVisibility(View.VISIBLE);

		// Type 1 passes hasSfzh into the listener's viewAction parameter.
		if (params[1].trim().equals("1")) {
			bindActionForType1(id, hasSfzh);
		} else if (params[1].trim().equals("2")) {
			boolean hasCode = false;
			if (params.length >= 4) {
				hasCode = !TextUtils.isEmpty(params[3]);
			}

			// Type 2 gets a view action only when a non-empty fourth field is present and the
			// stored record requires viewing.
			if (hasCode && viewRequried) {
				bindActionForType2(id, true);
			} else {
				bindActionForType2(id, false);
			}
		} else if (params[1].trim().equals("3")) {
			bindActionForType3(id, hasSfzh);
		}

		else if (params[1].trim().equals("6")) {
			bindActionForType6(id, hasSfzh);
		} else if (params[1].trim().equals("7")) {
			bindActionForType7(id, hasSfzh);
		} else if (params[1].trim().equals("8")) {
			bindActionForType8(id, hasSfzh);
		}
	}

	private void bindActionForType3(String id, boolean hasSfzh) {
		dealButton.setOnClickListener(new ClickListenerType3(this, hasSfzh, id));
	}

	private void bindActionForType8(String id, boolean hasSfzh) {
		dealButton.setOnClickListener(new ClickListenerType8(this, hasSfzh, id));
	}

	private void bindActionForType7(String id, boolean hasSfzh) {
		dealButton.setOnClickListener(new ClickListenerType7(this, hasSfzh, id));
	}

	private void bindActionForType6(String id, boolean hasSfzh) {
		dealButton.setOnClickListener(new ClickListenerType6(this, hasSfzh, id));
	}

	private void bindActionForType2(String id, boolean viewAction) {
		dealButton.setOnClickListener(new ClickListenerType2(this, viewAction,
				id));
	}

	private void bindActionForType1(String id, boolean viewAction) {
		dealButton.setOnClickListener(new ClickListenerType1(this, viewAction,
				id));
	}

	private boolean isViewActionRequired(String id) {

		// True when a stored record exists with a non-empty sfzh. For zztjMessageType "2" it also
		// needs a non-empty code, e.g. sfzh "x", type "2", code "" gives false and the deal text.
		ZztjEntity entity = dbOptionHelper.getZztjInfoById(id);

		if (entity != null && !TextUtils.isEmpty(entity.sfzh)) {
			if (entity.zztjMessageType.equals("2")) {
				return !TextUtils.isEmpty(entity.code);
			}
			return true;
		}

		return false;
	}

	private void setTitleText(String text) {
		titleView.setText(text);
	}

	private void setDateText(String text) {
		dateView.setText(text);
	}

	private void setPlainContent(String text) {
		// Only one of contentView and webView is visible at a time; setHtmlContent does the
		// reverse.
		contentView.setText(text);
		webView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	private void setHtmlContent(String text) {
		// Loaded with no base URL, as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		contentView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

}
