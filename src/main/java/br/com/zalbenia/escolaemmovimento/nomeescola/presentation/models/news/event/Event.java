/*
 * Agenda event: the NewsItem fields plus a title, which is set and read through its accessors with
 * no checks.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;

/**
 * An agenda event.
 */
public class Event extends NewsItem {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
