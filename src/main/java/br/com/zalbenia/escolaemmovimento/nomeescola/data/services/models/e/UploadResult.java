/*
 * Immutable pair of the file's name on the server and its address, built by the upload service
 * from the API answer.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.e;

/**
 * An uploaded file: its name on the server and the address it is served at.
 */
public class UploadResult {
    public final String fileName;
    public final String filePath;

    public UploadResult(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }
}
