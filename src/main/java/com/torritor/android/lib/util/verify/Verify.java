/*
 * Checks required fields by reflection. It walks the object's class chain and throws at the first
 * annotated field that is null or blank, so later fields are not checked once one fails.
 */
package com.torritor.android.lib.util.verify;

import java.lang.reflect.Field;

/**
 * 参数校验：对象不为 null，标注 {@link NotEmpty} 的字段（含父类）均有值
 */
public final class Verify {

    private Verify() {
    }

    public static void verify(Object object) throws VerifyException {
        if (object == null) {
            throw new VerifyException("校验对象为 null");
        }
        // The walk stops before Object, so fields declared in every user-defined superclass are
        // checked too.
        for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!field.isAnnotationPresent(NotEmpty.class)) {
                    continue;
                }
                Object value;
                try {
                    // Allows reading private fields, which getDeclaredFields also returns.
                    field.setAccessible(true);
                    value = field.get(object);
                } catch (IllegalAccessException e) {
                    throw new VerifyException(field.getName() + " 无法读取");
                }
                // Only character sequences get the blank test: "  " trims to empty and fails. An
                // annotated int field always boxes to a non-null Integer, so it passes.
                if (value == null || (value instanceof CharSequence && value.toString().trim().isEmpty())) {
                    throw new VerifyException(cls.getSimpleName() + "." + field.getName() + " 不能为空");
                }
            }
        }
    }
}
