/*
 * Holds one feed message: the inherited NewsItem data plus a summary, body, sender, media links,
 * flags and a student id. Only the summary, the unread flag and the student id can be changed
 * here. The other fields have no setters, so they are filled without going through this class's
 * methods.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed;

import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;

/**
 * A message of the feed. The field names are also the JSON names the backend sends.
 */
public class FeedEntry extends NewsItem {

    private String summary;
    private String body;
    private String sender;
    private String imageUrl;
    private String videoUrl;
    private int type;
    private boolean isUnread;
    private boolean enableDetail;
    private int studentId;
    private boolean allUsers;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBody() {
        return body;
    }

    public String getSender() {
        return sender;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public boolean getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    public boolean getEnableDetail() {
        return enableDetail;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    /**
     * Null when the entry has no video link.
     */
    public FileDescriptor getVideoDescriptor() {
        // TextUtils.isEmpty counts both null and an empty string as no video. Each call builds a
        // new descriptor, so callers test the result for null and should not rely on getting the
        // same object twice.
        return TextUtils.isEmpty(videoUrl) ? null : new FileDescriptor(videoUrl);
    }
}
