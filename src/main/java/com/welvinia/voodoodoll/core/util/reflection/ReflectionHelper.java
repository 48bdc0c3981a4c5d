/*
 * Builds fully qualified names for the server's versioned packages and looks up classes,
 * constructors, methods and fields by plain reflection. Each not-found exception becomes null, so
 * callers test for null instead of catching. The package version is read once from the server
 * object's class and cached in a static field. invokeMethod picks a public method by name and by
 * whether each argument fits its parameter type, boxing primitive types so wrapped arguments
 * match.
 */
package com.welvinia.voodoodoll.core.util.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * Looks up the running server's classes and members by name. Each lookup gives null where the class or
 * member is absent.
 */
public class ReflectionHelper {
    /**
     * Filled on the first getVersion call and kept for the rest of the run.
     */
    private static String version;

    /**
     * The server's package version (such as v1_15_R1), read off the running server's class.
     */
    private static String getVersion() {
        if (version == null) {
            final String name = Bukkit.getServer().getClass().getPackage().getName();
            // Keeps the text after the last dot. For example, org.bukkit.craftbukkit.v1_15_R1
            // gives v1_15_R1.
            version = name.substring(name.lastIndexOf('.') + 1);
        }
        return version;
    }

    public static Class<?> getNmsClass(final String name) {
        // For example, NBTTagCompound on a v1_15_R1 server becomes
        // net.minecraft.server.v1_15_R1.NBTTagCompound.
        return getClassByName("net.minecraft.server." + getVersion() + "." + name);
    }

    public static Class<?> getCraftClass(final String name) {
        return getClassByName("org.bukkit.craftbukkit." + getVersion() + "." + name);
    }

    public static Class<?> getClassByName(final String name) {
        try {
            return Class.forName(name);
        } catch (final ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Class.getMethod finds only public methods, inherited ones included, and needs the exact
     * parameter types.
     */
    public static Method getMethod(final Class<?> clazz, final String name, final Class<?>... parameterTypes) {
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (final NoSuchMethodException e) {
            return null;
        }
    }

    public static Constructor<?> getConstructor(final Class<?> clazz, final Class<?>[] parameterTypes) {
        try {
            return clazz.getConstructor(parameterTypes);
        } catch (final NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * The field declared by the class itself.
     */
    public static Field getDeclaredField(final Class<?> clazz, final String name, final boolean accessible) {
        try {
            final Field field = clazz.getDeclaredField(name);
            // The flag is applied as given, so passing false leaves a private field unreadable
            // through get.
            field.setAccessible(accessible);
            return field;
        } catch (final NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * The field declared by the class or the nearest of its superclasses.
     */
    public static Field getField(final Class<?> clazz, final String name, final boolean accessible) {
        // Walks up to Object, so a field declared in a subclass hides one of the same name further
        // up.
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            final Field field = getDeclaredField(type, name, accessible);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * The field's value on the target (null for a static field).
     */
    public static Object getFieldValue(final Object target, final Class<?> clazz, final String name, final boolean accessible) {
        final Field field = getField(clazz, name, accessible);
        try {
            // An absent or unreadable field gives null, the same as a field holding null, so a
            // caller cannot tell these apart.
            return field == null ? null : field.get(target);
        } catch (final IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Calls the target's public method of that name that takes the arguments given.
     */
    public static Object invokeMethod(final Object target, final String name, final Object... args) {
        // Takes the first match in the order getMethods gives, which the platform does not fix.
        // Overloads that both accept the arguments can therefore resolve either way.
        for (final Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                } catch (final ReflectiveOperationException | RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static boolean accepts(final Class<?>[] types, final Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument is accepted for any parameter. If that parameter is primitive,
            // invoke then throws and the call answers null.
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(final Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        // Boxes each primitive type: int maps to Integer, so an Integer argument of 5 passes
        // isInstance for an int parameter. Character is the final branch and so covers char.
        return type == int.class ? Integer.class : type == long.class ? Long.class : type == boolean.class ? Boolean.class
          : type == double.class ? Double.class : type == float.class ? Float.class : type == short.class ? Short.class
          : type == byte.class ? Byte.class : Character.class;
    }
}
