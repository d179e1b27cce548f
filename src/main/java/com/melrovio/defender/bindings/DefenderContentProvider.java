/*
 * Used only for its onCreate, which hands the provider's context to Defender and loads it. Every
 * data operation returns null or 0 and ignores its arguments.
 */
package com.melrovio.defender.bindings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.melrovio.defender.Defender;

public class DefenderContentProvider extends ContentProvider {
    public DefenderContentProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The context is set before Defender.load, matching DefenderApplicationRegistration.start.
        // This path has no API-level check.
        Defender.context = getContext();
        Defender.load();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
