/*
 * Puts four locations straight into the location cache, then runs the day-location use case for
 * midday of the last logged day and checks the days it returns. Three locations belong to a random
 * device id and one to the next id. The result starts the day before the month's first day and
 * ends on the asked day, so there are 32 entries. Each entry holds a day-of-month label, a
 * one-character weekday label, and only the asked device's locations for that day. Times are built
 * in the default time zone and kept in seconds.
 */
package com.milalia.tracker.address;

import static com.milalia.tracker.AppTestSupport.app;
import static com.milalia.tracker.AppTestSupport.run;
import static org.junit.Assert.assertEquals;

import com.milalia.tracker.Injection;
import com.milalia.tracker.data.DayLocation;
import com.milalia.tracker.data.Location;
import com.milalia.tracker.data.cache.LocationCacheImpl;
import com.milalia.tracker.launch.AppHost;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Locations tab's days: the history the app loads (TrackerBluetoothJobsTest loads a reported fix), grouped by DayLocation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Services.class)
public class LocationHistoryTest {

    /** A month of days up to the date asked for, each with its labels and the device's locations of that day. */
    @Test
    public void locationsAreGroupedByDayOverTheMonthBefore() throws Throwable {
        app();
        int did = 100000 + new Random().nextInt(100000);
        List<Location> logged = new ArrayList<>();
        // At 18:00 the day before the month starts, this location can only land in entry 0, so the
        // window is shown to reach back past the month.
        logged.add(location(did, 2026, Calendar.FEBRUARY, 28, 18));
        logged.add(location(did, 2026, Calendar.MARCH, 1, 12));
        // At 11:00, an hour before the asked time, this location is inside the window.
        logged.add(location(did, 2026, Calendar.MARCH, 31, 11));
        // This is the same moment as the second location, but for did + 1, so it must appear in no
        // day.
        logged.add(location(did + 1, 2026, Calendar.MARCH, 1, 12));
        LocationCacheImpl.getInstance().insertLocations(logged);

        // time() gives seconds; times 1000 turns them into milliseconds for the request value.
        List<DayLocation> days = run(Injection.provideLoadDayLocation(),
                new LoadDayLocationRequestValue(time(2026, Calendar.MARCH, 31, 12) * 1000, did));

        // February 28 (a Saturday) to March 31 (a Tuesday)
        assertEquals(32, days.size());
        assertEquals("28", days.get(0).getDay());
        assertEquals("六", days.get(0).getWeek());
        // Day labels carry no padding: the month's first day is "1".
        assertEquals("1", days.get(1).getDay());
        assertEquals("日", days.get(1).getWeek());
        assertEquals("31", days.get(31).getDay());
        assertEquals("二", days.get(31).getWeek());
        assertEquals(Collections.singletonList(logged.get(0).getTime()), times(days.get(0)));
        assertEquals(Collections.singletonList(logged.get(1).getTime()), times(days.get(1)));
        assertEquals(Collections.singletonList(logged.get(2).getTime()), times(days.get(31)));
        // A sum of 3 over all 32 days confirms the did + 1 location went nowhere.
        assertEquals(3, days.stream().mapToInt(day -> day.getLocations().size()).sum());
    }

    private static Location location(int did, int year, int month, int day, int hour) {
        Location location = new Location();
        location.setDid(String.valueOf(did));
        location.setTime(time(year, month, day, hour));
        return location;
    }

    /** Seconds, as the server gives a location's time. */
    private static long time(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Without clear(), the minutes-and-below fields that set() leaves out would keep the
        // current clock's values.
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private static List<Long> times(DayLocation day) {
        List<Long> times = new ArrayList<>();
        day.getLocations().forEach(location -> times.add(location.getTime()));
        return times;
    }
}
