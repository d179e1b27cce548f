/*
 * Gson model of the TV guide that nests programme, then display, then markers: an EPGProgram holds
 * a PosterDisplay, whose markers list carries typed string markers. The outer EPG type has no
 * fields of its own. Gson builds the nested classes through their no-argument constructors, and
 * any key missing from the JSON leaves its field null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The TV guide as the main screen keeps it between visits, with its programmes and their
 * markers (record / stoprecord).
 */
public class EPG {


    public EPG() {
    }

    public static class EPGProgram {

        @SerializedName("display")
        @Expose
        private PosterDisplay display;

        public EPGProgram() {
        }

        public PosterDisplay getDisplay() {
            return display;
        }
    }

    public static class PosterDisplay {

        @SerializedName("markers")
        @Expose
        private List<Marker> markers;

        public PosterDisplay() {
        }

        public List<Marker> getMarkers() {
            return markers;
        }

        public static class Marker {

            /**
             * Both marker fields are plain strings with setters, so a marker can still be changed
             * after Gson creates it.
             */
            @SerializedName("markerType")
            @Expose
            private String markerType;
            @SerializedName("value")
            @Expose
            private String value;

            public Marker() {
            }

            public String getMarkerType() {
                return markerType;
            }

            public void setMarkerType(String markerType) {
                this.markerType = markerType;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
