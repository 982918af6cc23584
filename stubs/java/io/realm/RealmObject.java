/*
 * Stand-in for Realm's io.realm.RealmObject: a model base class with no fields of its own.
 */
package io.realm;

/**
 * Has none of RealmObject's methods, such as isValid or deleteFromRealm.
 */
public abstract class RealmObject implements RealmModel {
}
