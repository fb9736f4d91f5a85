/*
 * Plain mutable model of a user, built empty or from id, name, token and internal key; the image
 * address is set separately.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models;

/**
 * The signed-in user. The token authenticates API calls; the internal key marks the data stored
 * for this user's session.
 */
public class User {
    private int id;
    private String name;
    private String token;
    /**
     * LocalStorage uses this key both to mark the stored user and to name each user's stores.
     */
    private String userInternalKey;
    /**
     * Left out of the four-argument constructor, so it stays null until set.
     */
    private String imageURL;

    public User() {
    }

    public User(int id, String name, String token, String userInternalKey) {
        this.id = id;
        this.name = name;
        this.token = token;
        this.userInternalKey = userInternalKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserInternalKey() {
        return userInternalKey;
    }

    public void setUserInternalKey(String userInternalKey) {
        this.userInternalKey = userInternalKey;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
