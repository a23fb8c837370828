// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

/** One provider per service class. */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new LinkedHashMap<>();

    public synchronized <T> void register(Class<T> service, T provider) {
        providers.put(service, new RegisteredServiceProvider<>(provider));
    }

    /** The registration for this service, or null when nothing provides it. */
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
