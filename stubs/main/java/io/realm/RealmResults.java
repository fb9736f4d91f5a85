// Stands in for io.realm.RealmResults (Realm Java): a snapshot of the stored objects a query
// matched, valid while the Realm it was read from is open.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Unlike Realm, this stub never checks for an open Realm or a write transaction, so get, size and
 * deleteAllFromRealm never throw for that.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, items);
    }

    @Override
    public boolean deleteAllFromRealm() {
        boolean any = !items.isEmpty();
        for (E item : items) {
            Realm.remove((RealmModel) item);
        }
        items.clear();
        return any;
    }
}
