package com.welvinia.voodoodoll.remap;

import com.welvinia.voodoodoll.core.util.reflection.ReflectionHelper;

/**
 * A view of one of the server's NBT compounds. As on the server, a missing string reads as "" and a missing
 * compound as a new empty one.
 */
public class NbtCompound {
    private final Object handle;

    public NbtCompound() {
        try {
            handle = ReflectionHelper.getNmsClass("NBTTagCompound").newInstance();
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public NbtCompound(final Object handle) {
        this.handle = handle;
    }

    /**
     * The server's compound behind this view.
     */
    public Object getHandle() {
        return handle;
    }

    public NbtCompound getCompound(final String key) {
        final Object child = ReflectionHelper.invokeMethod(handle, "getCompound", key);
        return child == null ? null : new NbtCompound(child);
    }

    public boolean hasKey(final String key) {
        return Boolean.TRUE.equals(ReflectionHelper.invokeMethod(handle, "hasKey", key));
    }

    public void setCompound(final String key, final NbtCompound compound) {
        ReflectionHelper.invokeMethod(handle, "set", key, compound.handle);
    }

    public void setString(final String key, final String value) {
        ReflectionHelper.invokeMethod(handle, "setString", key, value);
    }

    public String getString(final String key) {
        return (String) ReflectionHelper.invokeMethod(handle, "getString", key);
    }
}
