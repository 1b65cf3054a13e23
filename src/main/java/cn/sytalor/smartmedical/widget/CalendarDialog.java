/*
 * Builds a dialog in code with two DatePickers, one for the start of the range and one for the
 * end, plus an OK button. The set helper parses "yyyy-MM-dd" strings into the pickers, and format
 * turns them back into strings. The OK button closes the dialog and passes both strings to the
 * listener. Nothing checks that the start date is before the end date.
 */
package cn.sytalor.smartmedical.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * A dialog to pick a range of days (from, to; "yyyy-MM-dd"): 确定 hands both to its listener.
 */
public class CalendarDialog extends Dialog {

	/** Told the range picked. */
	public interface OnSelectListener {
		/**
		 * Both dates come as "yyyy-MM-dd" with zero-padded month and day.
		 */
		void onSelect(String beginDate, String endDate);
	}

	private final DatePicker begin;
	private final DatePicker end;
	private OnSelectListener listener;

	public CalendarDialog(Context context, String beginDate, String endDate, int theme) {
		super(context, theme);
		setTitle("选择日期");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		begin = new DatePicker(context);
		end = new DatePicker(context);
		Button ok = new Button(context);
		ok.setText("确定");
		// The dialog is dismissed before the listener runs, and with no listener set OK only
		// closes it.
		ok.setOnClickListener(v -> {
			dismiss();
			if (listener != null) {
				listener.onSelect(format(begin), format(end));
			}
		});
		layout.addView(begin);
		layout.addView(end);
		layout.addView(ok);
		setContentView(layout);
		set(begin, beginDate);
		set(end, endDate);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/** Shows the range given, to be changed. */
	public void showRange(String beginDate, String endDate) {
		set(begin, beginDate);
		set(end, endDate);
		show();
	}

	private static void set(DatePicker picker, String date) {
		// A null date or one without exactly three parts leaves the picker on its current date.
		String[] ymd = date == null ? new String[0] : date.split("-");
		if (ymd.length == 3) {
			// DatePicker months start at 0, so "2024-03-05" becomes 2024, 2, 5.
			picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		}
	}

	private static String format(DatePicker picker) {
		// Locale.US keeps the digits ASCII; year 2024, month index 2, day 5 give "2024-03-05".
		return String.format(Locale.US, "%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
	}
}
