// Stand-in of the game server (Bukkit API 1.15.2): a plug-in's plugin.yml: name, version, main class, commands and permissions.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = (Map<String, Object>) new Yaml().load(stream);
        if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null) {
            // Bukkit throws the checked InvalidDescriptionException here; this stub throws
            // IllegalArgumentException instead.
            throw new IllegalArgumentException("plugin.yml needs name, version and main");
        }
        name = map.get("name").toString();
        version = map.get("version").toString();
        main = map.get("main").toString();
        Map<String, Object> commandMap = (Map<String, Object>) map.get("commands");
        if (commandMap != null) {
            for (Map.Entry<String, Object> entry : commandMap.entrySet()) {
                Map<String, Object> command = (Map<String, Object>) entry.getValue();
                commands.put(entry.getKey(), command == null ? new LinkedHashMap<String, Object>() : command);
            }
        }
        Map<String, Object> permissionMap = (Map<String, Object>) map.get("permissions");
        if (permissionMap != null) {
            for (Map.Entry<String, Object> entry : permissionMap.entrySet()) {
                Map<String, Object> permission = (Map<String, Object>) entry.getValue();
                Object value = permission == null ? null : permission.get("default");
                PermissionDefault def = value == null ? null : PermissionDefault.getByName(value.toString());
                // An unknown default value falls back to OP here, whereas Bukkit rejects it.
                permissions.add(new Permission(entry.getKey(), def == null ? PermissionDefault.OP : def));
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return Collections.unmodifiableMap(commands);
    }

    public List<Permission> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }
}
