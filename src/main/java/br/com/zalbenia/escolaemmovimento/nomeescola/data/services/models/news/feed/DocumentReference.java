/*
 * Wraps a feed entry as it arrives inside a backend document list; only the entry is read from it.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

/**
 * A feed document in a backend list, with the entry it holds.
 */
public class DocumentReference {

    private FeedEntry entry;

    public FeedEntry getEntry() {
        return entry;
    }
}
