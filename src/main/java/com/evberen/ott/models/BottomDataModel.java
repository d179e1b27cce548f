/*
 * Plain holder of strings for a bottom action area: one ...Value string per action, often paired
 * with a ...Target and an ...ElementCode string, plus status texts. Every field starts as null,
 * and this class assigns a field only in its matching setter. Each getter returns the stored
 * reference unchanged, with no defaults, trimming or validation. A caller builds an instance by
 * calling the setters it needs and then reads the values back through the getters. The methods
 * come in two blocks, getters then setters, each sorted by name.
 */
package com.evberen.ott.models;

public class BottomDataModel {

    /**
     * Per-action ...Value strings. The getter returns null until the matching setter runs, so
     * callers must null-check before showing or comparing them.
     */
    private String resumeValue = null;
    private String watchNowValue = null;
    private String watchLiveValue = null;
    private String trailerValue = null;
    /**
     * Value and Target fields are independent: setting upgradeRecordValue leaves
     * upgradeRecordTarget untouched, so a pair can be half filled.
     */
    private String upgradeRecordValue = null;
    private String upgradeRecordTarget = null;
    private String showRecordValue = null;
    private String showRecordTarget = null;
    private String templateCodeValue = null;
    /**
     * Start-over comes in three separate forms: live, past and plain (startOverValue further
     * down). Each has its own setter, and none falls back to another.
     */
    private String startOverLiveValue = null;
    private String startOverPastValue = null;
    /**
     * Extend-expiry, stop-record and delete-record each keep a Value and a Target with matching
     * getters and setters, written one field at a time.
     */
    private String extendExpiryValue = null;
    private String extendExpiryTarget = null;
    private String stopRecordValue = null;
    private String stopRecordTarget = null;
    private String deleteRecordValue = null;
    private String deleteRecordTarget = null;
    /**
     * browseEpisodes and browseEpisode differ by one letter but are separate fields; writing one
     * and reading the other yields null or a stale value.
     */
    private String browseEpisodesValue = null;
    private String browseEpisodeValue = null;
    private String browseEpisodesTarget = null;
    private String browseEpisodeTarget = null;
    private String watchLatestEpisodeValue = null;
    private String watchLatestEpisodeTarget = null;
    private String startOverValue = null;
    private String startOverTarget = null;
    private String signInValue = null;
    private String signInTarget = null;

    /**
     * Status texts. Underscored names such as expires_todayValue and available_soon_label keep
     * that exact spelling in their getters and setters, which matters when searching for callers.
     */
    private String expires_todayValue = null;
    private String availableValue = null;
    private String subscribeValue = null;
    private String available_recordValue = null;
    private String streamnotavailableValue = null;
    private String available_soon_label = null;
    private String showUpgradeValue = null;
    private String showFormCancelValue = null;
    private String showDescriptionUpgradeValue = null;
    private String showDescriptionSubscribeValue = null;

    private String removeFavouriteValue = null;
    private String removeFavouriteTarget = null;
    private String addFavouriteValue = null;
    private String addFavouriteTarget = null;
    /**
     * Separate from the ...Value and ...Target favourite fields above: setAddFavourite and
     * setRemoveFavourite write only these two.
     */
    private String addFavourite = null;
    private String removeFavourite = null;


    /**
     * Element codes, one per playable action. Their casing differs from the matching Value fields
     * (watchnowElementCode versus watchNowValue, startoverElementCode versus startOverValue), so
     * accessor names must be typed exactly.
     */
    private String watchnowElementCode = null;
    private String watchLatestEpisodeElementCode = null;
    private String watchLiveElementCode = null;
    private String resumeElementCode = null;
    private String startoverElementCode = null;
    private String startoverLiveElementCode = null;
    private String startoverPastElementCode = null;
    private String browseEpisodesElementCode = null;
    private String browseEpisodeElementCode = null;
    /**
     * The trailer keeps both an element code and a target path, each with its own setter.
     */
    private String trailerElementCode = null;
    private String trailerTargetPath = null;

    /**
     * Getters, sorted by name; each returns the field as stored, which is null until it is set.
     */
    public String getAddFavouriteTarget() {
        return addFavouriteTarget;
    }

    public String getAddFavouriteValue() {
        return addFavouriteValue;
    }

    public String getAvailableValue() {
        return availableValue;
    }

    public String getAvailable_recordValue() {
        return available_recordValue;
    }

    public String getAvailable_soon_label() {
        return available_soon_label;
    }

    /**
     * Reads the singular browseEpisode code; the plural browseEpisodes code has its own getter,
     * getBrowseEpisodesElementCode.
     */
    public String getBrowseEpisodeElementCode() {
        return browseEpisodeElementCode;
    }

    public String getBrowseEpisodeValue() {
        return browseEpisodeValue;
    }

    public String getBrowseEpisodesElementCode() {
        return browseEpisodesElementCode;
    }

    public String getBrowseEpisodesValue() {
        return browseEpisodesValue;
    }

    public String getDeleteRecordTarget() {
        return deleteRecordTarget;
    }

    public String getDeleteRecordValue() {
        return deleteRecordValue;
    }

    public String getExpires_todayValue() {
        return expires_todayValue;
    }

    public String getExtendExpiryTarget() {
        return extendExpiryTarget;
    }

    public String getExtendExpiryValue() {
        return extendExpiryValue;
    }

    public String getRemoveFavouriteTarget() {
        return removeFavouriteTarget;
    }

    public String getRemoveFavouriteValue() {
        return removeFavouriteValue;
    }

    public String getResumeElementCode() {
        return resumeElementCode;
    }

    public String getResumeValue() {
        return resumeValue;
    }

    public String getShowDescriptionSubscribeValue() {
        return showDescriptionSubscribeValue;
    }

    public String getShowDescriptionUpgradeValue() {
        return showDescriptionUpgradeValue;
    }

    public String getShowFormCancelValue() {
        return showFormCancelValue;
    }

    public String getShowRecordTarget() {
        return showRecordTarget;
    }

    public String getShowRecordValue() {
        return showRecordValue;
    }

    public String getShowUpgradeValue() {
        return showUpgradeValue;
    }

    public String getSignInValue() {
        return signInValue;
    }

    public String getStartOverLiveValue() {
        return startOverLiveValue;
    }

    public String getStartOverPastValue() {
        return startOverPastValue;
    }

    /**
     * Lowercase "o" in startover, unlike getStartOverLiveValue. This returns the plain start-over
     * element code, not the live or past one.
     */
    public String getStartoverElementCode() {
        return startoverElementCode;
    }

    public String getStartoverLiveElementCode() {
        return startoverLiveElementCode;
    }

    public String getStartoverPastElementCode() {
        return startoverPastElementCode;
    }

    public String getStopRecordTarget() {
        return stopRecordTarget;
    }

    public String getStopRecordValue() {
        return stopRecordValue;
    }

    public String getStreamnotavailableValue() {
        return streamnotavailableValue;
    }

    public String getSubscribeValue() {
        return subscribeValue;
    }

    public String getTrailerElementCode() {
        return trailerElementCode;
    }

    public String getTrailerValue() {
        return trailerValue;
    }

    public String getUpgradeRecordTarget() {
        return upgradeRecordTarget;
    }

    public String getUpgradeRecordValue() {
        return upgradeRecordValue;
    }

    public String getWatchLatestEpisodeElementCode() {
        return watchLatestEpisodeElementCode;
    }

    public String getWatchLatestEpisodeValue() {
        return watchLatestEpisodeValue;
    }

    public String getWatchLiveElementCode() {
        return watchLiveElementCode;
    }

    public String getWatchLiveValue() {
        return watchLiveValue;
    }

    public String getWatchNowValue() {
        return watchNowValue;
    }

    /**
     * Lowercase "n" variant: it returns the element code, whereas getWatchNowValue returns the
     * value string.
     */
    public String getWatchnowElementCode() {
        return watchnowElementCode;
    }

    /**
     * Setters, also sorted by name. Each stores its argument as given, so passing null puts the
     * field back in the unset state its getter reports.
     */
    public void setAddFavourite(String addFavourite) {
        this.addFavourite = addFavourite;
    }

    public void setAddFavouriteTarget(String addFavouriteTarget) {
        this.addFavouriteTarget = addFavouriteTarget;
    }

    /**
     * Writes addFavouriteValue only; setAddFavourite writes a different field.
     */
    public void setAddFavouriteValue(String addFavouriteValue) {
        this.addFavouriteValue = addFavouriteValue;
    }

    public void setAvailableValue(String availableValue) {
        this.availableValue = availableValue;
    }

    public void setAvailable_recordValue(String available_recordValue) {
        this.available_recordValue = available_recordValue;
    }

    /**
     * The field name lacks the Value suffix its neighbours use, but it is set and read the same
     * way.
     */
    public void setAvailable_soon_label(String available_soon_label) {
        this.available_soon_label = available_soon_label;
    }

    public void setBrowseEpisodeElementCode(String browseEpisodeElementCode) {
        this.browseEpisodeElementCode = browseEpisodeElementCode;
    }

    /**
     * Stores the singular browseEpisode target, distinct from browseEpisodesTarget, which
     * setBrowseEpisodesTarget writes.
     */
    public void setBrowseEpisodeTarget(String browseEpisodeTarget) {
        this.browseEpisodeTarget = browseEpisodeTarget;
    }

    public void setBrowseEpisodeValue(String browseEpisodeValue) {
        this.browseEpisodeValue = browseEpisodeValue;
    }

    public void setBrowseEpisodesElementCode(String browseEpisodesElementCode) {
        this.browseEpisodesElementCode = browseEpisodesElementCode;
    }

    public void setBrowseEpisodesTarget(String browseEpisodesTarget) {
        this.browseEpisodesTarget = browseEpisodesTarget;
    }

    public void setBrowseEpisodesValue(String browseEpisodesValue) {
        this.browseEpisodesValue = browseEpisodesValue;
    }

    public void setDeleteRecordTarget(String deleteRecordTarget) {
        this.deleteRecordTarget = deleteRecordTarget;
    }

    public void setDeleteRecordValue(String deleteRecordValue) {
        this.deleteRecordValue = deleteRecordValue;
    }

    public void setExpires_todayValue(String expires_todayValue) {
        this.expires_todayValue = expires_todayValue;
    }

    public void setExtendExpiryTarget(String extendExpiryTarget) {
        this.extendExpiryTarget = extendExpiryTarget;
    }

    public void setExtendExpiryValue(String extendExpiryValue) {
        this.extendExpiryValue = extendExpiryValue;
    }

    /**
     * Writes removeFavourite, not removeFavouriteValue; use setRemoveFavouriteValue for the
     * latter.
     */
    public void setRemoveFavourite(String removeFavourite) {
        this.removeFavourite = removeFavourite;
    }

    public void setRemoveFavouriteTarget(String removeFavouriteTarget) {
        this.removeFavouriteTarget = removeFavouriteTarget;
    }

    public void setRemoveFavouriteValue(String removeFavouriteValue) {
        this.removeFavouriteValue = removeFavouriteValue;
    }

    public void setResumeElementCode(String resumeElementCode) {
        this.resumeElementCode = resumeElementCode;
    }

    public void setResumeValue(String resumeValue) {
        this.resumeValue = resumeValue;
    }

    /**
     * showRecordValue and showRecordTarget are set by separate calls, so set both when the pair is
     * used together.
     */
    public void setShowRecordTarget(String showRecordTarget) {
        this.showRecordTarget = showRecordTarget;
    }

    public void setShowRecordValue(String showRecordValue) {
        this.showRecordValue = showRecordValue;
    }

    public void setSignInTarget(String signInTarget) {
        this.signInTarget = signInTarget;
    }

    public void setSignInValue(String signInValue) {
        this.signInValue = signInValue;
    }

    /**
     * Sets only the live start-over value; the past and plain variants need setStartOverPastValue
     * and setStartOverValue.
     */
    public void setStartOverLiveValue(String startOverLiveValue) {
        this.startOverLiveValue = startOverLiveValue;
    }

    public void setStartOverPastValue(String startOverPastValue) {
        this.startOverPastValue = startOverPastValue;
    }

    public void setStartOverTarget(String startOverTarget) {
        this.startOverTarget = startOverTarget;
    }

    /**
     * Sets the plain startOverValue, which is independent of the live and past variants.
     */
    public void setStartOverValue(String startOverValue) {
        this.startOverValue = startOverValue;
    }

    public void setStartoverElementCode(String startoverElementCode) {
        this.startoverElementCode = startoverElementCode;
    }

    public void setStartoverLiveElementCode(String startoverLiveElementCode) {
        this.startoverLiveElementCode = startoverLiveElementCode;
    }

    public void setStartoverPastElementCode(String startoverPastElementCode) {
        this.startoverPastElementCode = startoverPastElementCode;
    }

    public void setStopRecordTarget(String stopRecordTarget) {
        this.stopRecordTarget = stopRecordTarget;
    }

    public void setStopRecordValue(String stopRecordValue) {
        this.stopRecordValue = stopRecordValue;
    }

    public void setStreamnotavailableValue(String streamnotavailableValue) {
        this.streamnotavailableValue = streamnotavailableValue;
    }

    public void setSubscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
    }

    /**
     * Stores templateCodeValue, a single field with no Target or ElementCode partner.
     */
    public void setTemplateCodeValue(String templateCodeValue) {
        this.templateCodeValue = templateCodeValue;
    }

    /**
     * Trailer element code. Set it alongside setTrailerValue when both are needed, since neither
     * call touches the other.
     */
    public void setTrailerElementCode(String trailerElementCode) {
        this.trailerElementCode = trailerElementCode;
    }

    /**
     * Stores the trailer target path next to trailerElementCode; the two are set by separate
     * calls.
     */
    public void setTrailerTargetPath(String trailerTargetPath) {
        this.trailerTargetPath = trailerTargetPath;
    }

    public void setTrailerValue(String trailerValue) {
        this.trailerValue = trailerValue;
    }

    public void setUpgradeRecordTarget(String upgradeRecordTarget) {
        this.upgradeRecordTarget = upgradeRecordTarget;
    }

    public void setUpgradeRecordValue(String upgradeRecordValue) {
        this.upgradeRecordValue = upgradeRecordValue;
    }

    public void setWatchLatestEpisodeElementCode(String watchLatestEpisodeElementCode) {
        this.watchLatestEpisodeElementCode = watchLatestEpisodeElementCode;
    }

    public void setWatchLatestEpisodeTarget(String watchLatestEpisodeTarget) {
        this.watchLatestEpisodeTarget = watchLatestEpisodeTarget;
    }

    public void setWatchLatestEpisodeValue(String watchLatestEpisodeValue) {
        this.watchLatestEpisodeValue = watchLatestEpisodeValue;
    }

    public void setWatchLiveElementCode(String watchLiveElementCode) {
        this.watchLiveElementCode = watchLiveElementCode;
    }

    public void setWatchLiveValue(String watchLiveValue) {
        this.watchLiveValue = watchLiveValue;
    }

    public void setWatchNowValue(String watchNowValue) {
        this.watchNowValue = watchNowValue;
    }

    /**
     * Sets the element code; setWatchNowValue, with a capital N, sets the value string instead.
     */
    public void setWatchnowElementCode(String watchnowElementCode) {
        this.watchnowElementCode = watchnowElementCode;
    }
}
