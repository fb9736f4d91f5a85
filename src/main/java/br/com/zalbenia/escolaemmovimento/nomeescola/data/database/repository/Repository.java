/*
 * Defines the storage contract that the Realm repositories implement. Lookups return
 * OrderedRealmCollection results and insert returns a T directly. Saves, updates and deletions
 * return nothing and report completion through a RepositoryCallback.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.SessionBound;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import io.realm.OrderedRealmCollection;
import io.realm.RealmModel;

import java.util.List;

/**
 * The bound limits T to Realm model types that also implement SessionBound.
 */
public interface Repository<T extends RealmModel & SessionBound> {

    void openRealm();

    OrderedRealmCollection<T> refineByName(String name, OrderedRealmCollection<T> list);

    OrderedRealmCollection<T> findByParentId(int parentId);

    OrderedRealmCollection<T> findAll();

    int countUnread(User user, MenuItem menuItem);

    long count();

    void delete(T t, RepositoryCallback callback);

    T insert(T t);

    void saveAll(List<T> list, String userSessionKey, RepositoryCallback callback);

    void update(T t, String userSessionKey, RepositoryCallback callback);

    void deleteAllForUser(User user, RepositoryCallback callback);
}
