/*
 * Gives every calendar day the app's selection drawable, so whichever day the user selects shows
 * that drawable in place of the calendar's default.
 */
package com.prolificinteractive.materialcalendarview.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import cn.sytalor.smartmedical.R;

/**
 * 日历点击色块: gives every day the app's selection drawable, so the selected day shows it.
 */
public class MySelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public MySelectorDecorator(Context context) {
        drawable = ContextCompat.getDrawable(context, R.drawable.calendar_day_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matching every day sets the drawable on all cells; the calendar shows it only for the
        // cell in the selected state.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
