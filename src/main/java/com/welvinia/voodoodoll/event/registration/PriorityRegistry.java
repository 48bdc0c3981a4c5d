package com.welvinia.voodoodoll.event.registration;

import java.util.Map;

import org.bukkit.event.EventPriority;

/**
 * Holds the priorities that override those of event handlers, by the name of their {@link PriorityOverride}.
 */
public interface PriorityRegistry {
    Map<String, EventPriority> getPriorities();

    Map<String, EventPriority> setPriority(String name, EventPriority priority);

    Map<String, EventPriority> removePriority(String name);
}
