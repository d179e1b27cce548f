/*
 * Models one page section parsed by Gson: a SectionInfo describing it, SectionControls for its
 * view-all link, SectionData holding its cards and related values, and a list of SubSectionInfo
 * entries, with Params as display options used by several of them. Every type is Parcelable, and
 * each writeToParcel and Parcel constructor must visit fields in the same order; Section itself
 * writes info, controls, data and then subsections. Setters on Section, SectionInfo and
 * SectionData let callers replace data or rename parts after parsing, and whatever they set is
 * what gets parceled.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Section implements Parcelable {

    @SerializedName("sectionInfo")
    @Expose
    private SectionInfo sectionInfo;
    @SerializedName("sectionControls")
    @Expose
    private SectionControls sectionControls;

    @SerializedName("sectionData")
    @Expose
    private SectionData sectionData;
    /**
     * Starts null and stays null when the JSON omits subSectionInfo.
     */
    @SerializedName("subSectionInfo")
    @Expose
    private List<SubSectionInfo> subSectionInfo = null;

    public Section() {
    }

    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public SectionControls getSectionControls() {
        return sectionControls;
    }

    public SectionData getSectionData() {
        return sectionData;
    }

    public List<SubSectionInfo> getSubSectionInfo() {
        return subSectionInfo;
    }

    /**
     * Replaces the whole SectionData; the new object is what getSectionData returns and what
     * writeToParcel writes.
     */
    public void setSectionData(SectionData sectionData){this.sectionData = sectionData;}

    //Parcelables
    public Section(Parcel in) {
        // Reads in the order writeToParcel writes: three Parcelables, each needing its own class
        // loader so readParcelable can resolve the stored class name to a CREATOR, then the typed
        // list.
        sectionInfo = in.readParcelable(SectionInfo.class.getClassLoader());
        sectionControls = in.readParcelable(SectionControls.class.getClassLoader());
        sectionData = in.readParcelable(SectionData.class.getClassLoader());
        // createTypedArrayList uses SubSectionInfo.CREATOR directly because writeTypedList stores
        // no class names; it returns null when a null list was written.
        subSectionInfo = in.createTypedArrayList(SubSectionInfo.CREATOR);
    }

    /**
     * Android finds this static field by name when rebuilding a Section from a Parcel.
     */
    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable stores the class name and then the object, and writes a null marker
        // for a missing part so the reader gets null back.
        dest.writeParcelable(sectionInfo, flags);
        dest.writeParcelable(sectionControls, flags);
        dest.writeParcelable(sectionData, flags);
        // Typed list: elements go through SubSectionInfo.writeToParcel without class names,
        // matching createTypedArrayList in the constructor.
        dest.writeTypedList(subSectionInfo);
    }

    /**
     * Describes a section: name, description, type and subtype, images, filter switches, numeric
     * id, card count, season type, presentation and Params.
     */
    public static class SectionInfo implements Parcelable{
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("dataSubType")
        @Expose
        private String dataSubType;
        @SerializedName("bannerImage")
        @Expose
        private String bannerImage;
        /**
         * Boxed Boolean: a null from JSON means the value was not given, which callers can tell
         * apart from false.
         */
        @SerializedName("showLanguageFilter")
        @Expose
        private Boolean showLanguageFilter;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("showGenreFilter")
        @Expose
        private Boolean showGenreFilter;
        @SerializedName("dataType")
        @Expose
        private String dataType;
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;
        @SerializedName("cardsCount")
        @Expose
        private Integer cardsCount;
        @SerializedName("seasonType")
        @Expose
        private Integer seasonType;
        /**
         * Nested display options, parceled with writeParcelable, so a null value is allowed.
         */
        @SerializedName("params")
        @Expose
        private Params params;
        @SerializedName("sectionPresentation")
        @Expose
        private String sectionPresentation;
        @SerializedName("subSections")
        @Expose
        private String subSections;
        @SerializedName("clevertapContentType")
        @Expose
        private String clevertapContentType;

        /**
         * Reads fourteen values in the order writeToParcel writes them. Integer and Boolean fields
         * use readValue so a null from JSON stays null instead of becoming 0 or false.
         */
        public SectionInfo(Parcel in) {
            name = in.readString();
            description = in.readString();
            dataSubType = in.readString();
            bannerImage = in.readString();
            showLanguageFilter = (Boolean) in.readValue(Boolean.class.getClassLoader());
            code = in.readString();
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            showGenreFilter = (Boolean) in.readValue(Boolean.class.getClassLoader());
            dataType = in.readString();
            iconUrl = in.readString();
            cardsCount = (Integer) in.readValue(Integer.class.getClassLoader());
            seasonType = (Integer) in.readValue(Integer.class.getClassLoader());
            // readParcelable needs the Params class loader to resolve the class name written by
            // writeParcelable.
            params = in.readParcelable(Params.class.getClassLoader());
            sectionPresentation = in.readString();
        }

        /**
         * No-argument constructor used when Gson builds the object from JSON.
         */
        public SectionInfo() {

        }

        public static final Creator<SectionInfo> CREATOR = new Creator<SectionInfo>() {
            @Override
            public SectionInfo createFromParcel(Parcel in) {
                return new SectionInfo(in);
            }

            @Override
            public SectionInfo[] newArray(int size) {
                return new SectionInfo[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBannerImage() {
            return bannerImage;
        }

        /**
         * Lets callers rename the section after parsing; the new name is what gets parceled.
         */
        public void setName(String name){this.name = name;}
        public String getDataSubType(){
            return dataSubType;
        }

        public String getCode() {
            return code;
        }

        public Params getParams() {
            return params;
        }

        public String getDataType() { return dataType; }

        public String getSectionPresentation() { return sectionPresentation; }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with the Parcel constructor: strings via writeString,
            // Boolean and Integer via writeValue, then Params and sectionPresentation last.
            // Inserting a field in one place but not at the same position in the other makes every
            // later read take the wrong value.
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(dataSubType);
            dest.writeString(bannerImage);
            dest.writeValue(showLanguageFilter);
            dest.writeString(code);
            dest.writeValue(id);
            dest.writeValue(showGenreFilter);
            dest.writeString(dataType);
            dest.writeString(iconUrl);
            dest.writeValue(cardsCount);
            dest.writeValue(seasonType);
            dest.writeParcelable(params, flags);
            dest.writeString(sectionPresentation);
        }
    }

    /**
     * Controls for a section: whether a view-all link is shown and its target path, plus
     * infiniteScroll and isThirdPartySection flags that have no getters.
     */
    public static class SectionControls implements Parcelable {
        @SerializedName("showViewAll")
        @Expose
        private Boolean showViewAll;
        @SerializedName("viewAllTargetPath")
        @Expose
        private String viewAllTargetPath;
        @SerializedName("infiniteScroll")
        @Expose
        private Boolean infiniteScroll;
        @SerializedName("isThirdPartySection")
        @Expose
        private Boolean isThirdPartySection;

        public SectionControls() {
        }

        /**
         * Reads the four values in the order writeToParcel writes them; each Boolean is cast from
         * readValue so a null survives.
         */
        public SectionControls(Parcel in) {
            this.showViewAll =(((Boolean) in.readValue((Boolean.class.getClassLoader()))));
            this.viewAllTargetPath = in.readString();
            this.infiniteScroll = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            this.isThirdPartySection = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        }

        public static final Creator<SectionControls> CREATOR = new Creator<SectionControls>() {
            @Override
            public SectionControls createFromParcel(Parcel in) {
                return new SectionControls(in);
            }

            @Override
            public SectionControls[] newArray(int size) {
                return new SectionControls[size];
            }
        };

        /**
         * Returns null when the JSON lacks showViewAll, so callers must check before unboxing.
         */
        public Boolean getShowViewAll() {
            return showViewAll;
        }

        public String getViewAllTargetPath() {
            return viewAllTargetPath;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(showViewAll);
            dest.writeString(viewAllTargetPath);
            dest.writeValue(infiniteScroll);
            dest.writeValue(isThirdPartySection);

        }
    }

    /**
     * Describes a subsection listed under a section, with its own names, images, presentation,
     * card representation and Params.
     */
    public static class SubSectionInfo implements Parcelable {
        public static final Creator<SubSectionInfo> CREATOR = new Creator<SubSectionInfo>() {
            @Override
            public SubSectionInfo createFromParcel(Parcel in) {
                return new SubSectionInfo(in);
            }

            @Override
            public SubSectionInfo[] newArray(int size) {
                return new SubSectionInfo[size];
            }
        };
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("dataSubType")
        @Expose
        private String dataSubType;
        @SerializedName("bannerImage")
        @Expose
        private String bannerImage;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("params")
        @Expose
        private Params params;
        @SerializedName("sectionPresentation")
        @Expose
        private String sectionPresentation;
        @SerializedName("cardsRepresentation")
        @Expose
        private String cardsRepresentation;
        @SerializedName("dataType")
        @Expose
        private String dataType;
        @SerializedName("subSections")
        @Expose
        private String subSections;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;

        public SubSectionInfo() {

        }

        public String getName() {
            return name;
        }

        public String getSectionPresentation() {
            return sectionPresentation;
        }

        public String getCardsRepresentation(){
            return cardsRepresentation;
        }

        public String getCode() {
            return code;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Every field, Params included, goes through writeValue, which tags each value with
            // its type. Params is written fourth, after dataSubType, which is not the declaration
            // order, and the Parcel constructor follows exactly this sequence.
            dest.writeValue(name);
            dest.writeValue(description);
            dest.writeValue(dataSubType);
            dest.writeValue(params);
            dest.writeValue(subSections);
            dest.writeValue(bannerImage);
            dest.writeValue(code);
            dest.writeValue(cardsRepresentation);
            dest.writeValue(dataType);
            dest.writeValue(sectionPresentation);
            dest.writeValue(imageUrl);
            dest.writeValue(iconUrl);
        }

        public SubSectionInfo(Parcel in) {
            this.name = ((String) in.readValue((String.class.getClassLoader())));
            this.description = ((String) in.readValue((String.class.getClassLoader())));
            this.dataSubType = ((String) in.readValue((String.class.getClassLoader())));
            // readValue reads the type tag written by writeValue; for Params it uses the given
            // class loader to find its CREATOR, and it returns null if null was written.
            this.params = ((Params) in.readValue((Params.class.getClassLoader())));
            this.subSections = ((String) in.readValue((String.class.getClassLoader())));
            this.bannerImage = ((String) in.readValue((String.class.getClassLoader())));
            this.code = ((String) in.readValue((String.class.getClassLoader())));
            this.cardsRepresentation = ((String) in.readValue((String.class.getClassLoader())));
            this.dataType = ((String) in.readValue((String.class.getClassLoader())));
            this.sectionPresentation = ((String) in.readValue((String.class.getClassLoader())));
            this.imageUrl = ((String) in.readValue((String.class.getClassLoader())));
            this.iconUrl = ((String) in.readValue((String.class.getClassLoader())));
        }
    }

    /**
     * Holds the cards of a section with lastIndex, hasMoreData and dataRequestDelay values, a
     * section name, an explore title, a tracking id and Params.
     */
    public static class SectionData implements Parcelable {


        public static final Creator<SectionData> CREATOR = new Creator<SectionData>() {
            @Override
            public SectionData createFromParcel(Parcel in) {
                return new SectionData(in);
            }

            @Override
            public SectionData[] newArray(int size) {
                return new SectionData[size];
            }
        };
        @SerializedName("section")
        @Expose
        private String section;
        @SerializedName("exploreSectionTitle")
        @Expose
        private String exploreSectionTitle;
        @SerializedName("lastIndex")
        @Expose
        private Integer lastIndex;
        @SerializedName("hasMoreData")
        @Expose
        private Boolean hasMoreData;
        /**
         * The JSON key is data but the field is cards; getCards and setCards expose it.
         */
        @SerializedName("data")
        @Expose
        private List<Card> cards= null;
        @SerializedName("myRecoTrackingId")
        @Expose
        private String myRecoTrackingId;
        /**
         * Boxed Long, so a missing value stays null through both Gson and the Parcel.
         */
        @SerializedName("dataRequestDelay")
        @Expose
        private Long dataRequestDelay;
        @SerializedName("params")
        @Expose
        private Params params;

        public SectionData() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // dataRequestDelay is written first although declared late, and the Parcel constructor
            // starts with it too, so both sides must keep this order.
            dest.writeValue(dataRequestDelay);
            dest.writeString(section);
            dest.writeString(exploreSectionTitle);
            // writeTypedList stores each Card without its class name, so the reader must name
            // Card.CREATOR; a null list reads back as null.
            dest.writeTypedList(cards);
            dest.writeValue(lastIndex);
            dest.writeValue(hasMoreData);
            dest.writeParcelable(params,flags);
            dest.writeString(myRecoTrackingId);
        }

        public SectionData(Parcel in) {
            this.dataRequestDelay = ((Long) in.readValue((Long.class.getClassLoader())));
            this.section = in.readString();
            this.exploreSectionTitle = in.readString();
            // Relies on Card exposing a public static CREATOR, and reads the list at the same
            // position writeToParcel wrote it.
            this.cards =in.createTypedArrayList(Card.CREATOR);
            this.lastIndex = ((Integer) in.readValue((Integer.class.getClassLoader())));
            this.hasMoreData = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            this.params = in.readParcelable(Params.class.getClassLoader());
            this.myRecoTrackingId =in.readString();
        }

        public Long getDataRequestDelay() {
            return dataRequestDelay;
        }

        public Boolean getHasMoreData() {
            return hasMoreData;
        }

        public Integer getLastIndex() {
            return lastIndex;
        }

        public String getSection() {
            return section;
        }

        public String getExploreSectionTitle() {
            return exploreSectionTitle;
        }

        public String getMyRecoTrackingId() {
            return myRecoTrackingId;
        }
        public List<Card> getCards() {
            return cards;
        }

        /**
         * Replaces the card list, so getCards then returns the given list and that list is what
         * gets parceled.
         */
        public void setCards(List<Card> cards){this.cards = cards;}
        /**
         * Lets callers set the title after parsing; the new value is what gets parceled.
         */
        public void setExploreSectionTitle(String exploreSectionTitle){this.exploreSectionTitle = exploreSectionTitle;}

    }

    /**
     * Display options for a section or subsection, all kept as Strings exactly as they appear in
     * the JSON, including flag-like values such as isMultiRow and showCardTitle.
     */
    public static class Params implements Parcelable{

        @SerializedName("firstRowCount")
        @Expose
        private String firstRowCount;
        @SerializedName("isMultiRow")
        @Expose
        private String isMultiRow;
        @SerializedName("showSectionTitle")
        @Expose
        private String showSectionTitle;
        @SerializedName("showCardTitle")
        @Expose
        private String showCardTitle;
        @SerializedName("hasDynamicName")
        @Expose
        private String hasDynamicName;
        @SerializedName("onVisibilityRefresh")
        @Expose
        private String onVisibilityRefresh;

        public Params() {
        }

        public Params(Parcel in) {
            // Reads isMultiRow before firstRowCount, mirroring writeToParcel rather than the
            // declaration order; reordering only one side would swap these two values.
            isMultiRow = in.readString();
            firstRowCount = in.readString();
            showSectionTitle = in.readString();
            showCardTitle = in.readString();
            hasDynamicName = in.readString();
            onVisibilityRefresh = in.readString();
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        public String getHasDynamicName() {
            return hasDynamicName;
        }

        public String getOnVisibilityRefresh() {
            return onVisibilityRefresh;
        }

        public String getShowCardTitle() {
            return showCardTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six strings in a fixed order that the Parcel constructor reads back; writeString
            // accepts null, so absent options stay null.
            dest.writeString(isMultiRow);
            dest.writeString(firstRowCount);
            dest.writeString(showSectionTitle);
            dest.writeString(showCardTitle);
            dest.writeString(hasDynamicName);
            dest.writeString(onVisibilityRefresh);
        }
    }
}
