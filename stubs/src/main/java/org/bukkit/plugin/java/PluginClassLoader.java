// Stand-in of the game server (Bukkit API 1.15.2 on Spigot): a plug-in's own class loader; its resources are read from its own jar or folder only.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;

final class PluginClassLoader extends URLClassLoader {
    PluginClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }
}
