/*
 * Lets stored models of different types be tagged with, and queried by, the session they belong
 * to.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models;

/**
 * A stored model that belongs to one user session. Implementations keep the key in the field
 * userSessionToken, which the repositories query.
 */
public interface SessionBound {
    String getUserSessionKey();

    void setUserSessionKey(String userSessionKey);
}
