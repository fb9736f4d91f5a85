/*
 * Pairs a news item with its pendency status; a static last-sync time is shared by all items.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;

import java.util.Date;

/**
 * An event or feed entry that waits for the user, with its status. Its date is the entry's date.
 */
public class PendencyItem {
    /**
     * Static, so one value serves the whole process and is lost when the process ends.
     */
    private static Date lastSync;

    private NewsItem entry;
    private String status;

    /**
     * The sync time of the last pendency answer read, or null before the first.
     */
    public static Date getLastSync() {
        return lastSync;
    }

    public static void setLastSync(Date date) {
        lastSync = date;
    }

    public NewsItem getEntry() {
        return entry;
    }

    public void setEntry(NewsItem entry) {
        this.entry = entry;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return entry.getDate();
    }

    /**
     * Takes the other item's entry, and its status when it has one.
     */
    public void update(PendencyItem other) {
        entry = other.entry;
        // A null status never overwrites: merging an item with status null into one with "pending"
        // keeps "pending" but takes the new entry.
        if (other.status != null)
            status = other.status;
    }
}
