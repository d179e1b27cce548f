/*
 * Keeps one shared record of the player's position, durations, bitrate, audio track, ad status and
 * play state, and turns each state change or ad and end call into a map of string tags for the
 * attached VideoAnalyticsPlugin. Callers update fields through the setters first, then call
 * setPlayerState or a handle method, since the tag builders read those fields at call time.
 * setPlayerState and sendError call the plugin without a null check, so setAbstractVideoPlugin
 * must come first; the ad and end handlers skip the plugin when it is null.
 */
package com.evberen.analytics.plugin.impl;

import com.evberen.analytics.plugin.events.Event;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class to hold values of player. This class will have
 * all the values captured from the Player and will
 * have the control to fire the event to vgAgent connector
 * to process each one.
 */
public final class StateMachine {


    /**
     *
     * The AgentState enumeration contains the different play states captured in
     * this class.
     *
     */
    public enum PlayerState {

        STOPPED,

        PLAYING,

        CONTINUE_PLAYING,

        BUFFERSTART,

        BUFFEREND,

        BUFFEREND_PAUSED,

        PAUSED,

        RESUMED,

        SEEK,

        SEEK_PAUSED,

        /**
         * Reported to the plugin as a player load event.
         */
        LOAD,

        /**
         * Initial state, also set again on reset.
         */
        UNKNOWN
    }

    /**
     * Constructors
    */

    private StateMachine() {


    }

    /**
     * Last ad type given to handleAdStart; handlePlayEndedByUser uses it to close an ad that is
     * still open.
     */
    private String adType = "0";
    /**
     * Receiver of every report; raw type, fed the string maps built here.
     */
    private VideoAnalyticsPlugin mAbstractVideoPlugin;
    private String playerName;
    private String playerVersion;
    /**
     * Created once at class load; the constructor is private, so instance() is the only way to
     * reach it.
     */
    private static final StateMachine STATE_MACHINE = new StateMachine();
    /**
     * -1 marks an unknown position and goes out as "-1" in the tags; reset sets it back.
     */
    private Long currentDuration = -1L;
    /**
     * Seek points start at 0, but reset sets them to -1, so after a reset they differ from a fresh
     * instance.
     */
    private Long seekStartDuration = 0L;
    private Long seekEndDuration = 0L;
    private int bitRate = -1;
    private String audioTrackName = "-1";
    /**
     * True from handleAdStart until an end, skip or user end clears it; the two ad end handlers
     * report only while it is set, so a second end call sends nothing.
     */
    private boolean adStarted = false;


    /**
     * Builds ad tags: time, position and ad type carry values, start and end positions, bitrate,
     * message and audio track are always "-1", and video length comes from totalDuration. For
     * example, position 42000 and type "1" give PLAYER_POSITION "42000" and AD_TYPE "1".
     */
    public Map<String, String> getPlayerAdTags(final long pPlayerDuration,String pAdType) {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        ret.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
        ret.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(pPlayerDuration));
        ret.put(ContextKeys.START_TIME_POSITION.getParamKey(), "-1");
        ret.put(ContextKeys.END_TIME_POSITION.getParamKey(), "-1");
        ret.put(ContextKeys.BIT_RATE.getParamKey(), "-1");
        ret.put(ContextKeys.AD_TYPE.getParamKey(), pAdType);
        ret.put(ContextKeys.EVENT_MESSAGE.getParamKey(), "-1");
        ret.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(getTotalDuration()));
        ret.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), "-1");
        return (ret);
    }

    /**
     * Builds playback tags from the given positions plus the stored bitrate, audio track and total
     * duration; ad type and message are fixed at "-1". Callers pass -1, -1 for start and end
     * except on seeks.
     */
    public Map<String, String> getPlayerTags(final long pPlayerDuration,
                                              final long pStartTimePosition, final long pEndTimePosition) {
        Map<String, String> ret = new LinkedHashMap<String, String>();

        // populate with player information
        ret.put(ContextKeys.TIME_STAMP.getParamKey(),
                String.valueOf(System.currentTimeMillis()));
        ret.put(ContextKeys.PLAYER_POSITION.getParamKey(),
                String.valueOf(pPlayerDuration));
        ret.put(ContextKeys.START_TIME_POSITION.getParamKey(),
                String.valueOf(pStartTimePosition));
        ret.put(ContextKeys.END_TIME_POSITION.getParamKey(),
                String.valueOf(pEndTimePosition));
        ret.put(ContextKeys.AD_TYPE.getParamKey(), "-1");
        ret.put(ContextKeys.EVENT_MESSAGE.getParamKey(), "-1");
        ret.put(ContextKeys.BIT_RATE.getParamKey(),
                String.valueOf(getBitRate()));
        ret.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), getAudioTrackName());
        ret.put(ContextKeys.VIDEO_LENGTH.getParamKey(),
                String.valueOf(getTotalDuration()));
        return (ret);
    }

    public void handleAdEnd(String pAdType) {

        if (adStarted && mAbstractVideoPlugin != null) {
            adStarted = false;
            mAbstractVideoPlugin.handleAdEnd(getPlayerAdTags(
                    getCurrentDuration(), pAdType));

        }

    }

    public void handleAdEndedByUser(String pAdType) {
        if (adStarted && mAbstractVideoPlugin != null) {
            adStarted = false;
            mAbstractVideoPlugin.handleAdEndByUser(getPlayerAdTags(
                        getCurrentDuration(), pAdType));

            }
    }

    /**
     * function to handle ad skip event
     */
    public void handleAdSkip(String pAdType) {
            // send the ad skip event
            if (mAbstractVideoPlugin != null) {

                // Sent whether or not an ad was marked started; the flag is cleared afterwards
                // either way.
                mAbstractVideoPlugin.handleAdSkip(getPlayerAdTags(getCurrentDuration(), pAdType));
            }
            adStarted = false;
    }

    /**
     * Function to handle the Ad start event
     */
    public void handleAdStart(String pAdType) {

        if(mAbstractVideoPlugin!=null){
          mAbstractVideoPlugin.handleAdStart(getPlayerAdTags(getCurrentDuration(),pAdType));
        }
        // Set even when no plugin is attached, so later end calls still see an open ad.
        adStarted = true;
        adType = pAdType;
    }



    /**
     * Function to handle the play end event
     */
    public void handlePlayEnd() {
        if (mAbstractVideoPlugin != null) {
            mAbstractVideoPlugin.handlePlayEnd(getPlayerTags(getCurrentDuration(),
                    -1, -1));
        }
        // Runs after the report so the tags still carry the final position and duration.
        reset();
    }


    /**
     * Function to handle the play ended by user event
     */
    public void handlePlayEndedByUser() {
        // An open ad is closed first, with the stored adType, so the plugin sees the ad end before
        // the play end.
        if (adStarted) {
            adStarted = false;
            if (mAbstractVideoPlugin != null) {
                mAbstractVideoPlugin.handleAdEndByUser(getPlayerAdTags(getCurrentDuration(), adType));
            }
        }

            if (mAbstractVideoPlugin != null) {
                mAbstractVideoPlugin.handlePlayEndByUser(getPlayerTags(getCurrentDuration(), -1, -1));
            }
        reset();
    }

    //Function to reset the current duration, seekstart and seekend duration to default i.e -1 after a video stops playing
    public StateMachine reset(){
        // Clears position, durations, seek points, play state and audio track; bitrate, adType,
        // adStarted, player name and tempCurrentState are kept, so the pause check still compares
        // with the last state set before the reset.
        currentDuration=-1l;
        totalDuration=-1l;
        seekStartDuration=-1l;
        seekEndDuration=-1l;
        currentPlayState=PlayerState.UNKNOWN;
        setAudioTrackName("-1");
        return this;
    }


    public void sendError(String pEventMessage) {
        // Uses the message overload, so positions, bitrate and ad type go out as "-1" beside the
        // message; a play end report and reset follow.
        mAbstractVideoPlugin.handleError(getPlayerTags(getCurrentDuration(),
                pEventMessage));
        this.handlePlayEnd();
    }

    /*******************************************************
     * Instances
     *******************************************************/
    private PlayerState currentPlayState = PlayerState.UNKNOWN;

    /**
     * State from the previous setPlayerState call or from updateTempPlaystate; read only to drop
     * repeated pause reports.
     */
    private PlayerState tempCurrentState;

    /**
     * Stores the new state, then reports it; STOPPED, CONTINUE_PLAYING and UNKNOWN report nothing.
     */
    public void setPlayerState(PlayerState pCurrentPlayState) {
        this.currentPlayState = pCurrentPlayState;

        switch (currentPlayState) {
            case LOAD:
                mAbstractVideoPlugin.handlePlayerLoad(getPlayerTags(getCurrentDuration(), -1, -1));
                break;

            case SEEK:
            case SEEK_PAUSED:
                // Both seek states send the stored seek start and end as the start and end
                // positions.
                mAbstractVideoPlugin.handleSeek(getPlayerTags(getCurrentDuration(), getSeekStartDuration(), getSeekEndDuration()));
                break;

            case BUFFEREND:
            case BUFFEREND_PAUSED:
                mAbstractVideoPlugin.handleBufferEnd(getPlayerTags(getCurrentDuration(), -1, -1));
                break;

            case BUFFERSTART:
                mAbstractVideoPlugin.handleBufferStart(getPlayerTags(getCurrentDuration(), -1, -1));
                break;

            case PAUSED:
                // Example: PAUSED then PAUSED sends one pause event; PAUSED, PLAYING, PAUSED sends
                // two, since PLAYING sits in between.
                if (tempCurrentState != PlayerState.PAUSED)
                    mAbstractVideoPlugin.handlePause(getPlayerTags(getCurrentDuration(), -1, -1));
                break;

            case RESUMED:

                mAbstractVideoPlugin.handleResume(getPlayerTags(getCurrentDuration(), -1, -1));
                break;

            case PLAYING:
                mAbstractVideoPlugin.handlePlayStart(getPlayerTags(getCurrentDuration(), -1, -1));
                break;
            default:
                break;

        }

        // Updated after the switch so the PAUSED check above sees the state from before this call.
        tempCurrentState = currentPlayState;
    }


    /**
     * Tags for errors: only position, message and total duration carry values, everything else is
     * "-1".
     */
    public Map<String, String> getPlayerTags(final long pPlayerDuration, String pMessage) {
        Map<String, String> ret = new LinkedHashMap<String, String>();

        // populate with player information
        ret.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
        ret.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(pPlayerDuration));
        ret.put(ContextKeys.START_TIME_POSITION.getParamKey(), "-1");
        ret.put(ContextKeys.END_TIME_POSITION.getParamKey(), "-1");
        ret.put(ContextKeys.BIT_RATE.getParamKey(), "-1");
        ret.put(ContextKeys.AD_TYPE.getParamKey(), "-1");
        ret.put(ContextKeys.EVENT_MESSAGE.getParamKey(), pMessage);
        ret.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(getTotalDuration()));
        ret.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), "-1");
        return ret;
    }

    public static StateMachine instance() {
        return (STATE_MACHINE);
    }


    public String getAudioTrackName() {
        return audioTrackName;
    }

    public int getBitRate() {
        return bitRate;
    }

    public Long getCurrentDuration() {
        return currentDuration;
    }

    /**
     * Collapses the detailed state into "playing", "buffering" or "paused"; STOPPED, LOAD and
     * UNKNOWN give "idle". SEEK and BUFFEREND count as playing, their paused forms as paused.
     */
    public String getCurrentPlayState() {
        String state = "idle";
        switch (currentPlayState) {
            case PLAYING:
            case RESUMED:
            case CONTINUE_PLAYING:
            case SEEK:
            case BUFFEREND:
                state = "playing";
                break;

            case BUFFERSTART:
                state = "buffering";
                break;

            case PAUSED:
            case BUFFEREND_PAUSED:
            case SEEK_PAUSED:
                state = "paused";
                break;

            default:
                break;
        }
        return state;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }


    public Long getSeekEndDuration() {
        return seekEndDuration;
    }

    public Long getSeekStartDuration() {
        return seekStartDuration;
    }

    /**
     * Starts at -1 and goes out as VIDEO_LENGTH in every tag map.
     */
    private Long totalDuration = -1L;

    public Long getTotalDuration() {
        return totalDuration;
    }

    /**
     * Reads the event type from the event's parameters and hands it to EventContextKeys.parse; no
     * field of this class changes.
     */
    public void handle(final Event pValue) {

        String eventType = pValue.getParameterMap().get(EventContextKeys.EVENT_TYPE.getParamKey());

        EventContextKeys.parse(eventType);

    }

    public void setAbstractVideoPlugin(VideoAnalyticsPlugin pAbstractVideoPlugin) {
        this.mAbstractVideoPlugin = pAbstractVideoPlugin;
    }

    public void setAudioTrackName(String pAudioTrackName) {
        this.audioTrackName = pAudioTrackName;
    }

    public void setBitRate(int pBitRate) {
        this.bitRate = pBitRate;
    }

    /**
     * Values below -1 are dropped, so -5 keeps the old bitrate while -1 sets the unknown marker;
     * setBitRate itself takes any value.
     */
    public void setBitrateKbps(int pBitrateKbps) {
        if (pBitrateKbps >= -1) {
            this.setBitRate(pBitrateKbps);
        }
    }

    /**
     * The tag builders unbox this value into a long, so a null here makes the next report throw
     * NullPointerException.
     */
    public void setCurrentDuration(Long pCurrentTime) {
        this.currentDuration = pCurrentTime;
    }


    public void setPlayerName(String pPlayerName) {
        this.playerName = pPlayerName;
    }

    public void setPlayerVersion(String pSDKversion) {
        this.playerVersion = pSDKversion;
    }



    public void setSeekEndDuration(Long pSeekEnd) {
        this.seekEndDuration = pSeekEnd;
    }

    public void setSeekStartDuration(Long pSeekStart) {
        this.seekStartDuration = pSeekStart;
    }

    public void setTotalDuration(Long pTime) {
        this.totalDuration = pTime;
    }

    /**
     * Sets the previous state without any report, which decides whether the next PAUSED is sent.
     */
    public void updateTempPlaystate(PlayerState pPlayState) {
        tempCurrentState = pPlayState;
    }

}
