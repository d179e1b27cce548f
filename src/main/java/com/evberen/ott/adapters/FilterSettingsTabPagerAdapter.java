/*
 * Supplies the two pages of a filter settings pager, a language page at position 0 and a genre
 * page at position 1, and sends the choices made on them to the OTT SDK's user manager. The host
 * must set both filter item lists before the pager asks for pages, because getItem hands each list
 * to its page only when that page is built. getItem and instantiateItem both fill the page fields.
 * Both save methods read the selections from those fields, join each list into a comma separated
 * string and send the pair in one update. On success the strings are stored in preferences, under
 * keys that differ between the two save methods, and the activity is then refreshed or sent back.
 */
package com.evberen.ott.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.fragments.FilterGenreFragment;
import com.evberen.ott.fragments.FilterLanguageFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.user.FilterItemsList;

import java.util.List;

public class FilterSettingsTabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the page most recently built by getItem, which can differ from the page on screen. It
     * stays null until getItem first runs.
     */
    private Fragment mCurrentFragment = null;
    private int viewPagerPosition = 0;
    /**
     * Read only when getItem builds the matching page, so a setter called after that page exists
     * does not reach it.
     */
    private FilterItemsList languagesFilterList;
    private FilterItemsList genresFilterList;
    private Fragment languageFragment,genreFragment;
    /**
     * Handed unchanged to both pages when getItem builds them.
     */
    private boolean isAvailableFromGridFrag;
    /**
     * Kept so that the grid save can look up the fragment tagged grid_fragment after the server
     * accepts the update.
     */
    private FragmentManager fragmentManager;
    /**
     * Serves as the context for preferences and toasts, and receives the refresh and back calls
     * from the update callbacks.
     */
    private FusionViliteMainActivity fusionViliteMainActivity;

    public FilterSettingsTabPagerAdapter(FusionViliteMainActivity context, @NonNull FragmentManager fm, boolean isAvailableFromGridFrag) {
        super(fm);
        this.fusionViliteMainActivity = context;
        this.fragmentManager = fm;
        this.isAvailableFromGridFrag = isAvailableFromGridFrag;
    }

    /**
     * The pager calls this only when it has no saved page at a position. Each call builds a new
     * page from the current list field and replaces the stored page field. With getCount at 2,
     * only positions 0 and 1 reach it; any other position would return whatever mCurrentFragment
     * already held.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                languageFragment = new FilterLanguageFragment(languagesFilterList, isAvailableFromGridFrag);
                mCurrentFragment = languageFragment;
                break;
            case 1:
                genreFragment = new FilterGenreFragment(genresFilterList, isAvailableFromGridFrag);
                mCurrentFragment = genreFragment;
                break;
        }
        return mCurrentFragment;
    }

    /**
     * A page that the pager takes back from its saved state, when the screen is made anew, does
     * not come from getItem; it is kept in its page field too, so that save reads the pages shown.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The super call either returns a page restored from saved state or calls getItem, so the
        // cast to Fragment holds in both cases.
        Fragment page = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            languageFragment = page;
        } else if (position == 1) {
            genreFragment = page;
        }
        return page;
    }

    /**
     * Both pages must already exist, because languageFragment and genreFragment stay null until the pager
     * has instantiated positions 0 and 1. Selections are joined with commas, so ["a","b"] becomes "a,b",
     * and a null or empty list becomes "".
     */
    public void saveFilterSettings() {
        // The earlier selection is joined only for the log lines below. The list sent to the
        // server comes from the save-button call that follows.
        List<String> previouslySavedLanguagesList = ((FilterLanguageFragment) languageFragment).getPreviousSelectedLanguages();
        List<String> languagesSavedList = ((FilterLanguageFragment) languageFragment).onFilterLanguageSaveButtonClicked();
        String previouslySavedLanguages = "";
        String languagesSaved = "";
        if (previouslySavedLanguagesList != null && previouslySavedLanguagesList.size() > 0) {
            previouslySavedLanguages = TextUtils.join(",", previouslySavedLanguagesList);
        }
        if (languagesSavedList != null && languagesSavedList.size() > 0) {
            languagesSaved = TextUtils.join(",", languagesSavedList);
        }
        if(previouslySavedLanguagesList != null){
            CustomLog.e("FILTER_LANGUAGE_GENRE", "previouslySavedLanguagesList : " + previouslySavedLanguages);
        }
        if(languagesSavedList != null) {
            CustomLog.e("FILTER_LANGUAGE_GENRE", "languagesSavedList : " + languagesSaved);
        }
        //=====Genres
        ((FilterGenreFragment) genreFragment).getPreviousSelectedGenres();
        List<String> genresSavedList = ((FilterGenreFragment) genreFragment).onFilterGenreSaveButtonClicked();
        String genresSaved = "";
        if (genresSavedList != null && genresSavedList.size() > 0) {
            genresSaved = TextUtils.join(",", genresSavedList);
        }
        // When neither a language nor a genre is chosen, nothing is sent and the stored
        // preferences stay as they were. When only one is chosen, both strings are still sent, the
        // other one empty.
        if (TextUtils.isEmpty(languagesSaved) && TextUtils.isEmpty(genresSaved)) {
            return;
        }
        // If the SDK instance or its user manager is missing, the method ends with no request, no
        // message and no preference change.
        OttSDK ottSDK = OttSDK.getInstance();

        if (ottSDK != null && ottSDK.getUserManager() != null) {
            // These copies exist because the callback runs later and Java lets an anonymous class
            // capture only effectively final locals; languagesSaved itself is reassigned above.
            String finalLanguagesSaved = languagesSaved;
            String finalGenresSaved = genresSaved;
            ottSDK.getUserManager().updateUserLanguageGenrePreferences(languagesSaved, genresSaved,
                    new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // Preferences are written only after the server accepts the update,
                            // under languageSelected and genreSelected. The activity is refreshed
                            // only after both writes.
                            Preferences.instance(fusionViliteMainActivity).setStringPreference("languageSelected", finalLanguagesSaved);
                            Preferences.instance(fusionViliteMainActivity).setStringPreference("genreSelected", finalGenresSaved);
                            if(fusionViliteMainActivity != null){
                                fusionViliteMainActivity.completeRefresher();
                            }
                        }
                        @Override
                        public void onEmptySuccess() {
                            // An empty success response is passed to the SDK's shared default
                            // handling rather than treated here.
                            UserCallbackDefaults.handleEmptySuccess(this);
                        }
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // On failure no preference is written. The error message is shown, the
                            // activity goes back as if Back were pressed, and the error is logged
                            // with the preference update path.
                            if(fusionViliteMainActivity != null) {
                                Toast.makeText(fusionViliteMainActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                                fusionViliteMainActivity.onBackPressed();
                                NavigationUtils.logKibanaError("FilterSettingsTabPagerAdapter", "API", "/service/api/auth/update/session/preference", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Does the same reads, joins, empty check and update as saveFilterSettings, and likewise needs
     * both page fields already set. The differences are all in the callbacks: success stores the
     * strings under the keys language and genre, and the activity goes back only when a
     * GridFragment is found.
     */
    public void saveFilterSettingsGrid() {
        List<String> previouslySavedLanguagesList = ((FilterLanguageFragment) languageFragment).getPreviousSelectedLanguages();
        List<String> languagesSavedList = ((FilterLanguageFragment) languageFragment).onFilterLanguageSaveButtonClicked();
        String previouslySavedLanguages = "";
        String languagesSaved = "";
        if (previouslySavedLanguagesList != null && previouslySavedLanguagesList.size() > 0) {
            previouslySavedLanguages = TextUtils.join(",", previouslySavedLanguagesList);
        }
        if (languagesSavedList != null && languagesSavedList.size() > 0) {
            languagesSaved = TextUtils.join(",", languagesSavedList);
        }
        if(previouslySavedLanguagesList != null){
            CustomLog.e("FILTER_LANGUAGE_GENRE", "previouslySavedLanguagesList : " + previouslySavedLanguages);
        }
        if(languagesSavedList != null) {
            CustomLog.e("FILTER_LANGUAGE_GENRE", "languagesSavedList : " + languagesSaved);
        }
        //=====Genres
        ((FilterGenreFragment) genreFragment).getPreviousSelectedGenres();
        List<String> genresSavedList = ((FilterGenreFragment) genreFragment).onFilterGenreSaveButtonClicked();
        String genresSaved = "";
        if (genresSavedList != null && genresSavedList.size() > 0) {
            genresSaved = TextUtils.join(",", genresSavedList);
        }
        // Same rule as the first save: both strings empty means no request is made.
        if (TextUtils.isEmpty(languagesSaved) && TextUtils.isEmpty(genresSaved)) {
            return;
        }
        OttSDK ottSDK = OttSDK.getInstance();

        if (ottSDK != null && ottSDK.getUserManager() != null) {
            String finalLanguagesSaved = languagesSaved;
            String finalGenresSaved = genresSaved;
            ottSDK.getUserManager().updateUserLanguageGenrePreferences(languagesSaved, genresSaved,
                    new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // These keys differ from the ones saveFilterSettings writes, so each
                            // save method keeps its own stored selection.
                            Preferences.instance(fusionViliteMainActivity).setStringPreference("language", finalLanguagesSaved);
                            Preferences.instance(fusionViliteMainActivity).setStringPreference("genre", finalGenresSaved);
                            // Back navigation needs the fragment manager to hold a GridFragment
                            // under the tag grid_fragment. Otherwise the preferences are saved and
                            // the screen stays as it is.
                            if(fusionViliteMainActivity != null && fragmentManager.findFragmentByTag("grid_fragment") instanceof GridFragment){
                                fusionViliteMainActivity.onBackPressed();
                            }
                        }
                        @Override
                        public void onEmptySuccess() {
                            UserCallbackDefaults.handleEmptySuccess(this);
                        }
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // Uses the activity as the toast context, so the toast and log do
                            // not depend on the pages being attached. Back navigation runs only
                            // while the last created page is still attached.
                            if(fusionViliteMainActivity != null) {
                                Toast.makeText(fusionViliteMainActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                                if(mCurrentFragment.getContext() != null){
                                    fusionViliteMainActivity.onBackPressed();
                                }
                                NavigationUtils.logKibanaError("FilterSettingsTabPagerAdapter", "API", "/service/api/auth/update/session/preference", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Fixed at two, matching the cases in getItem and getPageTitle. Adding a page means changing
     * all three.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are fixed English strings in page order. A position outside 0 and 1 gets null.
        switch (position) {
            case 0:
                return "Languages";
            case 1:
                return "Genres";
        }
        return null;
    }

    /**
     * Must be called before the pager builds the genre page, because getItem reads this field only
     * at that moment.
     */
    public void setGenreFilterList(FilterItemsList genresFilterList) {
        this.genresFilterList = genresFilterList;
    }

    /**
     * Same timing rule as the genre setter, for the language page at position 0.
     */
    public void setLanguageFilterList(FilterItemsList languagesFilterList) {
        this.languagesFilterList = languagesFilterList;
    }

    public void setViewPagerPosition(int position) {
        this.viewPagerPosition = position;
    }
}
