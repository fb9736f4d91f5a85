/*
 * Holds the document id of a menu entry; nothing here sets it, so it starts at 0.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources;

/**
 * An entry of the app's menu; idDocument names the document it opens.
 */
public class MenuItem {

    private int idDocument;

    public int getIdDocument() {
        return idDocument;
    }
}
