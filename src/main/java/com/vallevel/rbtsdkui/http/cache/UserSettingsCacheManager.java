/*
 * Holds the user's songs, purchased songs, profile and subscription in static fields shared across
 * the process, with parallel id lists kept beside the song lists. Profile and subscription are
 * filled lazily from LocalCacheManager's database on first read; songs are pushed in by the
 * setters and trimmed one at a time by the remove methods, which also drop the matching id. clear
 * resets the song and subscription state.
 */
package com.vallevel.rbtsdkui.http.cache;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserInfoDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserLanguageSettingDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.cache.userdb.UserSettingDBUtilsManager;

import java.util.ArrayList;
import java.util.List;

public class UserSettingsCacheManager {

    public static ListOfSongsResponseDTO songsList;
    public static ListOfPurchasedSongsResponseDTO purchasedSongs;
    public static UserInfoDTO userInfo;
    public static UserSubscriptionDTO subscription;
    public static UserLanguageSettingDTO languageSetting;
    /**
     * songIds holds ring back tone ids as returned by getId and chart item ids converted to
     * strings, in list order, rebuilt from scratch on each setSongsList call.
     */
    public static ArrayList songIds;
    public static ArrayList purchasedSongIds;
    public static RecommendationDTO recommendation;
    public static RecommendationDTO secondRecommendation;

    /**
     * For tones A and B plus one chart item with numeric id 7, songIds becomes [A's id, B's id,
     * "7"]. Passing null stores null and leaves songIds as an empty list.
     */
    public static void setSongsList(ListOfSongsResponseDTO songsList) {

        if(songsList!=null){
            songIds = new ArrayList();
            if(songsList.getRingBackToneDTOS()!=null){
                List<RingBackToneDTO> ringBackToneDTOS = songsList.getRingBackToneDTOS();
                for(RingBackToneDTO item : ringBackToneDTOS){
                    songIds.add(item.getId());
                }
            }
            if(songsList.getChartItemDTO()!=null){
                List<ChartItemDTO> chartItemDTO = songsList.getChartItemDTO();
                for(ChartItemDTO item : chartItemDTO){
                    songIds.add(String.valueOf(item.getId()));
                }
            }
        }

        if(songsList==null){
            songIds = new ArrayList();
        }

        UserSettingsCacheManager.songsList = songsList;
    }

    /**
     * Unlike setSongsList, a null argument leaves purchasedSongIds untouched, so it keeps the
     * previous ids.
     */
    public static void setPurchasedSongs(ListOfPurchasedSongsResponseDTO purchasedSongs) {

        if(purchasedSongs!=null){
            purchasedSongIds = new ArrayList();
            if(purchasedSongs.getRingBackToneDTOS()!=null){
                List<RingBackToneDTO> ringBackToneDTOS = purchasedSongs.getRingBackToneDTOS();
                for(RingBackToneDTO item : ringBackToneDTOS){
                    purchasedSongIds.add(item.getId());
                }
            }
            if(purchasedSongs.getChartItemDTO()!=null){
                List<ChartItemDTO> chartItemDTO = purchasedSongs.getChartItemDTO();
                for(ChartItemDTO item : chartItemDTO){
                    purchasedSongIds.add(String.valueOf(item.getId()));
                }
            }
        }
        UserSettingsCacheManager.purchasedSongs = purchasedSongs;
    }

    public static void setUserInfo(UserInfoDTO userInfo) {
        UserSettingsCacheManager.userInfo = userInfo;
    }

    /**
     * Returns "" when the database manager is not set up; otherwise reads the stored row, which
     * also yields "" when no token row exists, since getSettings then returns a default
     * UserSettings.
     */
    public static String getAuthToken(){
        String token="";

        if(LocalCacheManager.getInstance().dbManager !=null) {
             token=UserSettingDBUtilsManager.getSettings("user_auth_token_id").value;
        }
        return token;
    }

    /**
     * The first read falls back to the JSON stored under user_info; once non-null, the value stays
     * cached until setUserInfo replaces it.
     */
    public static UserInfoDTO getUserInfo() {

        if(userInfo==null){
            userInfo = LocalCacheManager.getInstance().getUserInfo();
        }
        return userInfo;
    }

    public static UserSubscriptionDTO getSubscription() {
        if(subscription==null){
            subscription = LocalCacheManager.getInstance().getUserSubscription();
        }
        return subscription;
    }

    public static void setSubscription(UserSubscriptionDTO subscription) {
        UserSettingsCacheManager.subscription = subscription;
    }

    /**
     * Songs are matched by their play rule id, while the id-list entry removed is the item's own
     * id. Only the first match in each list is removed, and the break right after remove ends the
     * for-each loop before it iterates the changed list. Items without a play rule throw a
     * NullPointerException that is caught, and the loop moves on.
     */
    public static void removeSong(String songId) {

        if(songsList!=null) {
            // sumLength counts entries left across both lists: with one tone, no chart items and a
            // match, it goes 1 - 1 = 0 and songsList becomes null; with one tone and two chart
            // items, removing a chart item gives 1 + 2 - 1 = 2.
            int sumLength = 0;
            if(songsList.getRingBackToneDTOS()!=null && songsList.getRingBackToneDTOS().size()>0) {
                sumLength = songsList.getRingBackToneDTOS().size();
                for (RingBackToneDTO item : songsList.getRingBackToneDTOS()) {
                    try {
                        if (item.getPlayRuleDTO().getId().equals(songId)) {
                            songsList.getRingBackToneDTOS().remove(item);
                            songIds.remove(item.getId());
                            sumLength = sumLength - 1;
                            break;
                        }
                    }catch(NullPointerException npe){
                        npe.printStackTrace();
                    }
                }
            }

            if(songsList.getChartItemDTO()!=null && songsList.getChartItemDTO().size()>0) {
                sumLength = sumLength+ songsList.getChartItemDTO().size();
                for (ChartItemDTO item : songsList.getChartItemDTO()) {

                    try {
                        if (item.getPlayRuleDTO().getId().equals(songId)) {
                            songsList.getChartItemDTO().remove(item);
                            songIds.remove(String.valueOf(item.getId()));
                            sumLength = sumLength - 1;
                            break;
                        }
                    }catch(NullPointerException npe){
                        npe.printStackTrace();
                    }
                }
            }

            //if length is zero than set songlist equal to null

            if(sumLength==0){
                songsList = null;
            }
        }
    }

    /**
     * Works like removeSong, except matching compares the song id itself: tone ids directly and
     * chart ids after string conversion, so chart id 7 matches "7".
     */
    public static void removePurchasedSong(String songId) {
        if(purchasedSongs!=null) {

            int sumLength = 0;

            if( purchasedSongs.getRingBackToneDTOS() != null && purchasedSongs.getRingBackToneDTOS().size()>0) {
                sumLength = purchasedSongs.getRingBackToneDTOS().size();
                for (RingBackToneDTO item : purchasedSongs.getRingBackToneDTOS()) {
                    try {
                        if (item.getId().equals(songId)) {
                            purchasedSongs.getRingBackToneDTOS().remove(item);
                            purchasedSongIds.remove(item.getId());
                            sumLength = sumLength - 1;
                            break;
                        }
                    }catch(NullPointerException npe){
                        npe.printStackTrace();
                    }
                }
            }

            if (purchasedSongs.getChartItemDTO() != null && purchasedSongs.getChartItemDTO().size()>0) {
                sumLength = sumLength + purchasedSongs.getChartItemDTO().size();
                for (ChartItemDTO item : purchasedSongs.getChartItemDTO()) {
                    try {
                        if ((item.getId() + "").equals(songId)) {
                            purchasedSongs.getChartItemDTO().remove(item);
                            purchasedSongIds.remove(String.valueOf(item.getId()));
                            sumLength = sumLength - 1;
                            break;
                        }
                    }catch(NullPointerException npe){
                        npe.printStackTrace();
                    }
                }
            }

            if (sumLength==0) {
                purchasedSongs = null;
            }

        }
    }

    /**
     * Nulls the fields first, then the setters run with null: setSongsList(null) leaves songIds as
     * a fresh empty list, while purchasedSongIds stays null. userInfo, languageSetting and both
     * recommendations are not reset here.
     */
    public static void clear() {
        subscription = null;
        songsList = null;
        purchasedSongs = null;
        songIds = null;
        purchasedSongIds = null;
        setSongsList(null);
        setPurchasedSongs(null);
        setSubscription(null);
    }
}
