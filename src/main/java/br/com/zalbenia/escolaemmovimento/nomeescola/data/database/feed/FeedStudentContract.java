/*
 * Defines the provider URIs and the create statement for a link table that pairs feed ids with
 * student ids.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.feed;

import android.net.Uri;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.contract.BaseContract;

public class FeedStudentContract extends BaseContract {
    public static final Uri contentUri = Uri.parse("content://feedStudentProvider.app.example");
    public static final Uri feedStudentUri = Uri.withAppendedPath(contentUri, "feedStudent");
    public static final Uri feedStudentIdUri = Uri.withAppendedPath(contentUri, "feedStudent_id");

    /**
     * The composite primary key stores each feed/student pair at most once, and IF NOT EXISTS lets
     * the statement run repeatedly.
     */
    public static final String createTableSql = " CREATE TABLE IF NOT EXISTS feedStudent"
            + " ( "
            + "FEED_ID integer, "
            + "FEED_ID_STUDENT integer, "
            + String.format(" PRIMARY KEY (%s, %s));", "FEED_ID", "FEED_ID_STUDENT");
}
