/*
 * Gson model of EPG data. data holds one ProgramData per channel id, each with marketing banners
 * and a list of Program entries. A Program links a metadata object, a template string, a
 * ProgramTarget and a ProgramDisplay. The display's ProgramMarkers group special, start, end and
 * available-soon values, each wrapped in a small value object. None of these classes is
 * Parcelable, and each nested class is a non-static inner class, so creating one in code needs an
 * enclosing EPGProgramsData instance.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPGProgramsData
{

    @Expose
    @SerializedName("data")
    private List<ProgramData> data = null;

    public List<ProgramData> getData() {
        return data;
    }

    /**
     * Inside EPGProgramsData the simple name EPGMetadata means this inner type, not the package's
     * top-level EPGMetadata, so Program.metadata holds a String id here.
     */
    public class EPGMetadata
    {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("bannerImage")
        private String bannerImage;
        /**
         * Held as a String, not a boolean.
         */
        @Expose
        @SerializedName("isChannelBanner")
        private String isChannelBanner;

    }

    public class ProgramData
    {

        @Expose
        @SerializedName("channelId")
        private Integer channelId;
        @Expose
        @SerializedName("banners")
        private List<MarketingBanner> banners = null;
        /**
         * Qualified as EPGProgramsData.Program, which is the same type that getPrograms returns as
         * Program.
         */
        @Expose
        @SerializedName("programs")
        private List<EPGProgramsData.Program> programs = null;

        public Integer getChannelId() {
            return channelId;
        }
        public List<Program> getPrograms() {
            return programs;
        }

    }

    public class AvailableSoon {

        @Expose
        @SerializedName("value")
        private String value;

    }

    /**
     * The all-fields constructor is the only one declared, so Java supplies no no-arg constructor
     * for Program.
     */
    public class Program {

        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("metadata")
        private EPGMetadata metadata;
        @Expose
        @SerializedName("template")
        private String template;
        @Expose
        @SerializedName("target")
        private ProgramTarget target;
        @Expose
        @SerializedName("display")
        private ProgramDisplay display;

        /**
         * Stores each argument as given, with no copying and no null checks.
         */
        public Program(Integer id, EPGMetadata metadata, String template, ProgramTarget target, ProgramDisplay display) {
            this.id = id;
            this.metadata = metadata;
            this.template = template;
            this.target = target;
            this.display = display;
        }

        public ProgramDisplay getDisplay() {
            return display;
        }

        public Integer getId() {
            return id;
        }

        public ProgramTarget getTarget() {
            return target;
        }

        public String getTemplate() {
            return template;
        }

    }

    /**
     * Display texts for a programme tile. All subtitles and the image URL are plain strings, and
     * markers may be null when passed or absent.
     */
    public class ProgramDisplay {

        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("subtitle1")
        private String subtitle1;
        @Expose
        @SerializedName("subtitle2")
        private String subtitle2;
        @Expose
        @SerializedName("subtitle3")
        private String subtitle3;
        @Expose
        @SerializedName("markers")
        private ProgramMarkers markers;
        @Expose
        @SerializedName("imageUrl")
        private String imageUrl;

        /**
         * Like Program, ProgramDisplay declares only this all-fields constructor.
         */
        public ProgramDisplay(String title, String subtitle1, String subtitle2, String subtitle3,
                ProgramMarkers markers, String imageUrl) {
            this.title = title;
            this.subtitle1 = subtitle1;
            this.subtitle2 = subtitle2;
            this.subtitle3 = subtitle3;
            this.markers = markers;
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ProgramMarkers getMarkers() {
            return markers;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public String getSubtitle3() {
            return subtitle3;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * Each marker is a one-field wrapper around a String value, matching JSON objects shaped as
     * {"value": ...}.
     */
    public class ProgramMarkers {

        @Expose
        @SerializedName("special")
        private Special special;
        @Expose
        @SerializedName("startTime")
        private StartTime startTime;
        @Expose
        @SerializedName("endTime")
        private EndTime endTime;
        @Expose
        @SerializedName("available_soon")
        private AvailableSoon availableSoon;

        public ProgramMarkers(Special special, StartTime startTime, EndTime endTime, AvailableSoon availableSoon) {
            this.special = special;
            this.startTime = startTime;
            this.endTime = endTime;
            this.availableSoon = availableSoon;
        }

        public AvailableSoon getAvailableSoon() {
            return availableSoon;
        }

        public EndTime getEndTime() {
            return endTime;
        }

        public Special getSpecial() {
            return special;
        }

        public StartTime getStartTime() {
            return startTime;
        }

    }

    /**
     * Every attribute here is a String, including isLive, isRecorded, catchupAvailable and the
     * start and end times, so this model does not parse them.
     */
    public class ProgramPageAttributes {

        @Expose
        @SerializedName("isLive")
        private String isLive;

        @Expose
        @SerializedName("startTime")
        private String startTime;

        @Expose
        @SerializedName("endTime")
        private String endTime;

        @Expose
        @SerializedName("isRecorded")
        private String isRecorded;

        @Expose
        @SerializedName("catchupAvailable")
        private String catchupAvailable;

        @Expose
        @SerializedName("contentType")
        private String contentType;

        @Expose
        @SerializedName("recordingForm")
        private String recordingForm;

        @Expose
        @SerializedName("showCatchupIcon")
        private String showCatchupIcon;

    }

    /**
     * Only path has a getter.
     */
    public class ProgramTarget {

        @Expose
        @SerializedName("path")
        private String path;
        @Expose
        @SerializedName("pageType")
        private String pageType;
        @Expose
        @SerializedName("pageAttributes")
        private ProgramPageAttributes pageAttributes;

        public String getPath() {
            return path;
        }
    }

    public class Special {

        @Expose
        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }

    }

    /**
     * Declares a constructor that takes the value, so it can be built in code. Special and
     * AvailableSoon instead rely on the default constructor.
     */
    public class StartTime {

        @Expose
        @SerializedName("value")
        private String value;

        public StartTime(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Mirrors StartTime: one String value, set through the constructor and read through getValue.
     */
    public class EndTime {

        @Expose
        @SerializedName("value")
        private String value;

        public EndTime(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Holds an id and an image path, both as strings, with no accessors.
     */
    public class MarketingBanner {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("imagePath")
        private String imagePath;

    }

}
