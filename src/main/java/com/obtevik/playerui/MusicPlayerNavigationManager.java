/*
 * Opens the player's screens as fragments stacked over one container and closes them again on back
 * press. Each launcher stores the container id in MusicPlayerConstants.FRAME_LAYOUT_ID, posts the
 * screen's tag string on the default EventBus, builds the fragment and its argument Bundle, and
 * adds it using that same tag as both fragment tag and back-stack name, so later lookups by tag
 * find it. The launchers also leave static state that handleBackPress reads later: the
 * isMusicFragmentOpen flag, the personalPlaylistTitle and parent strings, and the tag and typeId
 * of the last generic screen. handleBackPress tests these tags in a fixed order, pops or refreshes
 * the matching screens, and returns false on every path that pops the stack itself and true when
 * it reaches the end.
 */
package com.obtevik.playerui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.RadioMetadata;
import com.obtevik.playerui.model.userplaylists.SearchResponse;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.fragments.MusicPlayerFragment;
import com.obtevik.playerui.ui.fragments.PlaylistAndAlbumFragment;
import com.obtevik.playerui.ui.fragments.TopChartFragment;
import com.obtevik.playerui.ui.fragments.artistbucket.ArtistBucketDetails;
import com.obtevik.playerui.ui.fragments.library.LibraryFragment;
import com.obtevik.playerui.ui.fragments.library.PlayListLibraryFragment;
import com.obtevik.playerui.ui.fragments.my_downloads.fragments.MyDownloadsFragment;
import com.obtevik.playerui.ui.fragments.my_music.MyMusicFragment;
import com.obtevik.playerui.ui.fragments.my_music.ToolBarItemClickListener;
import com.obtevik.playerui.ui.fragments.podcast.PodcastFragment;
import com.obtevik.playerui.ui.fragments.podcast.PodcastPlayerFragment;
import com.obtevik.playerui.ui.fragments.radio.RadioPlayerFragment;
import com.obtevik.playerui.ui.fragments.search_my_music.MyMusicSearchFragment;
import com.obtevik.playerui.ui.fragments.user_playlists.ItemSearchFragment;
import com.obtevik.playerui.ui.fragments.user_playlists.NewPersonalPlaylistFragment;
import com.obtevik.playerui.ui.fragments.user_playlists.NewUserPlaylistFragment;
import com.obtevik.playerui.ui.fragments.user_playlists.PersonalPlaylistFragment;
import com.obtevik.playerui.ui.fragments.user_playlists.SearchFragment;
import com.obtevik.playerui.utils.MusicPlayerConstants;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, so the fields below and FRAME_LAYOUT_ID are shared by all callers and
 * persist between calls.
 */
public class MusicPlayerNavigationManager {
    /**
     * Tag of the screen last chosen by launchFragment, used there as both fragment tag and
     * back-stack name; it keeps that value after the call returns.
     */
    public static String tag;
    /**
     * Fallback type string from the last launchFragment case, e.g. "album" for ALBUM; it reaches
     * the Bundle only when the content's own type id is empty.
     */
    public static String typeId;
    /**
     * Written by setParent and reset to empty when handleBackPress closes a visible music player;
     * the parent parameters of the player launchers shadow it and never write it.
     */
    public static String parent = "";
    /**
     * Filled by launchNewUserPlaylistFragment with the playlist id it receives, not the title, and
     * passed by handleBackPress to PersonalPlaylistFragment.refreshData.
     */
    public static String personalPlaylistTitle = "";

    /**
     * Adds a radio player over the container with a slide-up enter animation. A null
     * radioMetadata, or a null isAuto unboxed by putBoolean, throws before the commit; the catch
     * prints it and nothing is added, although the tag event has already been posted and the
     * container id stored.
     */
    public static void launchRadioFragment(FragmentActivity activity, int frameLayoutContainer,
                                           ContentMetadata contentMetadata,
                                           RadioMetadata radioMetadata, Boolean isAuto, boolean
                                                   sendToAnalytics) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("RADIO_PLAYER_FRAGMENT_TAG");
                setFragmentFrameContainer(frameLayoutContainer);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The metadata goes to the constructor; content type, bucket id and auto-play go
                // separately through the Bundle below.
                RadioPlayerFragment radioPlayerFragment = new RadioPlayerFragment(contentMetadata,
                        radioMetadata);
                Bundle bundle = new Bundle();
                bundle.putString("content_type", radioMetadata.getContentType());
                bundle.putString("bucket_id", radioMetadata.getBucketId());
                bundle.putBoolean("should_play", isAuto);
                // Set before the transaction is committed here, whereas the podcast and music
                // launchers set it only after commit.
                MusicPlayerConstants.isMusicFragmentOpen = true;
                // The analytics call runs only when the caller asks for it, and only after the
                // fragment and its Bundle have been built without error.
                if (sendToAnalytics) {
                    MiniPlayerModel.getInstance().musicStoppedSendToAnalytics(false);
                }

                radioPlayerFragment.setArguments(bundle);
                // Only an enter animation is given; the 0 exit resource, and the pop animations
                // this overload leaves unset, mean the screens leave without animation.
                fragmentTransaction.setCustomAnimations(R.anim.slide_up_animation, 0);
                // add rather than replace keeps the screens beneath attached, which lets
                // handleBackPress find them by tag later.
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID, radioPlayerFragment
                , "RADIO_PLAYER_FRAGMENT_TAG");
                // The back-stack name matches the tag, so one popBackStack in handleBackPress
                // removes this screen when it is the top entry.
                fragmentTransaction.addToBackStack("RADIO_PLAYER_FRAGMENT_TAG");
                // commit only schedules the transaction; the fragment becomes findable by tag once
                // the main thread runs it.
                fragmentTransaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds the podcast player; the parent argument becomes the type_id argument only.
     * isFromDeepLinks is varargs, so callers may omit it; the array is then empty and
     * from_deep_linking is left out of the Bundle entirely.
     */
    public static void launchPodcastPlayerFragment(FragmentActivity activity,
                                                   int frameLayoutContainer, ContentMetadata contentMetadata,
                                                   String parent, boolean isAuto, boolean sendToAnalytics, boolean... isFromDeepLinks) {
        if (activity != null) {
            try {
                setFragmentFrameContainer(frameLayoutContainer);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                EventBus.getDefault().post("PODCAST_PLAYER_FRAGMENT_TAG");
                Fragment podcastPlayerFragment = PodcastPlayerFragment.getInstance(contentMetadata);
                Bundle bundle = new Bundle();
                bundle.putString("type_id", parent);
                bundle.putBoolean("should_play", isAuto);

                // Only the first extra flag is read; e.g. passing true, false sets
                // from_deep_linking to true and ignores the second value.
                if (isFromDeepLinks != null && isFromDeepLinks.length > 0) {
                    bundle.putBoolean("from_deep_linking", isFromDeepLinks[0]);
                }
                podcastPlayerFragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.slide_up_animation, 0);
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID, podcastPlayerFragment
                , "PODCAST_PLAYER_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("PODCAST_PLAYER_FRAGMENT_TAG");
                fragmentTransaction.commit();
                // Reached only after commit is scheduled, so any exception above leaves the flag
                // as it was.
                MusicPlayerConstants.isMusicFragmentOpen = true;
                if (sendToAnalytics) {
                    MiniPlayerModel.getInstance().musicStoppedSendToAnalytics(false);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the podcast launcher, but the fragment comes from
     * MusicPlayerFragment.getInstance, which may return null.
     */
    public static void launchMusicPlayerFragment(FragmentActivity activity,
                                                 int frameLayoutContainer, ContentMetadata contentMetadata,
                                                 String parent, boolean isAuto, boolean sendToAnalytics, boolean... isFromDeepLinks) {
        if (activity != null) {
            try {
                setFragmentFrameContainer(frameLayoutContainer);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                EventBus.getDefault().post("MUSIC_PLAYER_FRAGMENT_TAG");
                Fragment musicPlayerFragment = MusicPlayerFragment.getInstance(contentMetadata);
                // A null instance ends the launch with nothing added, yet the container id is
                // already stored and the tag event already posted above.
                if (musicPlayerFragment == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The parent parameter, not the static field, becomes type_id; the static parent
                // is not changed here.
                bundle.putString("type_id", parent);
                bundle.putBoolean("should_play", isAuto);
                if (isFromDeepLinks != null && isFromDeepLinks.length > 0) {
                    bundle.putBoolean("from_deep_linking", isFromDeepLinks[0]);
                }
                musicPlayerFragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.slide_up_animation, 0);
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID, musicPlayerFragment
                , "MUSIC_PLAYER_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("MUSIC_PLAYER_FRAGMENT_TAG");
                fragmentTransaction.commit();
                MusicPlayerConstants.isMusicFragmentOpen = true;
                if (sendToAnalytics) {
                    MiniPlayerModel.getInstance().musicStoppedSendToAnalytics(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens the new user playlist screen without animation and records its id for the later
     * refresh in handleBackPress.
     */
    public static void launchNewUserPlaylistFragment(FragmentActivity activity, int frameLayoutContainer,
                                                     String playlist_Id, String Title) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("NEW_PLAYLIST_FRAGMENT_TAG");
                setFragmentFrameContainer(frameLayoutContainer);
                // Clears the player flag; of the back-press branches, only the content-screen
                // branch sets it back to true, and only while a music player is still held.
                MusicPlayerConstants.isMusicFragmentOpen = false;
                // The id stored here is what handleBackPress passes to
                // PersonalPlaylistFragment.refreshData.
                personalPlaylistTitle = playlist_Id;
                NewUserPlaylistFragment userPlaylistFragment =
                        new NewUserPlaylistFragment(playlist_Id, Title);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // No custom animation is set, so this screen appears without the slide-up used by
                // the players.
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID, userPlaylistFragment
                , "NEW_PLAYLIST_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("NEW_PLAYLIST_FRAGMENT_TAG");
                fragmentTransaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Unlike the user-playlist launcher, it leaves isMusicFragmentOpen and personalPlaylistTitle
     * untouched and passes id and title to the constructor.
     */
    public static void launchNewPersonalPlaylistFragment(FragmentActivity activity,
                                                         int frameLayoutContainer, String playlist_Id, String Title) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG");
                setFragmentFrameContainer(frameLayoutContainer);
                NewPersonalPlaylistFragment userPlaylistFragment =
                        new NewPersonalPlaylistFragment(playlist_Id, Title);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID,
                        userPlaylistFragment, "NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG");
                // handleBackPress looks this tag up both to refresh the screen and, together with
                // isContentAddedInSearchFragment, to pop two entries at once from search.
                fragmentTransaction.addToBackStack("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG");
                fragmentTransaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the screen through PersonalPlaylistFragment.getInstance; personalPlaylistTitle is not
     * updated, so a later refresh uses whatever the user-playlist launcher stored last.
     */
    public static void launchPersonalPlaylistFragment(FragmentActivity activity,
                                                      int frameLayoutContainer, String playlist_Id, String Title) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("PERSONAL_PLAYLIST_FRAGMENT_TAG");
                setFragmentFrameContainer(frameLayoutContainer);
                PersonalPlaylistFragment userPlaylistFragment =
                        PersonalPlaylistFragment.getInstance(playlist_Id, Title);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID
                , userPlaylistFragment, "PERSONAL_PLAYLIST_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("PERSONAL_PLAYLIST_FRAGMENT_TAG");
                fragmentTransaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens the search screen, whose tag drives the first and broadest branch of handleBackPress;
     * tabs, hint and playlist id go to the constructor, not to a Bundle.
     */
    public static void launchSearchFragment(FragmentActivity activity,
                                            int frameLayoutContainer, ArrayList<String> tabsList, String searchHint,
                                            String playlistId) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("SEARCH_FRAGMENT_TAG");
                setFragmentFrameContainer(frameLayoutContainer);
                SearchFragment searchFragment = new SearchFragment(tabsList, searchHint, playlistId);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID, searchFragment
                , "SEARCH_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("SEARCH_FRAGMENT_TAG");
                fragmentTransaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens a search for one item type; the item response and the other values reach the fragment
     * through its constructor, under a tag separate from the plain search screen.
     */
    public static void launchSearchItemTypeFragment(FragmentActivity activity,
                                                    int frameLayoutContainer, ArrayList<String> tabsList, String searchHint,
                                                    String playlistId, SearchResponse.ItemResponse itemResponse) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("SEARCH_ITEM_TYPE_FRAGMENT_TAG");
                setFragmentFrameContainer(frameLayoutContainer);
                ItemSearchFragment searchFragment = new ItemSearchFragment(tabsList, searchHint,
                        playlistId, itemResponse);
                FragmentManager fragmentManager =
                        activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID, searchFragment,
                        "SEARCH_ITEM_TYPE_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("SEARCH_ITEM_TYPE_FRAGMENT_TAG");
                fragmentTransaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The fragment gets its listener through getInstance and the MY_MUSIC enum value as a
     * Serializable fragment_type_id argument.
     */
    public static void launchMyMusic(FragmentActivity activity,
                                     int frameLayoutContainer, ToolBarItemClickListener toolBarItemClickListener) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("MY_MUSIC_FRAGMENT_TAG");
                setFragmentFrameContainer(frameLayoutContainer);
                MusicPlayerConstants.isMusicFragmentOpen = false;
                Fragment myMusicFragment = MyMusicFragment.getInstance(toolBarItemClickListener);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_type_id",
                        MusicPlayerConstants.FragmentTypeId.MY_MUSIC);
                myMusicFragment.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID, myMusicFragment
                , "MY_MUSIC_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("MY_MUSIC_FRAGMENT_TAG");
                fragmentTransaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reuses MY_MUSIC_FRAGMENT_TAG for a LibraryFragment, both for the event and as the fragment
     * tag, which is why handleBackPress tests the fragment under that tag with instanceof for both
     * classes.
     */
    public static void launchLibrary(FragmentActivity activity,
                                     int frameLayoutContainer, ToolBarItemClickListener toolBarItemClickListener) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("MY_MUSIC_FRAGMENT_TAG");
                setFragmentFrameContainer(frameLayoutContainer);
                MusicPlayerConstants.isMusicFragmentOpen = false;
                Fragment libraryFragment = LibraryFragment.newInstance(toolBarItemClickListener);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_type_id",
                        MusicPlayerConstants.FragmentTypeId.MY_MUSIC);
                libraryFragment.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID,
                        libraryFragment, "MY_MUSIC_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("MY_MUSIC_FRAGMENT_TAG");
                fragmentTransaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds straight into framelayoutContainer without calling setFragmentFrameContainer, so the
     * shared FRAME_LAYOUT_ID keeps its earlier value; isMusicFragmentOpen is also left alone.
     */
    public static void launchMyMusicFragment(FragmentActivity activity, int framelayoutContainer,
                                             String title, ArrayList<String> tabsList, String playlistId) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("MY_MUSIC_SEARCH_FRAGMENT_TAG");
                MyMusicSearchFragment myMusicSearchFragment = new MyMusicSearchFragment(title, tabsList,
                        playlistId);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(framelayoutContainer, myMusicSearchFragment
                , "MY_MUSIC_SEARCH_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("MY_MUSIC_SEARCH_FRAGMENT_TAG");
                fragmentTransaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Picks the fragment class, event tag and fallback type id from fragmentType, stores tag and
     * typeId in the static fields, fills a Bundle from contentMetadata and adds the fragment under
     * that tag without animation.
     */
    public static void launchFragment(FragmentActivity activity,
                                      int frameLayoutContainer, ContentMetadata contentMetadata,
                                      MusicPlayerConstants.FragmentTypeId fragmentType,
                                      Boolean isFromDeepLink) {
        if (activity != null) {
            try {
                setFragmentFrameContainer(frameLayoutContainer);
                Fragment fragment = null;
                MusicPlayerConstants.isMusicFragmentOpen = false;
                // Only these six types create a fragment; any other leaves fragment null, so
                // setArguments below throws and the catch prints it, with isMusicFragmentOpen
                // already cleared, nothing added, and tag and typeId still holding the previous
                // call's values. A null fragmentType throws at the switch itself.
                switch (fragmentType) {
                    // ALBUM and PLAYLIST share one fragment class and tag; only typeId, "album" or
                    // "playlist", tells them apart.
                    case ALBUM:
                        EventBus.getDefault().post("PLAYLIST_AND_ALBUM_FRAGMENT_TAG");
                        fragment = new PlaylistAndAlbumFragment();
                        tag = "PLAYLIST_AND_ALBUM_FRAGMENT_TAG";
                        typeId = "album";
                        break;
                    case PLAYLIST:
                        EventBus.getDefault().post("PLAYLIST_AND_ALBUM_FRAGMENT_TAG");
                        fragment = new PlaylistAndAlbumFragment();
                        tag = "PLAYLIST_AND_ALBUM_FRAGMENT_TAG";
                        typeId = "playlist";
                        break;
                    case TOP_CHART:
                        EventBus.getDefault().post("TOP_CHART_FRAGMENT_TAG");
                        fragment = new TopChartFragment();
                        tag = "TOP_CHART_FRAGMENT_TAG";
                        typeId = "topcharts";
                        break;
                    case PODCAST_ALBUM:
                        EventBus.getDefault().post("PODCAST_FRAGMENT_TAG");
                        fragment = new PodcastFragment();
                        tag = "PODCAST_FRAGMENT_TAG";
                        typeId = "podcast_album";
                        break;
                    // This path opens the podcast player under its usual tag but without the
                    // should_play argument or the slide-up animation, and with isMusicFragmentOpen
                    // cleared rather than set.
                    case PODCAST_TRACK:
                        EventBus.getDefault().post("PODCAST_PLAYER_FRAGMENT_TAG");
                        fragment = PodcastPlayerFragment.getInstance(contentMetadata);
                        tag = "PODCAST_PLAYER_FRAGMENT_TAG";
                        typeId = "podcast_track";
                        break;
                    case ARTIST_DETAIL:
                        EventBus.getDefault().post("ARTIST_DETAILS_FRAGMENT_TAG");
                        fragment = new ArtistBucketDetails();
                        tag = "ARTIST_DETAILS_FRAGMENT_TAG";
                        typeId = "artist_detail";
                        break;
                }
                Bundle bundle = new Bundle();
                // With a null contentMetadata only fragment_type_id is put; content_id,
                // content_metadata, type_id and is_from_deep_links are all left out.
                if (contentMetadata != null) {
                    bundle.putString("content_id", contentMetadata.getContentId());
                    // The whole metadata object is also passed as a Gson JSON string, in addition
                    // to the separate content_id.
                    bundle.putString("content_metadata", new Gson().toJson(contentMetadata));
                    // The content's own type id takes priority; e.g. an ALBUM launch whose
                    // getTypeid() is empty gets type_id "album", while a non-empty value is kept
                    // as it is.
                    if (!TextUtils.isEmpty(contentMetadata.getTypeid())) {
                        bundle.putString("type_id", contentMetadata.getTypeid());
                    } else {
                        bundle.putString("type_id", typeId);
                    }
                    // isFromDeepLink is a Boolean; a null value throws on unboxing here and the
                    // catch ends the launch before anything is added.
                    bundle.putBoolean("is_from_deep_links", isFromDeepLink);
                }

                bundle.putSerializable("fragment_type_id", fragmentType);

                fragment.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID, fragment, tag);
                transaction.addToBackStack(tag);
                transaction.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Slides up like the players but leaves isMusicFragmentOpen alone and sets
     * isDownloadFragmentOpen once the commit is scheduled.
     */
    public static void launchMyDownloadsFragment(FragmentActivity activity,
                                                 int frameLayoutContainer) {
        if (activity != null) {
            try {
                EventBus.getDefault().post("MY_DOWNLOADS_FRAGMENT_TAG");
                setFragmentFrameContainer(frameLayoutContainer);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                MyDownloadsFragment myDownloadsFragment = new MyDownloadsFragment();
                fragmentTransaction.setCustomAnimations(R.anim.slide_up_animation, 0);
                fragmentTransaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID,
                myDownloadsFragment, "MY_DOWNLOADS_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("MY_DOWNLOADS_FRAGMENT_TAG");
                fragmentTransaction.commit();
                MusicPlayerConstants.isDownloadFragmentOpen = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The first lookup guards the second, so a tag with no fragment gives false.
     * Fragment.isVisible is true for any added, unhidden fragment whose view is attached,
     * including one covered by a later add, so "visible" here does not mean topmost.
     */
    public static boolean checkIfFragmentVisible(String fragmentVisible, @NonNull FragmentManager
            fragmentManager) {
        return (fragmentManager.findFragmentByTag(fragmentVisible) != null) && (fragmentManager.findFragmentByTag(fragmentVisible).isVisible());
    }

    /**
     * Checks tags from the most specific overlay outward; the first branch that pops returns
     * false, and true comes back only at the end, even if screens were refreshed on the way. Since
     * covered screens also count as visible, reordering branches changes which screen a press
     * closes. activity must be non-null: unlike the launchers, there is no null check and nothing
     * is caught.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // Any visible search screen ends the method inside this branch with at least one pop and a
        // false result.
        if (checkIfFragmentVisible("SEARCH_FRAGMENT_TAG", fragmentManager)) {
            // A my-music search list over the search is popped on its own, before any playlist
            // refresh.
            if (checkIfMyMusicSearchListFragmentsOpen(fragmentManager)) {
                fragmentManager.popBackStack();
                return false;
            } else if (checkIfFragmentVisible("MY_MUSIC_SEARCH_FRAGMENT_TAG",
                    fragmentManager)) {
                // The search fragment found by tag hides its my-music view before the my-music
                // search screen is popped.
                SearchFragment searchFragment =
                        (SearchFragment) fragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG");

                searchFragment.hideMyMusicView();
                fragmentManager.popBackStack();
                return false;
            } else if (fragmentManager.findFragmentByTag("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG") != null
                    && MusicPlayerConstants.isContentAddedInSearchFragment) {
                // A new personal playlist beneath, together with content added from search, makes
                // this press pop two entries at once.
                fragmentManager.popBackStack();
                fragmentManager.popBackStack();
                return false;
            } else if (fragmentManager.findFragmentByTag("NEW_PLAYLIST_FRAGMENT_TAG")
                    != null) {
                // Otherwise the first playlist screen present beneath the search is refreshed, in
                // this order: new user playlist, personal playlist, new personal playlist; then
                // the shared pop below runs.
                NewUserPlaylistFragment userPlaylistFragment =
                        (NewUserPlaylistFragment) fragmentManager.findFragmentByTag("NEW_PLAYLIST_FRAGMENT_TAG");
                userPlaylistFragment.refreshData();
            } else if (fragmentManager.findFragmentByTag("PERSONAL_PLAYLIST_FRAGMENT_TAG")
                    != null) {
                PersonalPlaylistFragment personalPlaylistFragment =
                        (PersonalPlaylistFragment) fragmentManager.findFragmentByTag("PERSONAL_PLAYLIST_FRAGMENT_TAG");
                // Refreshed with the id stored by launchNewUserPlaylistFragment, which stays empty
                // if that launcher has never run.
                personalPlaylistFragment.refreshData(personalPlaylistTitle);
            } else if (fragmentManager.findFragmentByTag("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG")
                    != null) {
                NewPersonalPlaylistFragment personalPlaylistFragment =
                        (NewPersonalPlaylistFragment) fragmentManager.findFragmentByTag("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG");
                personalPlaylistFragment.refreshData();
            }
            // Single pop for the refresh cases and for a search with no playlist screen beneath
            // it.
            fragmentManager.popBackStack();
            return false;
        } else if (checkIfFragmentVisible("NEW_PLAYLIST_FRAGMENT_TAG",
                fragmentManager)) {
            // With a new user playlist visible and no search, the personal playlist screens below
            // are refreshed but nothing is popped here; the press continues to the checks that
            // follow.
            if (fragmentManager.findFragmentByTag("PERSONAL_PLAYLIST_FRAGMENT_TAG")
                    != null) {
                PersonalPlaylistFragment personalPlaylistFragment =
                        (PersonalPlaylistFragment) fragmentManager.findFragmentByTag("PERSONAL_PLAYLIST_FRAGMENT_TAG");
                personalPlaylistFragment.refreshData(personalPlaylistTitle);
            } else if (fragmentManager.findFragmentByTag("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG")
                    != null) {
                NewPersonalPlaylistFragment personalPlaylistFragment =
                        (NewPersonalPlaylistFragment) fragmentManager.findFragmentByTag("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG");
                personalPlaylistFragment.refreshData();
            }
        }

        // A visible queue counts only while a music or podcast player is also held; the queue is
        // popped and showPlayerMiniController is called with false.
        if ((checkIfFragmentVisible("QUEUE_FRAGMENT_TAG", fragmentManager)) &&
                ((fragmentManager.findFragmentByTag("MUSIC_PLAYER_FRAGMENT_TAG") !=
                        null) || (fragmentManager.findFragmentByTag("PODCAST_PLAYER_FRAGMENT_TAG") != null))) {
            fragmentManager.popBackStack();

            // popBackStack is asynchronous, so the music player found here is the one still held
            // under the queue, and it is updated before the queue's removal actually runs.
            if (fragmentManager.findFragmentByTag("MUSIC_PLAYER_FRAGMENT_TAG") !=
                    null) {
                MusicPlayerFragment musicPlayerFragment = (MusicPlayerFragment) fragmentManager.findFragmentByTag("MUSIC_PLAYER_FRAGMENT_TAG");
                musicPlayerFragment.updateRepeat();
                musicPlayerFragment.updateShuffle();
            }
            MiniPlayerModel.getInstance().showPlayerMiniController(false);
            return false;
        } else if (checkIfFragmentVisible("RADIO_PLAYER_FRAGMENT_TAG",
                fragmentManager)) {
            // Radio, podcast and music players each pop one entry and clear isMusicFragmentOpen;
            // radio is tested first, then podcast, then music.
            fragmentManager.popBackStack();
            MusicPlayerConstants.isMusicFragmentOpen = false;
            return false;
        } else if (checkIfFragmentVisible("PODCAST_PLAYER_FRAGMENT_TAG",
                fragmentManager)) {
            fragmentManager.popBackStack();

            MusicPlayerConstants.isMusicFragmentOpen = false;
            return false;
        } else if (checkIfFragmentVisible("MUSIC_PLAYER_FRAGMENT_TAG",
                fragmentManager)) {
            fragmentManager.popBackStack();
            MusicPlayerConstants.isMusicFragmentOpen = false;
            MusicPlayerNavigationManager.parent.equals(MusicPlayerFragment.class.getSimpleName());
            // Closing a visible music player resets parent, so a value set through setParent lasts
            // only until this point.
            MusicPlayerNavigationManager.parent = "";
            return false;
        } else if (checkIfFragmentVisible("NEW_PLAYLIST_FRAGMENT_TAG",
                fragmentManager) || checkIfFragmentVisible("PLAYLIST_AND_ALBUM_FRAGMENT_TAG",
                fragmentManager) || checkIfFragmentVisible("ARTIST_DETAILS_FRAGMENT_TAG",
                fragmentManager)) {
            // For a visible content screen, the MY_MUSIC tag is posted again when that screen is
            // also visible.
            if (checkIfFragmentVisible("MY_MUSIC_FRAGMENT_TAG", fragmentManager)) {
                EventBus.getDefault().post("MY_MUSIC_FRAGMENT_TAG");
            }
            // Only while a music player is still held is the content screen popped here, with the
            // flag set back to true; otherwise this branch falls through to the checks below.
            if (fragmentManager.findFragmentByTag("MUSIC_PLAYER_FRAGMENT_TAG") !=
                    null) {
                MusicPlayerConstants.isMusicFragmentOpen = true;
                MiniPlayerModel.getInstance().showPlayerMiniController(false);
                fragmentManager.popBackStack();
                return false;
            }
        }

        if (checkIfFragmentVisible("PERSONAL_PLAYLIST_FRAGMENT_TAG",
                fragmentManager)) {
            // The library list held under the tag "playlists" is refreshed whether or not a pop
            // follows.
            if (fragmentManager.findFragmentByTag("playlists") != null) {
                PlayListLibraryFragment playListLibraryFragment =
                        (PlayListLibraryFragment) fragmentManager.findFragmentByTag("playlists");
                playListLibraryFragment.refreshList();
            }

            if (fragmentManager.findFragmentByTag("MY_MUSIC_FRAGMENT_TAG") != null) {
                // popBackStackImmediate runs the pop before the lookups below, so the refresh and
                // the visibility check see the stack without the personal playlist. Without a
                // MY_MUSIC screen nothing is popped and the method falls through.
                fragmentManager.popBackStackImmediate();
                Fragment fragment = fragmentManager.findFragmentByTag("MY_MUSIC_FRAGMENT_TAG");
                if (fragment instanceof MyMusicFragment) {
                    ((MyMusicFragment) fragment).refreshItem();
                }
                if (fragment instanceof LibraryFragment) {
                    ((LibraryFragment) fragment).refreshData();
                }
                if (checkIfFragmentVisible("MY_MUSIC_FRAGMENT_TAG", fragmentManager)) {
                    EventBus.getDefault().post("MY_MUSIC_FRAGMENT_TAG");
                }
                return false;
            }
        }

        if (checkIfFragmentVisible("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG",
                fragmentManager)) {
            if (fragmentManager.findFragmentByTag("playlists") != null) {
                PlayListLibraryFragment playListLibraryFragment =
                        (PlayListLibraryFragment) fragmentManager.findFragmentByTag("playlists");
                playListLibraryFragment.refreshList();
            }

            if (fragmentManager.findFragmentByTag("MY_MUSIC_FRAGMENT_TAG") != null) {
                // This pop is asynchronous, so the lookup and the visibility check below still see
                // the stack as it was before the pop.
                fragmentManager.popBackStack();
                Fragment fragment = fragmentManager.findFragmentByTag("MY_MUSIC_FRAGMENT_TAG");
                if (fragment instanceof MyMusicFragment) {
                    ((MyMusicFragment) fragment).refreshItem();
                }
                if (fragment instanceof LibraryFragment) {
                    ((LibraryFragment) fragment).refreshData();
                }
                if (checkIfFragmentVisible("MY_MUSIC_FRAGMENT_TAG", fragmentManager)) {
                    EventBus.getDefault().post("MY_MUSIC_FRAGMENT_TAG");
                }
                return false;
            }
        }

        // A visible podcast screen only refreshes a MyMusicFragment held under the MY_MUSIC tag
        // and posts that tag again; nothing is popped, so the method goes on to return true.
        if (checkIfFragmentVisible("PODCAST_FRAGMENT_TAG", fragmentManager)) {
            if (fragmentManager.findFragmentByTag("MY_MUSIC_FRAGMENT_TAG") != null) {
                Fragment fragment = fragmentManager.findFragmentByTag("MY_MUSIC_FRAGMENT_TAG");
                if (fragment instanceof MyMusicFragment) {
                    ((MyMusicFragment) fragment).refreshItem();
                }
            }
            if (checkIfFragmentVisible("MY_MUSIC_FRAGMENT_TAG", fragmentManager)) {
                EventBus.getDefault().post("MY_MUSIC_FRAGMENT_TAG");
            }
        }

        // The artists tab likewise pops nothing; it posts the MY_MUSIC tag when that screen is
        // visible and refreshes a downloads screen held under its tag.
        if (checkIfFragmentVisible("ARTISTS_TAB_FRAGMENT_TAG", fragmentManager)) {
            if (checkIfFragmentVisible("MY_MUSIC_FRAGMENT_TAG", fragmentManager)) {
                EventBus.getDefault().post("MY_MUSIC_FRAGMENT_TAG");
            }
            if (fragmentManager.findFragmentByTag("MY_DOWNLOADS_FRAGMENT_TAG")
                    != null) {
                MyDownloadsFragment myDownloadsFragment =
                        (MyDownloadsFragment) fragmentManager.findFragmentByTag("MY_DOWNLOADS_FRAGMENT_TAG");
                myDownloadsFragment.refreshItem();
            }
        }
        // Reached when no branch popped; the caller gets true, even when screens were refreshed
        // above.
        return true;
    }

    /**
     * True when any of the four my-music search list screens is visible; the search branch of
     * handleBackPress uses it to pop that list alone.
     */
    public static boolean checkIfMyMusicSearchListFragmentsOpen(FragmentManager fragmentManager) {
        return checkIfFragmentVisible("ALBUM_MY_MUSIC_SEARCH_FRAGMENT_TAG",
                fragmentManager) || checkIfFragmentVisible("ARTIST_MY_MUSIC_SEARCH_FRAGMENT_TAG",
                fragmentManager) || checkIfFragmentVisible("PLAYLIST_MY_MUSIC_SEARCH_FRAGMENT_TAG",
                fragmentManager) || checkIfFragmentVisible("PODCAST_MY_MUSIC_SEARCH_FRAGMENT_TAG",
                fragmentManager);
    }

    /**
     * Returns the container id most recently stored by a launcher through the shared
     * MusicPlayerConstants field.
     */
    public static int getFragmentFrameContainer() {
        return MusicPlayerConstants.FRAME_LAYOUT_ID;
    }

    /**
     * Every launcher except launchMyMusicFragment calls this before adding, so its add call and
     * later getFragmentFrameContainer calls use the caller's container.
     */
    public static void setFragmentFrameContainer(int fragmentFrameContainer) {
        MusicPlayerConstants.FRAME_LAYOUT_ID = fragmentFrameContainer;
    }

    /**
     * Sets the shared parent string, which stays until handleBackPress clears it on closing a
     * visible music player.
     */
    public static void setParent(String parent) {
        MusicPlayerNavigationManager.parent = parent;
    }
}
