/*
 * Reads and writes object fields by name through reflection, including private fields and those
 * declared in superclasses. A name may be a dotted path, where each segment is looked up on the
 * value of the previous one. getFieldValue is the shared lookup; it returns the value together
 * with the Field and its owner, so that setFieldValues can write the last segment.
 */
package com.alnovio.cooperation.container.util;

import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 反射工具
 */


public class ReflectUtils {

    public static Object getFieldValues(Object object, String name) {
        // 以“.”分隔的多级字段，逐级取值
        Object result = null;
        // For example "a.b.c": read field a of object, then b of that value, then c of that value;
        // the result is c's value. A null value midway fails checkEmpty with
        // IllegalArgumentException.
        if (!name.contains(".")) {
            Object[] objects = getFieldValue(object, name);
            result = objects[0];
        } else {
            String[] splits = name.split("\\.");
            Object[] objects = getFieldValue(object, splits[0]);
            result = objects[0];
            int length = splits.length;
            for (int i = 1; i < length; i++) {
                objects = getFieldValue(result, splits[i]);
                result = objects[0];
            }
        }
        return result;
    }

    /**
     * @param name   单个字段名，包括父类中声明的字段
     * @return 长度为3  [0]属性值  [1]filed [2]对应的对象
     */
    private static Object[] getFieldValue(Object object, String name) {
        checkEmpty(object, name);

        Class<?> clz = object.getClass();
        // Walks up from the runtime class, so the nearest declaration wins if a subclass and a
        // superclass both declare the name. Passing the top of the chain without a match throws
        // RuntimeException.
        while (clz != null) {
            try {
                Field field = clz.getDeclaredField(name);
                field.setAccessible(true);
                return new Object[]{field.get(object), field, object};
            } catch (NoSuchFieldException e) {
                clz = clz.getSuperclass();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        throw new RuntimeException("No field " + name + " in " + object.getClass());
    }

    private static void checkEmpty(Object object, String name) {
        if (object == null || TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("object or fieldName is null");
        }
    }

    public static void setFieldValues(Object object, String name, Object value) {
        if (!name.contains(".")) {
            setFieldValue(object, name, value);
        } else {
            String[] split = name.split("\\.");
            Object[] objects = getFieldValue(object, split[0]);
            int length = split.length;
            // Resolves every segment, the last included, so objects ends up holding the final
            // field's value, Field and owning object; for "a.b.c" that is field c on the value of
            // a.b.
            for (int i = 1; i < length; i++) {
                objects = getFieldValue(objects[0], split[i]);
            }
            if (objects.length <= 2) {
                throw new IllegalArgumentException(("can not set value to field " + name));
            }
            Field field = (Field) objects[1];
            Object targeObj = objects[2];
            try {
                field.setAccessible(true);
                field.set(targeObj, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("can not set value to field " + name, e);
            }
        }
    }


    private static void setFieldValue(Object object, String name, Object value) {
        checkEmpty(object, name);
        Class<?> clz = object.getClass();
        // break leaves clz non-null, so the check after the loop throws only when the whole class
        // chain lacked the field.
        while (clz != null) {
            try {
                Field field = clz.getDeclaredField(name);
                field.setAccessible(true);
                field.set(object, value);
                break;
            } catch (NoSuchFieldException e) {
                clz = clz.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new RuntimeException("can not set value to field " + name, e);
            }
        }
        if (clz == null) {
            throw new RuntimeException("No field " + name + " in " + object.getClass());
        }
    }

}
