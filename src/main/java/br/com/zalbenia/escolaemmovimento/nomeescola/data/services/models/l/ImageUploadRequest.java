/*
 * Immutable body for registering an uploaded file as a user's picture: the user id plus the file's
 * name and address, which Retrofit's converter writes from the fields.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.l;

/**
 * Body of a photo registration; filePath is the uploaded file's address.
 */
public class ImageUploadRequest {
    private final int userId;
    private final String fileName;
    private final String filePath;

    public ImageUploadRequest(int userId, String fileName, String filePath) {
        this.userId = userId;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getUrl() {
        return filePath;
    }
}
