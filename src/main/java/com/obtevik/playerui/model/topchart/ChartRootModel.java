/*
 * Pairs a chart's Topcharts header with a ChartMusiclisting that holds its ChartTrack list; the
 * two parts are set and read independently and nothing links them.
 */
package com.obtevik.playerui.model.topchart;

import java.util.ArrayList;
import java.util.List;

public class ChartRootModel {
    private Topcharts topcharts;
    private ChartMusiclisting chartMusiclisting;

    public Topcharts getTopcharts() {
        return topcharts;
    }
    public void setTopcharts(Topcharts topcharts) {
        this.topcharts = topcharts;
    }

    public ChartMusiclisting getChartMusiclisting() {
        return chartMusiclisting;
    }
    public void setChartMusiclisting(ChartMusiclisting chartMusiclisting) {
        this.chartMusiclisting = chartMusiclisting;
    }

    /**
     * Static nested, so it can be built without a ChartRootModel; tracks stays null until
     * setTracks runs.
     */
    public static class ChartMusiclisting {
        private ArrayList<ChartTrack> tracks;

        public ArrayList<ChartTrack> getTracks() {
            return tracks;
        }
        public void setTracks(ArrayList<ChartTrack> tracks) {
            this.tracks = tracks;
        }
    }
}
