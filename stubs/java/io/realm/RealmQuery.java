/*
 * Stand-in for Realm's io.realm.RealmQuery: filters the rows of one model class by a field's value.
 */
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final RealmResults<E> rows = new RealmResults<>();

    RealmQuery(List<E> rows) {
        this.rows.addAll(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return filter(fieldName, value, false);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return rows;
    }

    /**
     * A null value throws NullPointerException here, while Realm's equalTo and notEqualTo accept
     * null.
     */
    private RealmQuery<E> filter(String fieldName, Object value, boolean equal) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (value.equals(RealmResults.valueOf(rows.get(i), fieldName)) != equal) {
                rows.remove(i);
            }
        }
        return this;
    }
}
