/*
 * Uploads a user's photo in two stages and records the resulting image URL on the user.
 * uploadPhoto hands the file to UploadService, and only when that reports an UploadResult does
 * uploadUserImage post the file's name and path to a Retrofit endpoint. The Retrofit call runs on
 * the io scheduler and reports on the Android main thread. Its subscription is kept in the base
 * class's disposables so cancelUploads can stop it together with the file upload.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.DataCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.PhotoServiceContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.UploadService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.UploadResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.e.UploadResult;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.l.ImageUploadRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class UserPhotoService extends BaseService implements PhotoServiceContract {

    private final Retrofit serviceFactory;
    private final UploadService uploadService;
    private Context context;
    private LocalStorage store;

    public UserPhotoService(Retrofit serviceFactory, Context context, LocalStorage store, UploadService uploadService) {
        this.serviceFactory = serviceFactory;
        this.context = context;
        this.uploadService = uploadService;
        this.store = store;
    }

    @Override
    public void uploadPhoto(FileData fileData, final User user, final DataCallback<UploadResponse> callback) {

        uploadService.upload(context, fileData.getUri(), fileData.isImage(), new DataCallback<String>() {
            // The String success of the first callback is left empty; progress continues only
            // through the UploadResult callback, while errors from both are forwarded.
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, new DataCallback<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                // The request links the uploaded file's name and path to the user's id.
                final ImageUploadRequest request = new ImageUploadRequest(user.getId(), result.fileName, result.filePath);
                uploadUserImage(request, user, callback);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void cancelUploads() {
        super.cancelRequests();
        uploadService.cancel();
    }

    private void uploadUserImage(final ImageUploadRequest request, final User user, final DataCallback<UploadResponse> callback) {
        // The API proxy is created from the Retrofit instance on every upload.
        PhotoServiceContract.UploadApi uploadApi = serviceFactory.create(PhotoServiceContract.UploadApi.class);

        Single<UploadResponse> upload = uploadApi.upload(request);

        // Guarda a inscricao para poder cancela-la depois.
        getDisposables().add(upload.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .subscribeWith(new DisposableObserver<UploadResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(UploadResponse uploadResponse) {
                        // The user is updated and stored only when it has a non-empty token, but
                        // the result is delivered either way.
                        if (StringUtils.isNotEmpty(user.getToken())) {
                            user.setImageURL(request.getUrl());
                            store.updateUser(user, null);
                        }

                        deliverResult(uploadResponse, callback);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The Throwable is wrapped because DataCallback.onError takes an
                        // Exception.
                        callback.onError(new Exception(throwable));
                    }
                }));


    }
}
