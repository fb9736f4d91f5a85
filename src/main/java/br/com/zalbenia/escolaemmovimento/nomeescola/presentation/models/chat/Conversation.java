/*
 * Realm model of a chat conversation keyed by id, with its unread count and last activity, tagged
 * with its session key.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.chat;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.SessionBound;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A chat conversation of one user session.
 */
public class Conversation implements RealmModel, SessionBound {

    @PrimaryKey
    private int id;
    private String name;
    private boolean active;
    private int totalMessagesUnread;
    private Date dateLastActivity;
    /**
     * Holds the session key behind getUserSessionKey, under the field name that session queries
     * use.
     */
    private String userSessionToken;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
