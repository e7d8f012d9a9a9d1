/*
 * Chains reflective calls. reflect loads a class by name. Each method call finds a matching method
 * on the current type, invokes it and wraps the result with its type, and get returns the last
 * result. Class loading, lookup and invocation failures are rethrown as RuntimeException.
 */
package com.fast.mixsdk.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 反射调用工具: reflect(类名).method(方法名, 参数...).get()
 * A method called on a class is static; on the object a method returned, it is an instance
 * method. Failures throw an unchecked exception.
 */
public class ReflectUtils {
    /**
     * The type the next method call searches: the loaded class, else the runtime class of the last
     * result, or the declared return type when that result was null.
     */
    private final Class<?> type;
    /**
     * Null right after reflect, where static methods ignore it.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Arguments match the parameters by assignability, primitives by their wrappers. The result
     * wraps the returned value, so a void or null result gives get() == null.
     */
    public ReflectUtils method(String name, Object... args) {
        // A null varargs array, from a single null passed alone, is treated as no arguments.
        Object[] params = args == null ? new Object[0] : args;
        Method method = findMethod(name, params);
        try {
            // Lets private and package methods found through getDeclaredMethods be invoked.
            method.setAccessible(true);
            // Static methods get a null receiver; all others get the wrapped object.
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : object, params);
            return new ReflectUtils(result == null ? method.getReturnType() : result.getClass(), result);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Method findMethod(String name, Object[] args) {
        // Public methods, inherited ones included, are tried first, then those declared on each
        // class up to Object. The first method with the right name and matching arguments wins, so
        // among matching overloads the pick follows the order reflection returns, which is not
        // specified.
        List<Method> candidates = new ArrayList<>(Arrays.asList(type.getMethods()));
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            candidates.addAll(Arrays.asList(t.getDeclaredMethods()));
        }
        for (Method m : candidates) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                return m;
            }
        }
        throw new RuntimeException(new NoSuchMethodException(type.getName() + "." + name + Arrays.toString(args)));
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter but no primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Only char is left among the primitives a parameter can have.
        return Character.class;
    }
}
