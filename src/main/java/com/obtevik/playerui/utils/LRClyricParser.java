/*
 * Downloads a lyrics file over HTTP as a background WorkManager job and returns it as output Data.
 * doWork first reads the URL and the islrc flag through getData. fetchAndPrepareLRCData then fills
 * one of two buffers: in timed mode each line becomes an entry keyed by its whole-second offset,
 * and otherwise the raw text is appended. The chosen buffer is copied into the result, and network
 * or parse errors are swallowed, so a failed fetch still returns success with empty or partial
 * data.
 */
package com.obtevik.playerui.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class LRClyricParser extends Worker {
    private String lrcurl = "";
    private boolean mIsLrc = true;
    /**
     * Typed with Object values so it can go straight into Data.Builder.putAll. LinkedHashMap keeps
     * lines in file order, and a repeated second overwrites the earlier text in its original
     * position.
     */
    private Map<String, Object> lrcKeymap = new LinkedHashMap<>();
    private StringBuilder strBlder = new StringBuilder();

    public LRClyricParser(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private void fetchAndPrepareLRCData() {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(lrcurl);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setConnectTimeout(10000); // value in milli seconds
            String numStr, subString, minutes, seconds, lrcStr;
            int minute, second, allSeconds;
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            while ((lrcStr = reader.readLine()) != null) {
                try {
                    // Lines containing tool: anywhere in them are dropped in both modes.
                    if (!lrcStr.contains("tool:")) {
                        if (mIsLrc) {
                            String[] line = lrcStr.split("]");
                            numStr = line[0];
                            subString = numStr.replace("[", "");
                            // Example: [01:23.45]Hello splits into [01:23.45 and Hello, loses the
                            // bracket, keeps 01:23, parses 1 and 23, and stores key 83 with value
                            // Hello plus a newline. A tag such as [ar:Name] fails parseInt, and a
                            // line with no ] fails on line[1]; either error is caught below and
                            // only that line is skipped.
                            String minutesSeconds = subString.substring(0, 5);
                            String arr[] = minutesSeconds.split(":");
                            minutes = arr[0];
                            minute = Integer.parseInt(minutes);
                            seconds = arr[1];
                            second = Integer.parseInt(seconds);
                            allSeconds = (minute * 60 + second);
                            lrcKeymap.put((allSeconds) + "", line[1] + "\n");
                        } else {
                            strBlder.append(lrcStr + "\n");
                        }
                    }
                } catch (Exception e) {
                    e.toString();
                }
            }
            reader.close();
        } catch (Exception e) {
            e.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.toString();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        // Must run before the fetch, since it sets both the URL and the mode the parser branches
        // on.
        getData();
        fetchAndPrepareLRCData();
        Data.Builder builder = new Data.Builder();
        if (mIsLrc) {
            builder.putAll(lrcKeymap);
        } else {
            builder.putString("STR_BLD", strBlder.toString());
        }
        return Result.success(builder.build());
    }

    public void getData() {
        Data data = getInputData();
        lrcurl = data.getString(MusicPlayerConstants.URL);
        mIsLrc = data.getBoolean("islrc", true);
    }
}
