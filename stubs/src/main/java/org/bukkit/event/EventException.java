// Stand-in of the game server (Bukkit API 1.15.2): an error thrown while an event is handled.
package org.bukkit.event;

public class EventException extends Exception {
    public EventException(Throwable throwable) {
        super(throwable);
    }
}
