package com.milalia.tracker.data;

import com.milalia.tracker.util.ComUtils;
import com.milalia.tracker.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One day of the location history: its day-of-month and weekday labels and the locations logged
 * on it.
 */
public class DayLocation {

    private String day;

    private String week;

    private List<Location> locations = new ArrayList<>();

    private DayLocation(Calendar date) {
        // The day is unpadded: the 5th gives "5", not "05".
        day = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting one gives 0 to 6.
        week = StringUtil.int2ChinaWeek(date.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /**
     * One empty day for each date from start to end (milliseconds), both included. Day i is the
     * bucket of the times that ComUtils.getDayIndex(time, start) puts at index i.
     */
    public static List<DayLocation> createDayLocationFromMonth(long start, long end) {
        List<DayLocation> days = new ArrayList<>();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(start);
        // The number of days is the index of end plus one. Example: if end lands at index 29 of
        // start, 30 days are made.
        int count = ComUtils.getDayIndex(end, start) + 1;
        for (int i = 0; i < count; i++) {
            // The constructor reads the calendar at once, so reusing and advancing one instance is
            // fine.
            days.add(new DayLocation(date));
            // add() rolls over month and year ends, so a range may cross them.
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public void addLocation(Location location) {
        locations.add(location);
    }

    public List<Location> getLocations() {
        return locations;
    }

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }
}
