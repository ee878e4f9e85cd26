package com.ucweb.union.base.util;

import java.lang.reflect.Constructor;

public final class ReflectUtils {
    /**
     * Calls the constructor of type that takes parameterTypes with args.
     */
    public static <T> Object newInstance(Class<T> type, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Constructor<T> constructor = type.getDeclaredConstructor(parameterTypes);
        // Lets private constructors be called; a constructor's exception arrives wrapped in
        // InvocationTargetException.
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }
}
