/*
 * Stores the code string passed to its three-argument constructor.
 */
package com.evberen.ott.models;

import java.util.List;

public class GateWays {
    private String code;

    public GateWays(String name, String code, List<DummyModel> list) {
        this.code = code;
    }
}
