package com.welvinia.voodoodoll.event.registration;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.spigotmc.CustomTimingsHandler;

import com.welvinia.voodoodoll.core.util.reflection.ReflectionHelper;
import com.google.common.base.Preconditions;

/**
 * Responsible for registering listeners.
 */
public class EventRegistrar {
    private static final String[] STRINGS;

    static {
        String[] strings = new String[14];
        int count = unpack("3*\u0017T@d03A3\u000e\u0015EK}zg\n\u0005\u0011Z\u007f*a\n\u0006X]doaO\u0000_\u000eyde\u000e\rXJ0Oe\n\u000fEfqdw\u0003\u0004C\u000e}og\u0007\u000eU\u000ecct\u0001\u0000E[bo3M\t3\r\u0004ROeyvO\u0007C\u0003\u0014VG~*\u0018_\u0006\u0012EK~oaO\u0002P@0d|\u001bASK0df\u0003\r\u0011c\u0003\u0014VG~Zr\u001d\u0004_ZDc~\n\u0013\u000f3\u000b\u000eT]0d|\u001bATVyyg\u00051O\b_\u000e#3\u0007\u0000B\u000evkz\u0003\u0004U\u000ede3\u001d\u0004VGc~v\u001dATXudg\u001cAWAb*\u0016C\u0003\u0014VG~*p\u000e\u000f\u0011@\u007f~3\r\u0004\u0011@ef\u007f\u0002)U\bC\u0003\u0014VG~03", '\b', strings, 0);
        unpack("|\u001d\u0006\u001f]`ct\u0000\u0015\\M>If\u001c\u0015^CDc~\u0006\u000fV]Xk}\u000b\rT\\)|\u001d\u0006\u001fLeax\u0006\u0015\u001f^|\u007ft\u0006\u000f\u001fzygv\u000b3TIyyg\n\u0013TJ\\c`\u001b\u0004_Kb", '!', strings, count);
        STRINGS = strings;
    }

    /**
     * Splits a packed string into length-prefixed segments and stores each decoded segment.
     *
     * @return The index after the last stored entry.
     */
    private static int unpack(String packed, int firstLength, String[] out, int index) {
        int length = firstLength;
        int start = 0;
        while (true) {
            out[index++] = decode(packed.substring(start, start + length));
            start += length;
            if (start >= packed.length()) {
                return index;
            }
            length = packed.charAt(start);
            start++;
        }
    }

    private static String decode(String segment) {
        char[] chars = segment.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 49;
                    break;
                case 4:
                    key = 46;
                    break;
                case 5:
                    key = 16;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static String decodeString(int index) {
        return STRINGS[index];
    }

    /**
     * Removes the listener.
     */
    public static void unregisterListener(Listener l) {
        HandlerList.unregisterAll(l);
    }


    /**
     * Finds list of all {@link org.bukkit.event.Event} classes associated with provided {@link
     * Listener}.
     * <p>
     * Note that at the moment, this scans all methods, and not only methods annotated with
     * {@link org.bukkit.event.EventHandler}.
     *
     * @return List of events associated with the provided {@link Listener}, or empty list if none.
     * Never {@code null}.
     */
    public static List<Class<?>> findEventTypes(Class<?> listenerClass) {
        // Scan for method that accept events/subclasses of events
        final List<Class<?>> events = new ArrayList<>();
        for (final Method method : listenerClass.getDeclaredMethods()) {
            for (final Class<?> parameterType : method.getParameterTypes()) {
                if (Event.class.isAssignableFrom(parameterType)) {
                    events.add(parameterType);
                }
            }
        }

        return events;
    }


    /**
     * Registers {@link EventHandler} methods on the provided {@link Listener} specific to the
     * provided plugin.
     *
     * @param listener  The listener.
     * @param plugin    The registrar plugin.
     * @param overrides Optionally provide priority overrides (see {@link PriorityOverride}).
     */
    public static void registerListener(
        Listener listener, Plugin plugin, Map<String, EventPriority> overrides) {
        Preconditions.checkNotNull(plugin, decodeString(9));
        Preconditions.checkNotNull(listener, decodeString(4));

        PluginManager pm = Bukkit.getPluginManager();

        Set<Method> methods;
        try {
            Method[] publicMethods = listener.getClass().getMethods();
            Method[] privateMethods = listener.getClass().getDeclaredMethods();
            methods = new HashSet<>(publicMethods.length + privateMethods.length, 1.0f);
            for (final Method method : publicMethods) {
                methods.add(method);
            }
            for (final Method method : privateMethods) {
                methods.add(method);
            }
        } catch (final NoClassDefFoundError e) {
            plugin.getLogger().severe(
                new StringBuilder().append(decodeString(3)).append(plugin.getDescription().getFullName()).append(
                    decodeString(8)).append(listener.getClass()).append(
                    decodeString(2)).append(e.getMessage()).append(decodeString(6)).toString());
            return;
        }

        for (final Method method : methods) {
            // Do not register bridge or synthetic methods
            if (method.isBridge() || method.isSynthetic()) {
                continue;
            }
            EventHandler eh = method.getAnnotation(EventHandler.class);

            if (eh == null) {
                continue;
            }

            EventPriority priority = eh.priority();

            PriorityOverride override = method.getAnnotation(PriorityOverride.class);
            if (override != null && overrides != null && overrides.containsKey(override.value())) {
                try {
                    priority = overrides.get(override.value());
                } catch (Throwable ignored) {
                    // keep the priority from the annotation
                }
            }

            int paramCount = method.getParameterTypes().length;
            if (paramCount != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + decodeString(1) +
                    method.toGenericString() +
                    decodeString(7) + listener.getClass());
                continue;
            }


            Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(
                Event.class);

            Field field =
                ReflectionHelper.getDeclaredField(JavaPluginLoader.class, decodeString(5), true);

            method.setAccessible(true);

            EventExecutor ee = (executeListener, event) -> {
                try {
                    if (!eventClass.isAssignableFrom(event.getClass()))
                        return;

                    method.invoke(executeListener, event);
                } catch (Throwable t) {
                    throw new EventException(t.getCause());
                }
            };

            try {
                Class.forName(decodeString(12));

                CustomTimingsHandler timer =
                    field != null ? new CustomTimingsHandler(decodeString(11) +
                        plugin.getDescription().getFullName() +
                        decodeString(0) + listener.getClass().getName() + decodeString(10) +
                        method.getName() + "" + eventClass.getSimpleName() + "",
                        JavaPluginLoader.pluginParentTimer) :
                        null;

                ee = (executeListener, event) -> {

                    try {
                        if (!eventClass.isAssignableFrom(event.getClass()))
                            return;

                        boolean isAsync = event.isAsynchronous();
                        if (!isAsync && timer != null) timer.startTiming();
                        method.invoke(executeListener, event);
                        if (!isAsync && timer != null) timer.stopTiming();
                    } catch (Throwable t) {
                        throw new EventException(t.getCause());
                    }
                };
            } catch (Throwable t) {
                try {

                    Class<?> ref = Class.forName(decodeString(13));

                    Constructor<?> ctr = ReflectionHelper.getConstructor(ref,
                        new Class[]{Plugin.class, Method.class, eventClass});

                    ee = (EventExecutor) ctr.newInstance(ee, plugin, method, eventClass);

                } catch (Throwable t1) {
                    // fall back to the plain executor
                }
            }

            pm.registerEvent(eventClass, listener, priority, ee, plugin, eh.ignoreCancelled());
        }
    }
}
