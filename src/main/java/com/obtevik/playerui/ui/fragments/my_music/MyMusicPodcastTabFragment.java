/*
 * Shows the followed podcasts in a grid and opens a podcast's album when one is tapped. The grid
 * base class calls kind, adapter and load. The adapter is built over the same list that load
 * refills. Each successful response replaces that list's contents and calls show. Because the
 * adapter reads this shared list, a tap position indexes the same entries the grid displays.
 */
package com.obtevik.playerui.ui.fragments.my_music;

import android.widget.BaseAdapter;

import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.adapter.MyfavPodcastGridAdapter;
import com.obtevik.playerui.model.mymusicpodcast.PodcastContent;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;
import java.util.List;

/** My Music's podcasts tab: the podcasts the user follows. */
public class MyMusicPodcastTabFragment extends FavouriteGridFragment implements MyfavPodcastGridAdapter.OnGridItemClickListener {

    /**
     * Shared with the adapter: load refills it in place, so the adapter never needs a new list.
     */
    private final List<PodcastContent> podcasts = new ArrayList<>();
    private MyfavPodcastGridAdapter adapter;

    @Override
    protected String kind() {
        return "podcasts";
    }

    @Override
    protected BaseAdapter adapter() {
        // Built once on first request and then reused, so it keeps reading the podcasts list
        // above.
        if (adapter == null) adapter = new MyfavPodcastGridAdapter(getContext(), podcasts, this);
        return adapter;
    }

    @Override
    protected void load() {
        // Asks for page 1 with up to 30 items sorted by "titleasc", observed for the view's
        // lifetime only.
        apisViewModel.callMyMusicPodcastAlbum(1, 30, "titleasc").observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // Cleared before filling, so a success with no data or no content ends with an
                    // empty grid rather than stale entries.
                    podcasts.clear();
                    if (resource.getData() != null && resource.getData().getContent() != null) {
                        podcasts.addAll(resource.getData().getContent());
                    }
                    show();
                    break;
                // An error still calls show, leaving whatever the list held before.
                case ERROR:
                    show();
                    break;
                // Other statuses, such as a pending request, change nothing.
                default:
                    break;
            }
        });
    }

    @Override
    public void OnGridItemClicked(int position) {
        // A position past the end is ignored, for example a tap that arrives after a reload shrank
        // the list.
        if (position >= podcasts.size()) return;
        // Converts the podcast into a content item and opens it as a PODCAST_ALBUM fragment in the
        // player's container.
        MusicPlayerNavigationManager.launchFragment(getActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(),
                MusicPlayerUtility.createContentFromPodcastContent(podcasts.get(position)), MusicPlayerConstants.FragmentTypeId.PODCAST_ALBUM, false);
    }
}
