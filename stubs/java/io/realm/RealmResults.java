/*
 * Stand-in for Realm's io.realm.RealmResults: the rows a query found, sortable by a field.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Unlike Realm's RealmResults, which throws UnsupportedOperationException on add or remove, this
 * list can be changed freely.
 */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(final String fieldName, final Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>();
        sorted.addAll(this);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                int order = ((Comparable<Object>) valueOf(a, fieldName)).compareTo(valueOf(b, fieldName));
                return sortOrder == Sort.DESCENDING ? -order : order;
            }
        });
        return sorted;
    }

    static Object valueOf(Object row, String fieldName) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + fieldName);
    }
}
