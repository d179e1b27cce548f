/*
 * Inflates the player info panel, which holds a title, subscribe, sign-in, sign-up and
 * verify-mobile buttons, and a login, button-row and centre layout. onCreateView finds these views
 * and attaches one shared click listener to all four buttons. The two onAttach overloads store the
 * host as a FragmentHost and cache the activity and its resources. A Handler loop re-posts its
 * runnable every fdfsPingInterval milliseconds once startPingStatus is called. The static
 * ShowButtonRowRunnable can be posted to reveal the button row.
 */
package com.evberen.ott.player.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.FragmentHost;

public class PlayerInfoFragment extends Fragment implements PlayerStatusListener {
    private Activity mActivity;
    private FragmentHost fragmentHost;
    private Resources resources;

    private boolean isLoading =  false;
    private int ID = 0;
    public String name = "";
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
        }
    };
    /**
     * Delay in milliseconds for the ping loop; while it is 0 or below, startPingStatus does
     * nothing.
     */
    private long fdfsPingInterval;
    public int channelID =  0;
    private TextView sublayouttitle;
    private AppCompatButton subscribeLyaout;
    private AppCompatButton signInButton;
    private AppCompatButton signUpButton;
    private AppCompatButton verifyMobile;
    private LinearLayout loginLayout;
    LinearLayout buttonInfoLayout;
    private RelativeLayout centerInfoLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler fdfsPlayerPingHandler =  new Handler();
    private int statusCode = 0;


    /**
     * Casts the host activity, so attaching to an activity that does not implement FragmentHost
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentHost = (FragmentHost) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.us_player_info_layout, container, false);
        sublayouttitle = view.findViewById(R.id.sublayouttitle);
        subscribeLyaout = view.findViewById(R.id.subscribe);
        signInButton = view.findViewById(R.id.signin);
        signUpButton = view.findViewById(R.id.signup);
        verifyMobile = view.findViewById(R.id.verifyMobileButton);
        loginLayout = view.findViewById(R.id.loginlayout);
        buttonInfoLayout = view.findViewById(R.id.ButtonInfoLayout);
        centerInfoLayout = view.findViewById(R.id.centerInfoLayout);
        // The same listener instance serves all four buttons, so it must tell them apart by view
        // id.
        signUpButton.setOnClickListener(onClickListener);
        signInButton.setOnClickListener(onClickListener);
        verifyMobile.setOnClickListener(onClickListener);
        subscribeLyaout.setOnClickListener(onClickListener);
        return view;

    }

    /**
     * Removing pending callbacks first means repeated calls leave one scheduled run at a time, not
     * a growing number of them.
     */
    public void startPingStatus() {
        if(fdfsPingInterval > 0 && fdfsPlayerPingHandler != null) {
            fdfsPlayerPingHandler.removeCallbacks(fdfsPlayerPingRunnable);
            fdfsPlayerPingHandler.postDelayed(fdfsPlayerPingRunnable, fdfsPingInterval);
        }
    }

    /**
     * getActivity() is read right after super.onAttach, so mActivity and resources are set before
     * onCreateView runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        resources = mActivity.getResources();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Calls startPingStatus, which posts this runnable again, so the loop repeats every interval
     * until its callbacks are removed.
     */
    private Runnable fdfsPlayerPingRunnable = new Runnable() {
        @Override
        public void run() {
            startPingStatus();
        }
    };

    /**
     * Static, so it holds no implicit fragment reference; playerInfoFragment must be set and its
     * view created before run, or buttonInfoLayout access throws.
     */
    static class ShowButtonRowRunnable implements Runnable {
        public PlayerInfoFragment playerInfoFragment;

        @Override
        public void run() {
            playerInfoFragment.buttonInfoLayout.setVisibility(View.VISIBLE);
        }
    }
}
