/*
 * Reads the fields declared directly on an object's class, including private and static ones but
 * not inherited ones, into a name-to-value map or a sorted name list. Each method forces field
 * access and then filters values by its own rule. Any exception is caught and printed, including
 * the NullPointerException from a null object. The caller then gets whatever was collected before
 * the failure, which may be an empty map or list.
 */
package com.welvivik.fax.production.utils;

import android.text.TextUtils;

import com.aero.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ClassUtilPlus {
    private static final String TAG = "ClassUtilPlus";

    /**
     * Keeps non-empty String values, and Integer values as their decimal text; nulls, empty
     * strings and all other types are skipped. For example, fields name="a", count=5 and tag=""
     * give {name=a, count=5}. The elapsed milliseconds are logged at the end.
     */
    public static HashMap<String, String> getStringIntFieldNameValue(Object object) {
        long beginTime = System.currentTimeMillis();
        HashMap<String, String> allField = new HashMap<>();
        try {
            Class<?> clazz = object.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + clazz.getName() + "(hashCode:" + clazz.hashCode() + ")");
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                String fieldName = field.getName();
                Class<?> fieldTypeClass = field.getType();
                String fieldTypeName = fieldTypeClass.getName();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "fieldTypeName " + fieldTypeName);
                // Without setAccessible, reading a private field throws IllegalAccessException,
                // which the catch would turn into an early stop for all remaining fields.
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    if (value instanceof String) {
                        String strValue = (String) value;
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "String fieldName:" + fieldName + ",value " + strValue);
                        if (!TextUtils.isEmpty(strValue)) {
                            allField.put(fieldName, strValue);
                        }
                    }
                    // field.get boxes primitive int fields to Integer, so both int and Integer
                    // fields land in this branch.
                    if (value instanceof Integer) {
                        int intValue = (int) value;
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "int.class fieldName:" + fieldName + ",value " + intValue);
                        allField.put(fieldName, intValue+"");
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "耗时:" + (endTime - beginTime));
        return allField;
    }

    /**
     * Despite its name, this method keeps every non-null value of any type as the original object,
     * with no conversion and no empty-string filter.
     */
    public static HashMap<String, Object> getStringFieldNameValue(Object object) {
        HashMap<String, Object> allField = new HashMap<>();
        try {
            Class<?> clazz = object.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + clazz.getName() + "(hashCode:" + clazz.hashCode() + ")");
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                String fieldName = field.getName();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "fieldName " + fieldName);
                Class<?> fieldTypeClass = field.getType();
                String fieldTypeName = fieldTypeClass.getName();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "fieldTypeName " + fieldTypeName);
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    allField.put(fieldName, value);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allField;
    }


    /**
     * Applies the same String and Integer filter as getStringIntFieldNameValue, but Integers stay
     * boxed and the value -1 is skipped. For example, age=-1 is omitted while age=0 is kept.
     */
    public static HashMap<String, Object> getFieldNameValue(Object object) {
        HashMap<String, Object> allField = new HashMap<>();
        try {
            Class<?> clazz = object.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + clazz.getName() + "(hashCode:" + clazz.hashCode() + ")");
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                String fieldName = field.getName();
                Class<?> fieldTypeClass = field.getType();
                String fieldTypeName = fieldTypeClass.getName();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "fieldTypeName " + fieldTypeName);
                field.setAccessible(true);
                Object value = field.get(object);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "fieldTypeValue " + value);
                if (value != null) {
                    if (value instanceof String) {
                        String strValue = (String) value;
                        if (!TextUtils.isEmpty(strValue)) {
                            allField.put(fieldName, strValue);
                        }

                    }
                    if (value instanceof Integer) {
                        int intValue = (int) value;
                        if (intValue != -1) {
                            allField.put(fieldName, value);
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allField;
    }


    /**
     * Collects every declared field name regardless of type or value, then sorts them in String
     * natural order, so uppercase names come before lowercase ones.
     */
    public static ArrayList<String> getStringFieldName(Object object) {
        ArrayList<String> allField = new ArrayList<>();
        try {
            Class<?> clazz = object.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + clazz.getName() + "(hashCode:" + clazz.hashCode() + ")");
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                String fieldName = field.getName();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "fieldName " + fieldName);

                allField.add(fieldName);
            }
            Collections.sort(allField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allField;
    }


}
