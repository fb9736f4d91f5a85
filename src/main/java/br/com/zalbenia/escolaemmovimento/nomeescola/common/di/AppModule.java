/*
 * Dagger module that builds the app-wide objects, mostly by constructing the Realm repositories
 * and the services directly. The Application given to the constructor is the root of the graph. It
 * becomes the Context from which LocalStorage and RequestQueue are fetched, and LocalStorage in
 * turn backs SessionManager. One Retrofit is shared by FeedService, AttendanceSupportService and
 * UserPhotoService, and ItemStatusService receives the same singleton PendencyContract that the
 * component exposes.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.common.di;

import android.app.Application;
import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.ApiSettings;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.AttendanceSupportRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.ConversationRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.DocumentRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.MessageRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RequisitionRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm.RealmAttendanceSupportRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm.RealmConversationRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm.RealmDocumentRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm.RealmFeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm.RealmMessageRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.RequestQueue;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.ItemStatusContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.PendencyContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.PhotoServiceContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.UploadService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.AttendanceSupportService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.FeedService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.ItemStatusService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.PendencyService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.UploadServiceImpl;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.UserPhotoService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {
    /**
     * Every provider that needs a Context gets this object.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * Unscoped, but it always returns the same Application.
     */
    @Provides
    Context provideContext() {
        return application;
    }

    /**
     * ApiSettings.baseUrl is read once, when this singleton is first built, so later changes to
     * baseUrl do not reach it. Retrofit rejects a base URL that does not end in a slash.
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(ApiSettings.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Unscoped, so Dagger calls LocalStorage.getInstance for every injection; whether that yields
     * one shared object depends on getInstance.
     */
    @Provides
    LocalStorage provideLocalStorage(Context context) {
        return LocalStorage.getInstance(context);
    }

    @Provides
    RequestQueue provideRequestQueue(Context context) {
        return RequestQueue.getInstance(context);
    }

    /**
     * Unscoped: every injection gets a new SessionManager that wraps the provided LocalStorage.
     */
    @Provides
    SessionManager provideSessionManager(LocalStorage store) {
        return new SessionManager(store);
    }

    /**
     * The Realm repositories are singletons, so every caller shares the read Realm each one holds.
     * A read that reopens that Realm turns collections returned earlier invalid for all callers.
     */
    @Provides
    @Singleton
    FeedRepository provideFeedRepository() {
        return new RealmFeedRepository();
    }

    @Provides
    @Singleton
    ConversationRepository provideConversationRepository() {
        return new RealmConversationRepository();
    }

    @Provides
    @Singleton
    DocumentRepository provideDocumentRepository() {
        return new RealmDocumentRepository();
    }

    @Provides
    @Singleton
    MessageRepository provideMessageRepository() {
        return new RealmMessageRepository();
    }

    @Provides
    @Singleton
    AttendanceSupportRepository provideAttendanceSupportRepository() {
        return new RealmAttendanceSupportRepository();
    }

    /**
     * A plain RequisitionRepository with no Realm implementation behind it.
     */
    @Provides
    @Singleton
    RequisitionRepository provideRequisitionRepository() {
        return new RequisitionRepository();
    }

    @Provides
    @Singleton
    FeedService provideFeedService(Retrofit retrofit) {
        return new FeedService(retrofit);
    }

    @Provides
    @Singleton
    AttendanceSupportService provideAttendanceSupportService(Retrofit retrofit) {
        // Retrofit generates this implementation from the annotations on the
        // AttendanceSupportService interface.
        return retrofit.create(AttendanceSupportService.class);
    }

    @Provides
    @Singleton
    PendencyContract providePendencyService(Context context) {
        return new PendencyService(context);
    }

    @Provides
    @Singleton
    ItemStatusContract provideItemStatusService(LocalStorage store, RequestQueue queue, PendencyContract pendencyService) {
        return new ItemStatusService(store, queue, pendencyService);
    }

    @Provides
    @Singleton
    UploadService provideUploadService(RequestQueue queue) {
        return new UploadServiceImpl(queue);
    }

    @Provides
    @Singleton
    PhotoServiceContract provideUserPhotoService(Retrofit retrofit, Context context, LocalStorage store, UploadService uploadService) {
        return new UserPhotoService(retrofit, context, store, uploadService);
    }
}
