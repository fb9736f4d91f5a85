/*
 * Holds the entries of a feed answer, filled in by deserialization; the list is null when the
 * answer lacks the field.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

import java.util.List;

/**
 * The API's answer to a feed request.
 */
public class FeedResponse {
    private List<FeedEntry> entries;

    public List<FeedEntry> getEntries() {
        return entries;
    }
}
