/*
 * One centred text line whose label is chosen by the pull state. reset shows the pull label, and
 * the constructor calls it so the line has text before any size is measured.
 */
package cn.sytalor.smartmedical.ui.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

/**
 * The header (or footer) of a pull-to-refresh view: one line that tells the pull's state.
 */
public class LoadingLayout extends FrameLayout {

	private final TextView label;
	private final Mode mode;

	public LoadingLayout(Context context, Mode mode) {
		super(context);
		this.mode = mode;
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		// Adds 12 dp of padding above and below: at density 2.0 that is 24 px each.
		int padding = (int) (getResources().getDisplayMetrics().density * 12);
		label.setPadding(0, padding, 0, padding);
		addView(label, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		reset();
	}

	/**
	 * Height of the visible part: the distance the view must be pulled to refresh.
	 */
	public final int getContentSize() {
		int h = label.getHeight();
		// Before layout the height is 0, so the label is measured unconstrained to get its natural
		// height.
		if (h <= 0) {
			label.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			h = label.getMeasuredHeight();
		}
		return h;
	}

	public final void pullToRefresh() {
		// A view pulled from the end shows the bottom pull label; any other mode shows the top
		// one.
		label.setText(mode == Mode.PULL_FROM_END ? R.string.pull_to_refresh_from_bottom_pull_label
				: R.string.pull_to_refresh_pull_label);
	}

	public final void releaseToRefresh() {
		label.setText(R.string.pull_to_refresh_release_label);
	}

	public final void refreshing() {
		label.setText(R.string.pull_to_refresh_refreshing_label);
	}

	public final void reset() {
		pullToRefresh();
	}

	public final void hideAllViews() {
		// Invisible rather than gone, so the label keeps its space and the content size stays the
		// same.
		label.setVisibility(View.INVISIBLE);
	}

	public final void showInvisibleViews() {
		label.setVisibility(View.VISIBLE);
	}
}
