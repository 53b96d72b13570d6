/*
 * Supplies the telemetry component factory and upload session for a stream session, building both
 * from shared CoreSettings values. Both methods require config to be EndpointSettings and throw
 * ClassCastException otherwise.
 */
package player

import android.content.Context
import app.util.ComponentFactory
import config.Configuration
import core.CoreSettings
import core.SessionFactory
import diagnostics.InternalLogger
import session.Session
import telemetry.TelemetryComponentFactory
import upload.UploadSession

class StreamSessionFactory : SessionFactory() {

    companion object {
        /**
         * A single shared instance, created with the class.
         */
        val instance = StreamSessionFactory()
    }

    override fun createComponent(context: Context, config: Configuration.Settings): ComponentFactory {
        val endpointSettings = config as Configuration.Settings.EndpointSettings
        return TelemetryComponentFactory(
            CoreSettings.consentState,
            context,
            CoreSettings.dataDirectory(),
            CoreSettings.executor,
            CoreSettings.dataFormat,
            CoreSettings.filePolicy,
            CoreSettings.storageConfig,
            InternalLogger.DEFAULT
        )
    }

    override fun createSession(config: Configuration.Settings): Session {
        val endpointSettings = config as Configuration.Settings.EndpointSettings
        // The session takes only the endpoint from config; the token and HTTP client come from
        // CoreSettings.
        return UploadSession(
            endpointSettings.endpoint,
            CoreSettings.clientToken,
            CoreSettings.httpClient
        )
    }

}
