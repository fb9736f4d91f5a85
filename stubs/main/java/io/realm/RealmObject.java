// Stands in for io.realm.RealmObject (Realm Java): only the static delete the app calls.
package io.realm;

public abstract class RealmObject {

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm.remove(object);
    }
}
