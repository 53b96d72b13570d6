/*
 * Loads the website configuration over REST in two chained asynchronous requests. The first
 * fetches the prelude for the current website id. The second, made only if the prelude enables the
 * socket and gives its URL, fetches the settings at the prelude's version. Both go through one
 * Retrofit service, built on first use with NetworkManager's HTTP client and GsonFactory2's Gson.
 * Every outcome reaches LoadCallback rather than being returned or thrown, and each branch shown
 * ends in a single call to onSettingsLoaded or onError.
 */
package im.crisp.client.internal.settings;

import android.util.Log;

import im.crisp.client.internal.data.Prelude;
import im.crisp.client.internal.errors.CrispException;
import im.crisp.client.internal.error.CrispStateException;
import im.crisp.client.internal.error.EmptyResponseError;
import im.crisp.client.internal.error.ErrorWrapper;
import im.crisp.client.internal.events.Configuration;
import im.crisp.client.internal.gson.GsonFactory2;
import im.crisp.client.internal.network.NetworkManager;
import im.crisp.client.internal.util.SystemUtils;

import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SettingsLoader {

    /**
     * Log tag for the debug messages written before each request.
     */
    private static final String TAG = "CrispSettingsREST";

    private static final String SETTINGS_URL = "https://settings.crisp.chat/client/website/";

    /**
     * getService creates this on first use, and every later request reuses it.
     */
    private static SettingsService service;

    // Loads the prelude of the website first, then the settings it points to.
    public static void load(final LoadCallback callback) {
        // A CrispException while reading the website id is reported through the callback, so load
        // itself does not throw it.
        try {
            SettingsLoader.requestPrelude(
                    NetworkManager.getWebsiteId(),
                    callback
            );
        } catch (CrispException e) {
            callback.onError(e);
        }
    }

    private static void requestSettings(
            final String websiteId,
            final long version,
            final URL configUrl,
            final LoadCallback callback) {
        Log.d(TAG, "Loading settings.");
        // enqueue returns at once. The response arrives later on Retrofit's callback executor,
        // which on Android is the main thread by default.
        SettingsLoader.getService().getSettings(websiteId, version).enqueue(new Callback<Configuration>() {
            @Override
            public void onResponse(Call<Configuration> call, Response<Configuration> response) {
                if (response.isSuccessful()) {
                    Configuration settings = response.body();
                    if (settings != null) {
                        // The configuration is stamped with the website id and the prelude's
                        // socket URL before it reaches the callback.
                        settings.setWebsiteId(websiteId);
                        settings.setSocketUrl(configUrl);

                        callback.onSettingsLoaded(settings);
                        return;
                    }
                }
                // A non-success status and a success with an empty body both end here as the same
                // EmptyResponseError.
                callback.onError(new EmptyResponseError("Empty response"));
            }

            @Override
            public void onFailure(Call<Configuration> call, Throwable t) {
                callback.onError(new ErrorWrapper(t));
            }
        });
    }

    /**
     * This public entry skips the prelude for a caller that already has the version and the socket
     * URL.
     */
    public static void loadSettings(
            final String websiteId,
            final long version,
            final URL configUrl,
            final LoadCallback callback) {
        SettingsLoader.requestSettings(websiteId, version, configUrl, callback);
    }

    private static void requestPrelude(final String websiteId, final LoadCallback callback) {
        Log.d(TAG, "Loading prelude.");
        SettingsLoader.getService().getPrelude(websiteId, SystemUtils.getCurrentDateString()).enqueue(new Callback<Prelude>() {
            @Override
            public void onResponse(Call<Prelude> call, Response<Prelude> response) {
                if (response.isSuccessful()) {
                    Prelude prelude = response.body();
                    // A missing body, a disabled socket, a null socket URL and a non-success
                    // status all produce the same Socket disabled error.
                    if (prelude != null && prelude.isSocketEnabled()) {
                        URL socketUrl = prelude.getSocketUrl();
                        if (socketUrl != null) {
                            // The prelude's version becomes the query value of the settings
                            // request.
                            SettingsLoader.loadSettings(websiteId, prelude.getVersion(), socketUrl, callback);
                            return;
                        }
                    }
                }
                callback.onError(new CrispStateException("Socket disabled"));
            }

            @Override
            public void onFailure(Call<Prelude> call, Throwable t) {
                callback.onError(new ErrorWrapper(t));
            }
        });
    }

    private static SettingsService getService() {
        if (SettingsLoader.service == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(SETTINGS_URL);
            builder.client(NetworkManager.createHttpClient());
            // This converter uses the Gson that omits nulls, so Configuration and Prelude are
            // decoded with the custom adapters.
            builder.addConverterFactory(GsonConverterFactory.create(GsonFactory2.getGson()));
            SettingsLoader.service = builder.build().create(SettingsService.class);
        }
        return SettingsLoader.service;
    }

    /**
     * Only load and loadSettings accept this callback, and each request reports its result through
     * it.
     */
    public interface LoadCallback {
        void onSettingsLoaded(Configuration configuration);

        void onError(Throwable error);
    }
}
