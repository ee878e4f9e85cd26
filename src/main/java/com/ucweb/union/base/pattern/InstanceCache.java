/*
 * Keeps one shared instance per class, created on demand through its no-argument constructor. A
 * lookup checks the strong map first, then the weak-reference map, and only when both yield
 * nothing builds and stores a new instance in the strong map. Lookup and creation share a lock,
 * while clearing does not.
 */
package com.ucweb.union.base.pattern;

import com.ucweb.union.base.debug.Assert;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of class instances
 */
public final class InstanceCache {
    /**
     * Strong references, so instances stored here live until clearAll.
     */
    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<Class<?>, Object>();
    private static final Map<Class<?>, WeakReference<Object>> weakInstances = new ConcurrentHashMap<Class<?>, WeakReference<Object>>();
    
    /**
     * Get (create if not existing) a specific type of instance
     * 
     * @return instance
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(final Class<T> clazz) {
        // A null class skips everything and returns null.
        T instance = null;
        if (clazz != null) {
            instance = (T) instances.get(clazz);
            if (instance == null) {
                final WeakReference<Object> reference = weakInstances.get(clazz);
                if (reference != null) {
                    instance = (T) reference.get();
                    Assert.isTrue(instance != null, "");
                }
            }
            if (instance == null) {
                try {
                    // The declared constructor is made accessible, so classes with private
                    // no-argument constructors still work.
                    final Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instances.put(clazz, instance = constructor.newInstance());
                } catch (final Throwable e) {
                    // Creation failures go to Assert.fail, and if that returns, the result stays
                    // null and nothing is cached.
                    Assert.fail(e);
                }
            }
        }
        return instance;
    }
    
    /** Clear all cached instances */
    public static void clearAll() {
        // After clearing, the next getInstance for a class builds a fresh instance instead of
        // returning the old one.
        instances.clear();
        weakInstances.clear();
    }
}
