// Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): one node of the
// JSON tree, null where the node is missing.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children of an object node, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject node = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = node.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            // Plain string order. Firebase sorts integer-like keys numerically ahead of the rest,
            // so there "9" precedes "10".
            Collections.sort(keys);
            for (String key : keys) {
                children.add(new DataSnapshot(node.opt(key)));
            }
        }
        return children;
    }

    /** A new bean of the class, each field of the node set through the setter of the same name. */
    public <T> T getValue(Class<T> valueType) {
        // A leaf value gives null in this stub, whereas Firebase throws a DatabaseException
        // because it can't convert a leaf to a bean.
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject node = (JSONObject) value;
        try {
            T bean = valueType.getConstructor().newInstance();
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1) {
                    continue;
                }
                String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                Object fieldValue = node.opt(field);
                if (fieldValue == null || fieldValue == JSONObject.NULL) {
                    continue;
                }
                Class<?> type = method.getParameterTypes()[0];
                if (type == int.class || type == Integer.class) {
                    fieldValue = ((Number) fieldValue).intValue();
                } else if (type == long.class || type == Long.class) {
                    fieldValue = ((Number) fieldValue).longValue();
                } else if (type == String.class) {
                    fieldValue = String.valueOf(fieldValue);
                }
                method.invoke(bean, fieldValue);
            }
            return bean;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new RuntimeException("Can't convert the node to " + valueType.getName(), e);
        }
    }
}
