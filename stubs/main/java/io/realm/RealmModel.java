// Stands in for io.realm.RealmModel (Realm Java): the marker of the types a Realm stores.
package io.realm;

public interface RealmModel {
}
