/*
 * Application subclass that, in onCreate, publishes itself as a static instance, initialises Realm
 * and builds the Dagger graph that is kept for the life of the process.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.common;

import android.app.Application;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppModule;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.DaggerAppComponent;

import io.realm.Realm;

/**
 * Builds the app's AppComponent once, when the process starts.
 */
public class App extends Application {
    /**
     * Null until onCreate runs; RealmRepository reaches the session through getInstance.
     */
    private static App instance;

    private AppComponent appComponent;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before the graph is built, because the repositories open their Realms with
        // Realm.getDefaultInstance.
        Realm.init(this);
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
