/*
 * Tracks device connectivity and supplies networking helpers for the rest of the client.
 * startNetworkMonitoring registers one system NetworkCallback, which forwards availability and
 * loss events to the listeners registered through addListener. isNetworkAvailable answers
 * point-in-time checks, and createHttpClient installs that check on every request, failing offline
 * requests with an IOException. getWebsiteId derives the website id from Crisp's website key and
 * caches it until the key changes. The listener list is guarded by the class lock.
 */
package im.crisp.client.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import im.crisp.client.Crisp;
import im.crisp.client.internal.errors.CrispException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import st.b0_2;
import st.s_2;
import st.v_2;

/**
 * Manage the connection to the actual network
 */
public final class NetworkManager {

    public interface NetworkListener {
        void onNetworkAvailable();

        void onNetworkLost();
    }

    private static final String WEBSITE_URL = "https://crisp.chat/";

    /**
     * A non-null value means a callback is registered, which makes repeated start calls no-ops.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Read and changed only inside synchronized static methods. Listeners run on the notifying
     * thread while the class lock is held.
     */
    private static final ArrayList<NetworkListener> listeners = new ArrayList<>();

    private static synchronized void dispatchAvailable() {
        for (NetworkListener listener : listeners) {
            listener.onNetworkAvailable();
        }
    }

    private static synchronized void dispatchLost() {
        for (NetworkListener listener : listeners) {
            listener.onNetworkLost();
        }
    }

    public static void notifyAvailable() {
        dispatchAvailable();
    }

    public static void notifyLost() {
        dispatchLost();
    }

    /**
     * Start monitoring the network to detect any change.
     *
     * @param context {@link android.content.Context}
     */
    public static void startNetworkMonitoring(Context context) {
        if (networkCallback == null) {
            // The system reports these events per matching network, not in aggregate, so
            // onNetworkLost can arrive while another network is still up.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    NetworkManager.notifyAvailable();
                }

                @Override
                public void onLost(Network network) {
                    NetworkManager.notifyLost();
                }
            };
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();

            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        }
    }

    /**
     * Stop monitoring the network to detect any change.
     *
     * @param context {@link android.content.Context}
     */
    public static void stopNetworkMonitoring(Context context) {
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // Cleared so that a later startNetworkMonitoring registers a fresh callback.
            networkCallback = null;
        }
    }

    public static synchronized boolean addListener(NetworkListener listener) {
        // Duplicates are detected with equals. Adding an existing listener returns false and
        // leaves the list unchanged.
        if (listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        return true;
    }

    public static synchronized boolean removeListener(NetworkListener listener) {
        if (!listeners.contains(listener)) {
            return false;
        }
        listeners.remove(listener);
        return true;
    }

    private static String websiteId;
    /**
     * The key used to compute the cached websiteId, compared against the current key on each call.
     */
    private static String lastWebsiteKey;

    /**
     * @return A websiteId from the setting passed to {@link Crisp}
     * @throws CrispException Error occurred while parsing the website url
     */
    public static String getWebsiteId() throws CrispException {
        String currWebsiteKey = Crisp.getWebsiteKey();

        // Recomputed only when nothing is cached or the key differs from the one last used.
        if (websiteId == null || !currWebsiteKey.equals(lastWebsiteKey)) {
            try {
                URL url = new URL(WEBSITE_URL + currWebsiteKey);
                // Rebuilding the URI from protocol, host and path drops any query or fragment, and
                // the id is the last path segment. For example, key "abc" gives path "/abc" and id
                // "abc"; "x/abc/?q=1" gives path "/x/abc/", and split drops the trailing empty
                // token, so the id is "abc".
                String[] tokens = new URI(url.getProtocol(), url.getHost(), url.getPath(), null).toURL().getPath().split("/");
                websiteId = tokens[tokens.length-1];
                lastWebsiteKey = currWebsiteKey;
            } catch (MalformedURLException | URISyntaxException e) {
                throw new CrispException("Invalid WebsiteID", e);
            }
        }
        return NetworkManager.websiteId;
    }

    /**
     * @return True if the network is available else false
     */
    public static boolean isConnected() {
        // A null context makes isNetworkAvailable fall back to Crisp's application context.
        return isNetworkAvailable((Context) null);
    }

    private static b0_2 executeChain(s_2.a_2 chain) throws IOException {
        // The check runs per request. When offline, the request is abandoned with an IOException
        // carrying "No network connectivity".
        if (isConnected()) {
            return chain.a(chain.g());
        }

        throw new IOException("No network connectivity");
    }

    /**
     * @return HTTP client that stops the request if the device is not connected.
     */
    public static v_2 createHttpClient() {
        // Define no internet interceptor
        s_2 noNetworkInterceptor = chain -> executeChain(chain);

        v_2.a_2 builder = new v_2.a_2();

        builder.d.add(noNetworkInterceptor);

        // A new client is built on each call, and AvatarLoader calls this only when creating its
        // cached service.
        return new v_2(builder);
    }

    /**
     * Check if there are internet in the device
     *
     * @param context {@link android.content.Context}
     * @return True if there are else False
     */
    public static boolean isNetworkAvailable(Context context) {
        Context appContext = context == null ? Crisp.getApplicationContext() : context;

        // With no context at all, the device is reported as offline.
        if (appContext == null) {
            return false;
        }
        boolean result = false;
        // A SecurityException from the connectivity service, such as when the network-state
        // permission is missing, leaves the result false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On API 29 and above, only cellular, Wi-Fi or Ethernet transports count. An active
            // network on any other transport, such as Bluetooth, gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                result = capabilities != null && (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                );
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // On older versions a connection that is still being set up already counts as
                    // available.
                    result = networkInfo.isConnectedOrConnecting();
                }
            }
        } catch (SecurityException ignored) {
        }
        return result;
    }
}
