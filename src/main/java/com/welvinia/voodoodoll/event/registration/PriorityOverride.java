package com.welvinia.voodoodoll.event.registration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the entry of a priority map (see {@link EventRegistrar#registerListener}) whose priority replaces the one
 * of the handler's {@link org.bukkit.event.EventHandler}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PriorityOverride {
    String value();
}
