package utils;

/**
 * Stopwatch started with `start()`; `toString()` gives the wall time elapsed since then as
 * hours:minutes:seconds.milliseconds.
 */
public class TimeWatch {

    private final long startMillis = System.currentTimeMillis();

    private TimeWatch() {
    }

    public static TimeWatch start() {
        return new TimeWatch();
    }

    @Override
    public String toString() {
        long millis = System.currentTimeMillis() - startMillis;
        // Hours never wrap, so 90000000 ms prints as 25:00:00.000.
        return String.format("%02d:%02d:%02d.%03d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
    }
}
