/*
 * Decorates a fixed set of calendar days with a ring background, bold text and a text colour, all
 * loaded from app resources once in the constructor. The calendar asks shouldDecorate for each day
 * and applies decorate to the days that match.
 */
package com.prolificinteractive.materialcalendarview.decorator;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

import cn.sytalor.smartmedical.R;

/**
 * 当前天修饰: marks the given days (today) with a ring background and bold, coloured text.
 */
public class CurrentDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    private final Drawable background;
    private final int textColor;

    public CurrentDecorator(Context context, Collection<CalendarDay> dates) {
        // Copied into a HashSet so matching goes by CalendarDay equality and later changes to the
        // caller's collection do not change which days match.
        this.dates = new HashSet<>(dates);
        this.background = ContextCompat.getDrawable(context, R.drawable.calendar_today_bg);
        this.textColor = ContextCompat.getColor(context, R.color.calendar_today_text);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // getDrawable can return null, and in that case only the bold and colour spans are
        // applied.
        if (background != null) {
            view.setBackgroundDrawable(background);
        }
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(textColor));
    }
}
