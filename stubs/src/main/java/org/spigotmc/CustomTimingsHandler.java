// Stand-in of the game server (Spigot 1.15.2): times a piece of work; each timer adds its time to its parent.
package org.spigotmc;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class CustomTimingsHandler {
    private static final List<CustomTimingsHandler> HANDLERS = new ArrayList<>();

    private final String name;
    private final CustomTimingsHandler parent;
    private long count;
    private long start;
    private long totalTime;

    public CustomTimingsHandler(String name) {
        this(name, null);
    }

    public CustomTimingsHandler(String name, CustomTimingsHandler parent) {
        this.name = name;
        this.parent = parent;
        synchronized (HANDLERS) {
            HANDLERS.add(this);
        }
    }

    public void startTiming() {
        start = System.nanoTime();
    }

    public void stopTiming() {
        if (start != 0) {
            add(System.nanoTime() - start);
            start = 0;
        }
    }

    private void add(long time) {
        count++;
        totalTime += time;
        if (parent != null) {
            parent.add(time);
        }
    }

    /** One line a timer that has run: its name, total time and count. */
    public static void printTimings(PrintStream printStream) {
        synchronized (HANDLERS) {
            for (CustomTimingsHandler timings : HANDLERS) {
                if (timings.count > 0) {
                    printStream.println("    " + timings.name + " Time: " + timings.totalTime + " Count: " + timings.count
                        + " Avg: " + timings.totalTime / timings.count);
                }
            }
        }
    }
}
