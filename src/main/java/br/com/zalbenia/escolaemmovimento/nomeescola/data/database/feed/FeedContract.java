/*
 * Holds the provider URIs, column list, ordering and SQL fragments for querying feed entries,
 * optionally joined to the feedStudent link table so entries can be filtered per student.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.feed;

import android.net.Uri;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.contract.BaseContract;

public class FeedContract extends BaseContract{

    public static final Uri contentUri = Uri.parse("content://feedprovider.app.example");
    public static final Uri feedUri = Uri.withAppendedPath(contentUri, "feed");
    public static final Uri feedIdUri = Uri.withAppendedPath(contentUri, "feed_id");

    /**
     * Newest entries first, comparing the data column through SQLite DATETIME.
     */
    public static String sortOrder = "DATETIME(" + "data" + ") DESC";

    /**
     * Qualified with feed. so the names stay unambiguous when feedStudentJoin is the table source.
     */
    public static String[] feedProjection = {
            "feed._id",
            "feed.isUnread",
            "feed.unread",
            "feed.idAluno",
            "feed.sumario",
            "feed.corpoMensagem",
            "feed.data",
            "feed.tipo",
            "feed.remetente",
            "feed.possiveisRespostas",
            "feed.temAnexo",
            "feed.idEvento",
            "feed.openImagemUrl",
            "feed.dataAlteracao",
            "feed.todosUsuarios"
    };

    public static String typeSelection = String.format(" ( %s > 0 ) ", "tipo");
    public static String studentSelection = String.format(" (%s = ? OR %s = 1) ", "FEED_ID_STUDENT", "todosUsuarios");
    /**
     * Expands to ' feed LEFT JOIN feedStudent ON (feed._id = feedStudent.FEED_ID) ', which keeps
     * feed rows that have no link.
     */
    public static String feedStudentJoin = String.format(" %s LEFT JOIN %s ON (%s.%s = %s.%s) ",
            "feed", "feedStudent", "feed", "_id", "feedStudent", "FEED_ID");
}
