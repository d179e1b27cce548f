/*
 * Runs a favourites tab as a fixed sequence. onCreateView builds the ApisViewModel and gives the
 * grid the subclass's adapter(), and onViewCreated calls refreshList. refreshList starts the
 * loader and calls the subclass's load. load must end with show, which stops the loader and
 * updates the grid, the count and the empty line. Subclasses supply kind, adapter and load.
 */
package com.obtevik.playerui.ui.fragments.my_music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.logituit.musicplayer.R;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerUtility;

/**
 * A tab of My Music that shows the user's favourites of one kind as a grid of tiles, with their
 * count, or a line when there are none. A subclass loads them and opens the tapped one.
 */
public abstract class FavouriteGridFragment extends Fragment implements DetailsSource {

    protected ApisViewModel apisViewModel;
    protected GridView gridView;
    protected TextView tvCount;
    protected TextView tvEmpty;
    protected ProgressBar progressBar;

    /** The kind, in the plural, as the count and the empty line name it. */
    protected abstract String kind();

    /**
     * Called in onCreateView and again on every show, so it should return the same adapter each
     * time.
     */
    protected abstract BaseAdapter adapter();

    /** Loads the favourites; calls show() when they are in. */
    protected abstract void load();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_favourite_grid_fragment, container, false);
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                .get(ApisViewModel.class);
        gridView = view.findViewById(R.id.grid_view);
        tvCount = view.findViewById(R.id.tv_favourite_count);
        tvEmpty = view.findViewById(R.id.tv_empty_string);
        progressBar = view.findViewById(R.id.pb_loader_favourites);
        gridView.setAdapter(adapter());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshList();
    }

    public void refreshList() {
        // Does nothing before the view exists or after it is gone, so it has an effect only from
        // onViewCreated on.
        if (getView() == null) return;
        // Offline, load is never called and the loader never starts.
        if (!MusicPlayerUtility.isOnline(getContext())) {
            MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.NO_INTERNET_MESSAGE);
            return;
        }
        MusicPlayerUtility.toggleLoading(true, progressBar);
        load();
    }

    protected void show() {
        // A reply that arrives after the view has gone changes nothing.
        if (getView() == null) return;
        MusicPlayerUtility.toggleLoading(false, progressBar);
        adapter().notifyDataSetChanged();
        // The count comes from the adapter, so the text matches the tiles: an adapter with 4 items
        // gives "4 albums" when kind() is "albums", and 0 shows the empty line.
        int count = adapter().getCount();
        tvCount.setText(count + " " + kind());
        tvEmpty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        // Set every time, but visible only when the count is zero.
        tvEmpty.setText(String.format(getString(R.string.fav_empty_tab_message), kind()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the front, so this tab becomes the details source again whenever
        // it is shown.
        MusicEventAnalytics.setDetailsSource(this);
    }

    @Override
    public String getSource() {
        return "My Music";
    }

    @Override
    public String getSourceDetail() {
        return kind();
    }
}
