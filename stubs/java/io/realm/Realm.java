/*
 * Stand-in for Realm's io.realm.Realm: the real database needs native code that a JVM can't load.
 * This one keeps the objects in memory, one list per model class, shared by the whole process
 * like one Realm file.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        synchronized (STORE) {
            for (Map.Entry<Class<?>, List<RealmModel>> entry : STORE.entrySet()) {
                if (clazz.isAssignableFrom(entry.getKey())) {
                    for (RealmModel row : entry.getValue()) {
                        rows.add(clazz.cast(row));
                    }
                }
            }
        }
        return new RealmQuery<>(rows);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    static void remove(RealmModel object) {
        synchronized (STORE) {
            List<RealmModel> rows = STORE.get(object.getClass());
            if (rows != null) {
                rows.remove(object);
            }
        }
    }
}
