package com.rollbar.notifier.config;

import com.rollbar.api.payload.data.Level;

/**
 * Container for the default level to use by the SDK when reporting errors or messages.
 */
public class DefaultLevels {
    private Level message;
    private Level error;
    private Level throwable;

    /**
     * Default constructor. Initializes the default error levels.
     */
    public DefaultLevels() {
        this.message = Level.WARNING;
        this.error = Level.CRITICAL;
        this.throwable = Level.ERROR;
    }

    /**
     * Returns the default level for errors to use when the level is not specified.
     *
     * @return the default level for errors to use when the level is not specified.
     */
    public Level getError() {
        return error;
    }

    /**
     * Returns the default {@link Level#WARNING} to use when the level is not specified.
     *
     * @return the default {@link Level#WARNING} to use when the level is not specified.
     */
    public Level getMessage() {
        return message;
    }

    /**
     * Returns the default {@link Level#ERROR} to use when the level is not specified.
     *
     * @return the default {@link Level#ERROR} to use when the level is not specified.
     */
    public Level getThrowable() {
        return throwable;
    }
}
