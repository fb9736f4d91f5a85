/*
 * Provides the provider URIs, ordering and column list for reading requisition comments.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.requisition;

import android.net.Uri;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.contract.BaseContract;

public class CommentsContract extends BaseContract{
    public static final Uri contentUri = Uri.parse("content://requisitioncommentsprovider.app.example");
    public static final Uri commentsUri = Uri.withAppendedPath(contentUri, "comentarios");

    /**
     * Oldest comment first, comparing dataCriacao through SQLite DATETIME.
     */
    public static String sortOrder = "DATETIME(" + "dataCriacao" + ") ASC";

    /**
     * The columns are unqualified, so this projection fits a query on the comments table alone,
     * without joins.
     */
    public static String[] projection = {
            "_id",
            "texto",
            "tipo",
            "usuarioCriouComentario",
            "idRequisition",
            "dataCriacao",
            "idUser",
            "urlAnexo",
            "nome",
            "openFotoUsuario"
    };
}
