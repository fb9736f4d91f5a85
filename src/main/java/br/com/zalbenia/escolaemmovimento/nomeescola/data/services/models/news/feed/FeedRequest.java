/*
 * Mutable body of a feed request, filled in through setters before it is posted.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed;

/**
 * Body of a feed request; Gson writes the fields under their names.
 */
public class FeedRequest {
    private String appVersion;
    private String token;
    private String query;
    /**
     * Boxed, so an unset type stays null rather than 0.
     */
    private Integer requestType;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Integer getRequestType() {
        return requestType;
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }
}
