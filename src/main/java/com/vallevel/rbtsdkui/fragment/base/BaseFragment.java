/*
 * Base for fragments that split Android lifecycle work into fixed hooks. onAttach records the
 * screen name, context and host activity. onCreate fetches the shared music player, passes the
 * arguments to handleArguments, seeds AppManager's context if none is set and calls initData.
 * onCreateView inflates getLayoutId once and calls initViews, onViewCreated calls setupViews, and
 * onResume reports the screen name to KibanaManager. Subclasses therefore get their arguments
 * before initData and their bound views before setupViews.
 */
package com.vallevel.rbtsdkui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.IMessageDisplay;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.util.Logger;
import com.vallevel.rbtsdkui.util.WidgetUtils;
import com.vallevel.rbtsdkui.widget.AppSnackBar;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment implements IMessageDisplay {
    public View contentView;
    public Context appContext;
    /**
     * Null when the host activity is not a BaseActivity; getBaseActivity retries the cast.
     */
    public BaseActivity activity;
    public AppSnackBar pendingSnackBar;
    public BaselineMusicPlayer musicPlayer;
    public String screenName;
    @Nullable
    public View snackBarLayout;
    /**
     * Last bar shown; it is handed back to WidgetUtils.showSnackBar on the next call and replaced
     * by what that returns.
     */
    public AppSnackBar snackBar;

    public BaseFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Asked for here, before onCreate, so the name is ready for onResume; getScreenName asks
        // again if it is empty.
        this.screenName = provideScreenName();
        this.appContext = context;
        try {
            BaseFragment.this.activity = (BaseActivity) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.musicPlayer = BaselineMusicPlayer.getInstance();
        handleArguments(getArguments());
        if (AppManager.getInstance().getContext() == null)
            AppManager.getInstance().setContext(appContext.getApplicationContext());
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and passed to initViews only once per instance. If the fragment's
        // view is created again, the same view is returned and only setupViews runs again, through
        // onViewCreated.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            initViews(contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        KibanaManager.INSTANCE.updateCurrentScreen(this.screenName);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Final, so every subclass gets setupViews after initViews has bound its views.
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews(View v);

    public abstract void initData();

    public abstract void setupViews(View v);

    public abstract void handleArguments(Bundle arguments);

    public final Context getAppContext() {
        return appContext;
    }

    @NonNull
    public abstract String provideScreenName();

    public final String getScreenName() {
        if (TextUtils.isEmpty(screenName)) {
            this.screenName = provideScreenName();
        }
        return screenName;
    }

    /**
     * The tag the fragment is added under: its class name.
     */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public final BaselineMusicPlayer getMusicPlayer() {
        if (this.musicPlayer == null)
            this.musicPlayer = BaselineMusicPlayer.getInstance();
        return this.musicPlayer;
    }

    public final BaseActivity getBaseActivity() {
        // Retries the cast lazily; if the host is not a BaseActivity, the exception is printed and
        // null is returned.
        if (this.activity == null) {
            try {
                this.activity = (BaseActivity) getActivity();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return activity;
    }

    public final void showSnackBar(@NotNull AppSnackBar.Type type, @NotNull String message){
        FragmentActivity activity = BaseFragment.this.getActivity();
        AppSnackBar snackBar = BaseFragment.this.snackBar;
        // The search tries the fragment's own view, then its root view, then the activity's layout
        // after ensureSnackBarLayout. The activity fallback runs only when a lookup throws; a null
        // from the root-view search is kept and passed on. Example: with contentView null, the
        // first findViewById throws, the outer catch retries through contentView.getRootView(),
        // which throws again, and the activity's layout is used.
        if (snackBarLayout == null) {
            try {
                snackBarLayout = this.contentView.findViewById(R.id.snackBar_layout);
                if (snackBarLayout == null) {
                    try {
                        snackBarLayout = contentView.getRootView().findViewById(R.id.snackBar_layout);
                    } catch (Exception re) {
                        re.getMessage();
                        Logger.ensureInstance();
                        // if snack bar layout id is not present function will return null
                        BaseActivity baseActivity = BaseFragment.this.getBaseActivity();
                        baseActivity.ensureSnackBarLayout();
                        snackBarLayout = baseActivity.snackBarLayout;
                    }
                }
            } catch (Exception re) {
                try {
                    snackBarLayout = contentView.getRootView().findViewById(R.id.snackBar_layout);
                } catch (Exception re2) {
                    re2.getMessage();
                    Logger.ensureInstance();
                    // if snack bar layout id is not present function will return null
                    BaseActivity baseActivity = BaseFragment.this.getBaseActivity();
                    baseActivity.ensureSnackBarLayout();
                    snackBarLayout = baseActivity.snackBarLayout;
                }
                re.getMessage();
                Logger.ensureInstance();
            }
        }
        // The previous bar, the found layout and the message go to WidgetUtils, and the returned
        // bar is kept for the next call.
        BaseFragment.this.snackBar = WidgetUtils.showSnackBar(activity, snackBar, snackBarLayout, type, message);
    }

    public interface InternalCallback<T extends BaseFragment, D> {
        void onFragmentEvent(BaseFragment fragment, Class eventClass, String tag);
    }
}
