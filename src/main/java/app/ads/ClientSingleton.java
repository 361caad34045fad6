/*
 * Lazily creates one shared OkHttpClient on the first getInstance call. NetworkUtils derives its
 * configured clients from it with newBuilder, so they share its connection pool and dispatcher.
 */
package app.ads;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

public final class ClientSingleton {
    public static ClientSingleton instance;
    public final OkHttpClient client;

    public ClientSingleton() {
        client = new OkHttpClient();
    }

    @NonNull
    public synchronized static ClientSingleton getInstance() {
        if (instance == null) {
            synchronized (ClientSingleton.class) {
                if (instance == null) {
                    instance = new ClientSingleton();
                }
            }
        }
        return instance;
    }
}
