/*
 * Holds only the storage-consent flag, which is false unless the builder sets it.
 */
package com.google.ads.interactivemedia.pal;

/** Stand-in: IMA PAL's consent settings (play-services-pal is not served). */
public final class ConsentSettings {
    private final boolean allowStorage;

    private ConsentSettings(boolean allowStorage) {
        this.allowStorage = allowStorage;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean allowStorage() {
        return allowStorage;
    }

    public static final class Builder {
        private boolean allowStorage;

        public Builder allowStorage(boolean allowStorage) {
            this.allowStorage = allowStorage;
            return this;
        }

        public ConsentSettings build() {
            return new ConsentSettings(allowStorage);
        }
    }
}
