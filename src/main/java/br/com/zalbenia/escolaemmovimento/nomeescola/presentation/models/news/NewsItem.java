/*
 * Realm model of a news item keyed by id, with its date text, the user's answer and the session it
 * belongs to.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.SessionBound;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

/**
 * An item of the school's news (a feed entry or an event) with the user's answer to it.
 */
public class NewsItem implements RealmModel, SessionBound {

    @PrimaryKey
    private int id;

    /**
     * Format "yyyy-MM-dd'T'HH:mm:ss", so the text sorts as the time does.
     */
    private String date;

    /**
     * LocalStorage.updateItem also stores this value per user, keyed by the item's class name and
     * id.
     */
    private String answer;

    /**
     * Holds the session key behind getUserSessionKey, under the field name that session queries
     * use.
     */
    private String userSessionToken;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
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
