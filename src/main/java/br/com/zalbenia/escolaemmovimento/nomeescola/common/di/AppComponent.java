/*
 * Dagger component interface whose provision methods hand out the objects that AppModule builds.
 * The providers marked @Singleton in AppModule give one shared instance for the component's
 * lifetime. Context, LocalStorage, RequestQueue and SessionManager come from unscoped providers,
 * so each call runs their provider again.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.common.di;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.AttendanceSupportRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.ConversationRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.DocumentRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.MessageRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RequisitionRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.RequestQueue;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.ItemStatusContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.PendencyContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.PhotoServiceContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.UploadService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.AttendanceSupportService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.FeedService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;

import javax.inject.Singleton;

import dagger.Component;
import retrofit2.Retrofit;

/**
 * The app-wide objects that the screens' components and the services are built from.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    /**
     * The Application that App passed to AppModule.
     */
    Context context();

    /**
     * The one Retrofit built with ApiSettings.baseUrl, Gson conversion and the RxJava2 call
     * adapter.
     */
    Retrofit serviceBuilder();

    LocalStorage localStorage();

    RequestQueue requestQueue();

    /**
     * Each call builds a new SessionManager over the provided LocalStorage, because that provider
     * has no scope.
     */
    SessionManager sessionManager();

    FeedRepository feedRepository();

    ConversationRepository conversationRepository();

    DocumentRepository documentRepository();

    MessageRepository messageRepository();

    AttendanceSupportRepository attendanceSupportRepository();

    RequisitionRepository requisitionRepository();

    FeedService feedService();

    AttendanceSupportService attendanceSupportService();

    /**
     * A PendencyService built over the Context; ItemStatusService is built with this same
     * instance.
     */
    PendencyContract pendencyService();

    ItemStatusContract itemStatusService();

    UploadService uploadService();

    /**
     * A UserPhotoService built from Retrofit, the Context, LocalStorage and UploadService.
     */
    PhotoServiceContract userPhotoService();
}
