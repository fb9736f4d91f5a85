// Stands in for io.realm.OrderedRealmCollection (Realm Java), with the members the app calls.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {

    /** False once the Realm the collection was read from is closed. */
    boolean isValid();

    RealmQuery<E> where();

    boolean deleteAllFromRealm();
}
