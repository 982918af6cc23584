package com.oblezo.meifeng.util;

import io.realm.Sort;
import io.realm.ab;
import io.realm.q;
import io.realm.x;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A single helper shared across the process. Every method works on the q held in the static field,
 * not on a per-instance copy.
 */
public class RealmHelper {
    private static q realm;

    private static class SingletonHolder {
        /**
         * Built lazily on the first getInstance call. By then getInstance has already stored its
         * argument, so the constructor reassigns the same value.
         */
        private static RealmHelper instance = new RealmHelper(realm);
    }

    private RealmHelper(q realm) {
        RealmHelper.realm = realm;
    }

    /**
     * A non-null argument replaces the shared q for every caller of this helper. Null keeps the
     * previous one, which is still null if none was ever passed.
     */
    public static RealmHelper getInstance(q realm) {
        if (realm != null) {
            RealmHelper.realm = realm;
        }
        return SingletonHolder.instance;
    }

    public x findFirstUnread(Class<? extends x> clazz, String primaryKey, int primaryValue) throws NoSuchFieldException {
        return realm.a(clazz)
                .a(primaryKey, primaryValue)
                .a("isRead", false)
                .b();
    }

    public x findFirstByBoolean(Class<? extends x> clazz, String primaryKey, boolean primaryValue) throws NoSuchFieldException {
        return realm.a(clazz)
                .a(primaryKey, primaryValue)
                .b();
    }

    public void deleteItem(final x item) {
        realm.a(new q.a() {
            @Override
            public void a(q realm) {
                realm.b(item);
            }
        });
    }

    /**
     * setIsRead is found by reflection, so any model class with a public setIsRead(boolean) works.
     * A class without it throws NoSuchMethodException.
     */
    public void setReadStatus(Class<? extends x> clazz, String primaryKey, int primaryValue, boolean isRead)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        ab<? extends x> items = realm.a(clazz)
                .a(primaryKey, primaryValue)
                .a();
        realm.b();
        // 通过反射调用 setIsRead，适配不同的模型类
        Method setIsRead = clazz.getMethod("setIsRead", new Class[]{boolean.class});
        for (int i = 0; i < items.size(); i++) {
            setIsRead.invoke(items.get(i), isRead);
        }
        realm.c();
    }

    /**
     * Same steps as setReadStatus, except the key/value pair goes through b(...) instead of
     * a(...).
     */
    public void setAllReadStatus(Class<? extends x> clazz, String primaryKey, int primaryValue, boolean isRead)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        ab<? extends x> items = realm.a(clazz)
                .b(primaryKey, primaryValue)
                .a();
        realm.b();
        Method setIsRead = clazz.getMethod("setIsRead", new Class[]{boolean.class});
        for (int i = 0; i < items.size(); i++) {
            setIsRead.invoke(items.get(i), isRead);
        }
        realm.c();
    }

    /**
     * With Sort.DESCENDING on "dateline", index 0 is the entry with the largest dateline.
     */
    public x findLatest(Class<? extends x> clazz, String primaryKey, int primaryValue) throws NoSuchFieldException {
        return realm.a(clazz).a(primaryKey, primaryValue).a().a("dateline", Sort.DESCENDING).get(0);
    }

    public ab<? extends x> findAllSorted(Class<? extends x> clazz, String primaryKey, int primaryValue) throws NoSuchFieldException {
        return realm.a(clazz)
                .a(primaryKey, primaryValue)
                .a().a("dateline", Sort.DESCENDING);
    }

    public ab<? extends x> findAllSortedSecondary(Class<? extends x> clazz, String primaryKey, int primaryValue) throws NoSuchFieldException {
        return realm.a(clazz)
                .b(primaryKey, primaryValue)
                .a().a("dateline", Sort.DESCENDING);
    }


}
