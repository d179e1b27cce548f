package com.rollbar.notifier.config;

import com.rollbar.api.payload.data.Client;
import com.rollbar.api.payload.data.Level;
import com.rollbar.api.payload.data.Notifier;
import com.rollbar.api.payload.data.Person;
import com.rollbar.api.payload.data.Request;
import com.rollbar.api.payload.data.Server;
import com.rollbar.notifier.filter.Filter;
import com.rollbar.notifier.fingerprint.FingerprintGenerator;
import com.rollbar.notifier.provider.Provider;
import com.rollbar.notifier.transformer.Transformer;
import com.rollbar.notifier.uuid.UuidGenerator;

import java.util.Map;

/**
 * Configuration providing the data needed for building an initial parent item of the payload.
 */
public interface CommonConfig {
    /**
     * Returns the enabled flag. This flag represents if the notifier has been enabled or disabled.
     *
     * @return true if the notifier is enabled, false otherwise.
     */
    boolean isEnabled();

    /**
     * Returns your Rollbar access token.
     *
     * @return your Rollbar access token.
     */
    String accessToken();

    /**
     * Returns the environment where your application lives (production, development, staging, etc.).
     *
     * @return the environment where your application lives (production, development, staging, etc.).
     */
    String environment();

    /**
     * Returns the default error level used when the level for the notification is not specified.
     *
     * @return the default error level used when the level for the notification is not specified.
     */
    Level defaultErrorLevel();

    /**
     * Returns the default message level used when the level for the notification is not specified.
     *
     * @return the default message level used when the level for the notification is not specified.
     */
    Level defaultMessageLevel();

    /**
     * Returns the default throwable level used when the level for the notification is not specified.
     *
     * @return the default throwable level used when the level for the notification is not specified.
     */
    Level defaultThrowableLevel();

    /**
     * Returns the flag to truncate large payloads when they exceed the Rollbar limit.
     *
     * @return flag to truncate large payloads when they exceed the Rollbar limit.
     */
    boolean truncateLargePayloads();

    /**
     * Returns the version in the client app that represents the code code.
     *
     * @return the version in the client app that represents the code code.
     */
    String codeVersion();

    /**
     * Returns the client application language (java, python, cocoa, etc.).
     *
     * @return the client application language (java, python, cocoa, etc.).
     */
    String language();

    /**
     * Returns the client application framework (eg: swing, servlet, etc.).
     *
     * @return the client application framework (eg: swing, servlet, etc.).
     */
    String framework();

    /**
     * Returns client platform where the app is running (eg: android, web, etc.).
     *
     * @return client platform where the app is running (eg: android, web, etc.).
     */
    String platform();

    /**
     * Returns the filter used to ignore error notifications. If a notification matches the filter, then
     * it will be ignored by the SDK.
     *
     * @return the filter used to ignore error notifications. If a notification matches the filter, then
     * it will be ignored by the SDK.
     */
    Filter filter();

    /**
     * Returns a transformer that can be used to transform the payload before sending it to Rollbar.
     *
     * @return a transformer that can be used to transform the payload before sending it to Rollbar.
     */
    Transformer transformer();

    /**
     * Returns a provider to get information about the client app. This is part of the payload.
     *
     * @return a provider to get information about the client app.
     */
    Provider<Client> client();

    /**
     * Returns the {@link UuidGenerator} that is used to generate {@link java.util.UUID} for the Telemetry payloads.
     *
     * @return the generator for UUIDs for the Telemetry payloads.
     */
    UuidGenerator uuidGenerator();

    /**
     * Returns the {@link FingerprintGenerator} that is used to generate the fingerprint for the Error payloads.
     *
     * @return the generator of fingerprints for the Error payloads.
     */
    FingerprintGenerator fingerPrintGenerator();

    /**
     * Returns a provider to get information about the SDK. This is part of the payload.
     *
     * @return a provider to get information about the SDK.
     */
    Provider<Notifier> notifier();

    /**
     * Returns a provider of the context. This is a string describing the activity of a given server.
     * For example, "web/users/index".
     *
     * @return a provider of the context. This is a string describing the activity of a given server.
     */
    Provider<String> context();

    /**
     * Returns a provider for {@link Request} data to be included in the payload. This typically
     * includes client information (browser) or server information such as the Url.
     *
     * @return a provider for {@link Request} data as described above.
     */
    Provider<Request> request();

    /**
     * Returns a provider for {@link Server} data to be included in the payload. This typically
     * includes information about the host of the application.
     *
     * @return a provider for {@link Server} as described above.
     */
    Provider<Server> server();

    /**
     * Returns a provider for the {@link Person} data to be included in the payload.
     * This typically includes user identification information like id, email, and username.
     *
     * @return a provider for the {@link Person} data as described above.
     */
    Provider<Person> person();

    /**
     * Returns a provider for the custom data to be included in the payload. This is typically
     * application specific information.
     *
     * @return a provider for the custom data to be included in the payload.
     */
    Provider<Map<String, Object>> custom();

    /**
     * Returns a provider to get the current timestamp when called.
     *
     * @return a provider to get the current timestamp when called.
     */
    Provider<Long> timestamp();
}
