/*
 * Realm model of a document or folder keyed by id, with the id of its parent folder and counts of
 * its new and edited items, tagged with its session key.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.document;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.SessionBound;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

/**
 * A document or folder, with the counts of its new and edited items.
 */
public class Document implements RealmModel, SessionBound {

    @PrimaryKey
    private int id;
    private int idParentFolder;
    private int numberNewDocs;
    private int numberEditedDocs;
    /**
     * Holds the session key behind getUserSessionKey, under the field name that session queries
     * use.
     */
    private String userSessionToken;

    public int getId() {
        return id;
    }

    public int getNumberNewDocs() {
        return numberNewDocs;
    }

    public int getNumberEditedDocs() {
        return numberEditedDocs;
    }

    @Override
    public String getUserSessionKey() {
        return userSessionToken;
    }

    @Override
    public void setUserSessionKey(String key) {
        this.userSessionToken = key;
    }
}
