/*
 * Declares the photo service and the Retrofit endpoint it posts to: uploadPhoto takes the chosen
 * file and the user and reports an UploadResponse carrying the image address, and cancelUploads
 * drops the uploads in flight.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.DataCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.UploadResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.l.ImageUploadRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Uploads a photo and makes it the user's picture.
 */
public interface PhotoServiceContract {

    void uploadPhoto(FileData fileData, User user, DataCallback<UploadResponse> callback);

    void cancelUploads();

    /**
     * Registers an uploaded file as the user's picture.
     */
    interface UploadApi {

        /**
         * Retrofit posts the request as the JSON body, and the Single emits the parsed answer once
         * or fails.
         */
        @POST("usuario/AtualizarFoto")
        Single<UploadResponse> upload(@Body ImageUploadRequest request);
    }
}
