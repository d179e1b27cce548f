/*
 * Stores a content model string on the manager that MyRecoManager.getInstance returns, then
 * returns that same manager so the caller can set more values on it in one chain. Every other
 * method is an alias that calls resolve and returns its result unchanged.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.analytics.MyRecoManager;

/** Records the content model (see ContentModelResolver), and hands the manager on for the next value. */
public class ContentModelRecorder {

    public static MyRecoManager resolve(String contentModel) {
        MyRecoManager manager = MyRecoManager.getInstance();
        manager.setContentModel(contentModel);
        return manager;
    }

    public static MyRecoManager get(String contentModel) {
        return resolve(contentModel);
    }

    public static MyRecoManager resolveSourceId(String contentModel) {
        return resolve(contentModel);
    }

    public static MyRecoManager normalizeId(String contentModel) {
        return resolve(contentModel);
    }

    public static MyRecoManager resolveContentId(String contentModel) {
        return resolve(contentModel);
    }

    public static MyRecoManager resolveId(String contentModel) {
        return resolve(contentModel);
    }
}
