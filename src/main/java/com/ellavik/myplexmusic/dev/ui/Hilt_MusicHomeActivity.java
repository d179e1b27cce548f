/*
 * Injects dependencies into MusicHomeActivity through Hilt once the activity's context becomes
 * available, and gives it a ViewModel factory backed by the activity's component. The component
 * manager is created lazily, at most once, and both generatedComponent and inject go through it.
 * Injection therefore relies on componentManager working by the time the context-available
 * listener fires.
 */
package com.ellavik.myplexmusic.dev.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MusicHomeActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that a manager written inside the lock is seen by threads doing the unlocked
     * first null check.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Makes inject run at most once, even if the listener fires again or inject is called
     * directly.
     */
    private boolean injected = false;

    public Hilt_MusicHomeActivity() {
        super();
        // Registering in the constructor puts the listener in place before the activity dispatches
        // its context-available event.
        _initHiltInternal();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Use a double check to avoid calling #createComponentManager multiple times since
        // multiple threads can race and call #componentManager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public void inject() {
        if (!injected) {
            // Set before injecting, so a reentrant call made during injection does nothing.
            injected = true;
            ((MusicHomeActivity_GeneratedInjector) generatedComponent()).injectMusicHomeActivity(
                    UnsafeCasts.<MusicHomeActivity>unsafeCast(this));
        }
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        // Wraps the default factory so that ViewModels Hilt knows about are built with their
        // dependencies, while any others fall back to defaultFactory.
        return DefaultViewModelFactories.getActivityFactory(this, defaultFactory);
    }
}
