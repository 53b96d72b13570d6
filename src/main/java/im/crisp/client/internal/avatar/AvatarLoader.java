/*
 * Builds image URLs for operator and website avatars and downloads those avatars as Bitmaps,
 * reporting each result through AvatarCallback. Every URL and request carries AVATAR_SIZE and a
 * long value as a cache-distinguishing query: the current time for operators, or the timestamp of
 * the stored SendStateEvent for the website. The website variants depend on a stored
 * SendStateEvent and on NetworkManager.getWebsiteId. Without that event they return null or report
 * a no_session error. Requests go through one AvatarService instance, created lazily by getApi and
 * reused for all later loads.
 */
package im.crisp.client.internal.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import im.crisp.client.internal.data.SendStateEvent;
import im.crisp.client.internal.database.MessageDatabase;
import im.crisp.client.internal.errors.CrispException;
import im.crisp.client.internal.errors.CrispStateException;
import im.crisp.client.internal.errors.ErrorWrapper;
import im.crisp.client.internal.network.NetworkManager;
import im.crisp.client.internal.util.SystemUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Objects;

import st.c0_2;
import st.v_2;

import yv.b0_2;

public final class AvatarLoader {

    private static final String TAG = "CrispImageREST";
    private static final String IMAGE_BASE_URL = "https://image.crisp.chat/";

    /**
     * 42 dp converted to pixels once, at class initialization. The same value is used in built
     * URLs and as the size path value of service calls.
     */
    private static final int AVATAR_SIZE = (int) SystemUtils.dpToPx(42);

    /**
     * Get default operator's avatar url in {@link #AVATAR_SIZE} size
     *
     * @param operatorId The operator id
     * @return return default operator's avatar url
     */
    public static URL buildOperatorAvatarUrl(final String operatorId) {
        URL avatarUrl = null;

        try {
            // The current epoch milliseconds are the bare query, so each call yields a new URL,
            // e.g. .../avatar/operator/abc/<size>/?<millis>. A MalformedURLException is only
            // logged, and null is returned.
            avatarUrl = new URL(IMAGE_BASE_URL + "avatar/operator/" + operatorId + "/" + AVATAR_SIZE + "/?" + new Date().getTime());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return avatarUrl;
    }

    /**
     * Get default website avatar url in {@link #AVATAR_SIZE} size
     *
     * @return return default website avatar url
     */
    public static URL buildWebsiteAvatarUrl() {
        URL avatarUrl = null;

        SendStateEvent sendStateHello = MessageDatabase.getInstance().getSendStateEvent();
        // Without a stored event there is no timestamp for the query, so the method returns null
        // instead of building a URL.
        if (sendStateHello == null) return null;

        try {
            // Using the event timestamp keeps the URL stable for as long as the same event is
            // stored. getWebsiteId can throw CrispException, which is logged and turns into a null
            // result.
            avatarUrl = new URL(IMAGE_BASE_URL + "avatar/website/" + NetworkManager.getWebsiteId() + "/" + AVATAR_SIZE + "/?" + sendStateHello.getTimestamp());
        } catch (MalformedURLException | CrispException e) {
            e.printStackTrace();
        }
        return avatarUrl;
    }

    /**
     * Load website avatar image
     *
     * @param callback Network callback
     */
    public static void loadWebsiteAvatar(final AvatarCallback callback) {
        SendStateEvent sendStateHello = MessageDatabase.getInstance().getSendStateEvent();
        // The missing session is reported through the callback rather than thrown, so callers
        // handle every outcome in one place.
        if (sendStateHello == null) {
            callback.onAvatarError(new CrispStateException("no_session"));
            return;
        }

        try {
            // If getWebsiteId throws, the catch below hands the CrispException to the callback,
            // and no request is made.
            yv.b_2<c0_2> call = getApi().getWebsiteAvatar(NetworkManager.getWebsiteId(), AVATAR_SIZE, sendStateHello.getTimestamp());

            call.O0(new yv.d_2<c0_2>() {
                @Override
                public void onResponse(final yv.b_2<c0_2> call, final b0_2<c0_2> response) {
                    if (response.a()) {
                        c0_2 body = response.b;
                        if (body != null) {
                            // BitmapFactory.decodeStream returns null for data it cannot decode,
                            // for example a non-image body. That case is reported as
                            // decoding_image.
                            Bitmap icon = BitmapFactory.decodeStream(body.g().Y0());
                            if (icon != null) {
                                callback.onAvatarLoaded(icon);
                            } else {
                                callback.onAvatarError(new ErrorWrapper("decoding_image"));
                            }
                        }
                    } else {
                        callback.onAvatarError(new ErrorWrapper(response.a.g));
                    }
                }

                @Override
                public void onFailure(final yv.b_2<c0_2> call, final Throwable t) {
                    callback.onAvatarError(new ErrorWrapper(t));
                }
            });
        } catch (CrispException e) {
            callback.onAvatarError(e);
        }
    }

    /**
     * Load operator avatar image
     *
     * @param callback   Network callback
     * @param operatorId The operator id
     */
    public static void loadOperatorAvatar(final AvatarCallback callback, final String operatorId) {
        // Unlike the website load, this needs no stored session and cannot fail synchronously on
        // the website id. The query is the current time, so each load is a distinct request.
        yv.b_2<c0_2> call = getApi().getOperatorAvatar(operatorId, AVATAR_SIZE, new Date().getTime());

        call.O0(new yv.d_2<c0_2>() {
            @Override
            public void onResponse(final yv.b_2<c0_2> call, final b0_2<c0_2> response) {
                if (response.a()) {
                    c0_2 body = response.b;
                    if (body != null) {
                        Bitmap icon = BitmapFactory.decodeStream(body.g().Y0());
                        if (icon != null) {
                            callback.onAvatarLoaded(icon);
                        } else {
                            callback.onAvatarError(new ErrorWrapper("decoding_image"));
                        }
                    }
                } else {
                    callback.onAvatarError(new ErrorWrapper(response.a.g));
                }
            }

            @Override
            public void onFailure(final yv.b_2<c0_2> call, final Throwable t) {
                callback.onAvatarError(new ErrorWrapper(t));
            }
        });
    }

    /**
     * Network callbacks
     */
    public interface AvatarCallback {
        void onAvatarLoaded(final Bitmap avatar);

        void onAvatarError(final Throwable t);
    }

    /**
     * Null until the first getApi call, then reused by both load methods.
     */
    private static AvatarService avatarApi;

    /**
     * @return {@link AvatarService}
     */
    private static AvatarService getApi() {
        // The base URL is the image host, and the HTTP client comes from NetworkManager, so
        // offline requests fail through onFailure. If createHttpClient returned null,
        // requireNonNull throws NullPointerException with the message "client == null".
        if (avatarApi == null) {
            yv.c0_2.b_2 builder = new yv.c0_2.b_2();
            builder.a(IMAGE_BASE_URL);
            v_2 httpClient = NetworkManager.createHttpClient();
            Objects.requireNonNull(httpClient, "client == null");
            builder.b = httpClient;
            avatarApi = builder.b().b(AvatarService.class);
        }
        return avatarApi;
    }
}
