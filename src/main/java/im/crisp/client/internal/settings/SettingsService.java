/*
 * Retrofit declarations for the two settings GET requests. Paths are relative to the base URL that
 * SettingsLoader sets, and the website id is substituted into each path.
 */
package im.crisp.client.internal.settings;

import im.crisp.client.internal.data.Prelude;
import im.crisp.client.internal.events.Configuration;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SettingsService {
    @GET("{WEBSITE_ID}/")
    Call<Configuration> getSettings(
            @Path("WEBSITE_ID") String websiteId,
            @Query("") long timestamp
    );

    @GET("{WEBSITE_ID}/prelude/")
    Call<Prelude> getPrelude(
            @Path("WEBSITE_ID") String websiteId,
            @Query("") String date
    );
}
