/*
 * Stand-in for Realm's io.realm.RealmModel (the real library needs native code that a JVM can't load).
 */
package io.realm;

public interface RealmModel {
}
