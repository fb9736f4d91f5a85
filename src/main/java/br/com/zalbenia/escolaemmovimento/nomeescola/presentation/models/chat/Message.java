/*
 * Realm model of a chat message keyed by id, tied to its conversation by idConversation and tagged
 * with its session key.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.chat;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.SessionBound;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A message of a conversation; unread is 0 once read.
 */
public class Message implements RealmModel, SessionBound {

    @PrimaryKey
    private int id;
    private int idConversation;
    private Date date;
    private int unread;
    /**
     * Holds the session key behind getUserSessionKey, under the field name that session queries
     * use.
     */
    private String userSessionToken;

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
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
