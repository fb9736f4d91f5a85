/*
 * Realm model of a support ticket keyed by id, tagged with the session key it belongs to.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.support;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.SessionBound;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A support request of a chat, as its requester or an attendant sees it.
 */
public class SupportTicket implements RealmModel, SessionBound {

    @PrimaryKey
    private int id;
    private int chatId;
    private String status;
    private String requesterName;
    private String description;
    private boolean userCanAttend;
    private Date lastChange;
    /**
     * Holds the session key behind getUserSessionKey, under the field name that session queries
     * use.
     */
    private String userSessionToken;

    public int getId() {
        return id;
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
