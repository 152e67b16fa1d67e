package cn.elmetra.oversea.tv.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads framework fields and calls framework methods that views don't expose, looking through the
 * object's class and its superclasses; null when there is none or the call fails.
 */
public class ReflectionUtils {

    public static Object getFieldValue(Object obj, String fieldName) {
        for (Class<?> cls = obj == null ? null : obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static Object invokeMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
        for (Class<?> cls = obj == null ? null : obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method.invoke(obj, parameters);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
