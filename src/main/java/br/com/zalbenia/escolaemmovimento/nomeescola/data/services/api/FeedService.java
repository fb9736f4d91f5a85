/*
 * Builds the feed endpoints from a Retrofit instance and runs them with RxJava: requests go out on
 * the io scheduler, and the feed answer is observed on the main thread. requestFeed returns the
 * subscription so the caller can drop a late answer, while markFeedRead fires and forgets.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.callbacks.ServiceCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.FeedRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.FeedResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Reads the user's feed from the API. Answers and failures (an unknown token gives a
 * retrofit2.HttpException with code 401) reach the callback on the main thread.
 */
public class FeedService {

    /**
     * The feed endpoints.
     */
    public interface FeedEndpoints {

        @POST("comunicacao/Feed")
        Single<FeedResponse> feed(@Body FeedRequest request);

        @POST("comunicacao/MarcarFeedLido")
        Completable markRead(@Body Map<String, String> token);
    }

    private final FeedEndpoints endpoints;

    public FeedService(Retrofit retrofit) {
        // Retrofit builds the endpoint implementation from the annotations, resolving the paths
        // against the given instance's base address.
        endpoints = retrofit.create(FeedEndpoints.class);
    }

    /**
     * Disposing the result drops the answer.
     */
    public Disposable requestFeed(User user, FeedRequest request, final ServiceCallback<FeedResponse> callback) {
        return endpoints.feed(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess,
                        t -> callback.onError(t instanceof Exception ? (Exception) t : new Exception(t)));
    }

    /**
     * Tells the API that the user has read the feed; a failure is only printed.
     */
    public void markFeedRead(User user) {
        // The token is sent as a one-entry JSON object under the key "token".
        endpoints.markRead(Collections.singletonMap("token", user.getToken()))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Throwable::printStackTrace);
    }
}
