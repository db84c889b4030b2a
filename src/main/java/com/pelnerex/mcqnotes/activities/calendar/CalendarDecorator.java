/*
 * Draws one background drawable behind each calendar day contained in a given set of days and
 * leaves all other days alone. The set is stored by reference, so days added to or removed from it
 * later change what shouldDecorate reports.
 */
package com.pelnerex.mcqnotes.activities.calendar;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;

public class CalendarDecorator implements DayViewDecorator {
    private final Drawable drawable;
    private final HashSet<CalendarDay> dates;

    public CalendarDecorator(Drawable drawable, HashSet<CalendarDay> dates) {
        this.drawable = drawable;
        this.dates = dates;
    }

    @Override
    public void decorate(DayViewFacade facade) {
        facade.setBackgroundDrawable(this.drawable);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Lookup relies on CalendarDay equality, so a day matches by its year, month and day
        // values rather than by being the same object.
        return this.dates.contains(day);
    }
}
