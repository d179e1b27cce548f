package com.vallevel.rbtsdkui.http.api_action.storeapis;

import java.io.Serializable;

/**
 * A new or changed user shuffle, copied from a Builder: its name.
 */
public class CreateUserDefinedPlaylistQueryParams implements Serializable {

    public final String name;

    public CreateUserDefinedPlaylistQueryParams(Builder builder) {
        this.name = builder.name;
    }

    public static class Builder {
        public String name;
    }
}
