/*
 * Turns pull gestures on the reservation list into page requests using the month and status filter
 * currently chosen on the screen.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling my reservations down asks page 1 again, pulling them up the next page.
 */
public class ReservationRefreshListener implements OnRefreshListener2<ListView> {

	private final MyReservationActivity activity;

	public ReservationRefreshListener(MyReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Works out the next page from the rows held, at 20 per page: 40 rows give (40+19)/20+1 =
		// 3, 45 rows give 4, and an empty list gives 1.
		load((activity.reservations.size() + 19) / 20 + 1);
	}

	private void load(int page) {
		// The yyyy/MM month text is sent with dashes as yyyy-MM; the page size 20 must match the
		// divisor above.
		activity.requestReservations(activity.calendarText.getText().toString().replaceAll("/", "-"),
				activity.statusFilter, 20, page);
	}
}
