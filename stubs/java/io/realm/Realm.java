/*
 * Stand-in for Realm's io.realm.Realm: the real database needs native code that a JVM can't load.
 * This one keeps the objects in memory, one list per model class, shared by the whole process
 * like one Realm file.
 */
package io.realm;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();

    private static final Realm DEFAULT = new Realm();

    /** Copies a model with its linked models, the way Realm stores the whole object graph. */
    private static final Gson GSON = new Gson();

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The store lives in memory, so there is no file to open.
     */
    public static void init(android.content.Context context) {
    }

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    /**
     * The rows are a list taken when where is called, unlike Realm's results, which follow later
     * changes to the store.
     */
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

    /**
     * An exception from the transaction goes straight out with its inserts kept, while Realm
     * cancels the transaction before rethrowing.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * Both do nothing, and insert needs no open transaction here, while Realm throws
     * IllegalStateException on a write outside one.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Keeps a copy of an object Realm hasn't seen, as Realm does: changes made to the object given
     * afterwards are not kept.
     */
    public void insert(RealmModel object) {
        RealmModel copy = GSON.fromJson(GSON.toJson(object), object.getClass());
        synchronized (STORE) {
            List<RealmModel> rows = STORE.get(object.getClass());
            if (rows == null) {
                rows = new ArrayList<>();
                STORE.put(object.getClass(), rows);
            }
            rows.add(copy);
        }
    }
}
