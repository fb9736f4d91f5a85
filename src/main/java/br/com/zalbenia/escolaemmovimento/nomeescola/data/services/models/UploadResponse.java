/*
 * Holds the image address from the answer to a photo registration, filled in by deserialization.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models;

/**
 * The API's answer to a photo registration.
 */
public class UploadResponse {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
