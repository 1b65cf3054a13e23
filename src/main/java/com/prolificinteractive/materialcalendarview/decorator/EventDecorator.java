/*
 * Puts a dot of one colour under each day in a fixed set, using the library's DotSpan. The set is
 * copied at construction, so matching goes by CalendarDay equality and ignores later changes to
 * the caller's collection.
 */
package com.prolificinteractive.materialcalendarview.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * 红点: puts a small dot of the given colour under each day that has health messages.
 */
public class EventDecorator implements DayViewDecorator {

    /**
     * One radius shared by every dot this decorator draws.
     */
    private static final float DOT_RADIUS = 5f;

    private final int color;
    private final HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(DOT_RADIUS, color));
    }
}
