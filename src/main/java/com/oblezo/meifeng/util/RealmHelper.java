/*
 * Wraps common Realm queries and read-flag updates for model classes chosen at runtime by Class
 * object and field name. Callers get the one instance through getInstance, normally passing the
 * Realm to use. Every query then runs against that shared Realm, so results and transactions stay
 * bound to the thread that opened it, as Realm requires. Queries filter on an int key field,
 * sometimes also on an isRead flag, and sort newest first by a dateline field.
 */
package com.oblezo.meifeng.util;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A single helper shared across the process. Every method works on the Realm held in the static field,
 * not on a per-instance copy.
 */
public class RealmHelper {
    private static Realm realm;

    private static class SingletonHolder {
        /**
         * Built on the first getInstance call. getInstance assigns the static Realm before
         * touching this holder, so the constructor just stores that same value again.
         */
        private static RealmHelper instance = new RealmHelper(realm);
    }

    private RealmHelper(Realm realm) {
        RealmHelper.realm = realm;
    }

    /**
     * A non-null argument replaces the shared Realm for every caller of this helper. Null keeps the
     * previous one, which is still null if none was ever passed.
     */
    public static RealmHelper getInstance(Realm realm) {
        if (realm != null) {
            RealmHelper.realm = realm;
        }
        return SingletonHolder.instance;
    }

    /**
     * Returns the first object whose key field equals the value and whose isRead field is false,
     * or null when none matches.
     */
    public RealmModel findFirstUnread(Class<? extends RealmModel> clazz, String primaryKey, int primaryValue) throws NoSuchFieldException {
        return realm.where(clazz)
                .equalTo(primaryKey, primaryValue)
                .equalTo("isRead", false)
                .findFirst();
    }

    /**
     * Like findFirstUnread, but compares the field against a boolean and has no isRead filter.
     */
    public RealmModel findFirstByBoolean(Class<? extends RealmModel> clazz, String primaryKey, boolean primaryValue) throws NoSuchFieldException {
        return realm.where(clazz)
                .equalTo(primaryKey, primaryValue)
                .findFirst();
    }

    public void deleteItem(final RealmModel item) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insert(item);
            }
        });
    }

    public void setReadStatus(Class<? extends RealmModel> clazz, String primaryKey, int primaryValue, boolean isRead)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        RealmResults<? extends RealmModel> items = realm.where(clazz)
                .equalTo(primaryKey, primaryValue)
                .findAll();
        // Managed objects can only be changed inside a write transaction, so it opens before the
        // setters run and commits once after all of them.
        realm.beginTransaction();
        // 通过反射调用 setIsRead，适配不同的模型类
        Method setIsRead = clazz.getMethod("setIsRead", new Class[]{boolean.class});
        for (int i = 0; i < items.size(); i++) {
            setIsRead.invoke(items.get(i), isRead);
        }
        realm.commitTransaction();
    }

    /**
     * Same steps as setReadStatus, except the key/value pair goes through notEqualTo(...) instead of
     * equalTo(...).
     */
    public void setAllReadStatus(Class<? extends RealmModel> clazz, String primaryKey, int primaryValue, boolean isRead)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        RealmResults<? extends RealmModel> items = realm.where(clazz)
                .notEqualTo(primaryKey, primaryValue)
                .findAll();
        realm.beginTransaction();
        Method setIsRead = clazz.getMethod("setIsRead", new Class[]{boolean.class});
        for (int i = 0; i < items.size(); i++) {
            setIsRead.invoke(items.get(i), isRead);
        }
        realm.commitTransaction();
    }

    public RealmModel findLatest(Class<? extends RealmModel> clazz, String primaryKey, int primaryValue) throws NoSuchFieldException {
        RealmResults<? extends RealmModel> results = realm.where(clazz).equalTo(primaryKey, primaryValue).findAll().sort("dateline", Sort.DESCENDING);
        // Returns the newest match by dateline, or null when nothing matches.
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * The returned RealmResults is live and tied to the shared Realm; it is empty, not null, when
     * nothing matches.
     */
    public RealmResults<? extends RealmModel> findAllSorted(Class<? extends RealmModel> clazz, String primaryKey, int primaryValue) throws NoSuchFieldException {
        return realm.where(clazz)
                .equalTo(primaryKey, primaryValue)
                .findAll().sort("dateline", Sort.DESCENDING);
    }

    /**
     * Mirror of findAllSorted: every object whose key field differs from the value, newest first.
     */
    public RealmResults<? extends RealmModel> findAllSortedSecondary(Class<? extends RealmModel> clazz, String primaryKey, int primaryValue) throws NoSuchFieldException {
        return realm.where(clazz)
                .notEqualTo(primaryKey, primaryValue)
                .findAll().sort("dateline", Sort.DESCENDING);
    }


}
