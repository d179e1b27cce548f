/*
 * Supplies TicketHistoryFragment with its Hilt fragment component and injects its fields. Either
 * onAttach overload wraps the host context a single time and then injects a single time. The
 * component manager behind generatedComponent is built lazily on first use. The wrapped context is
 * what getContext and the layout inflater return, so lookups and inflated views reach this
 * fragment's component.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent.history;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.ellavik.myplexmusic.dev.ui.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of TicketHistoryFragment: builds its fragment component from the activity's and injects it when it is
 * attached.
 */
public abstract class Hilt_TicketHistoryFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * The volatile modifier lets the double-checked creation in componentManager publish a fully
   * built manager to any thread.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Never cleared, which limits injection to once per instance. AndroidX's onAttach(Context) also
   * calls onAttach(Activity) when the host is an activity, so both overloads would otherwise
   * inject.
   */
  private boolean injected = false;

  Hilt_TicketHistoryFragment(int layoutRes) {
    super(layoutRes);
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // super must run first, since the base context that initializeComponentContext wraps is null
    // until attachment.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException when the instance already holds a wrapper and is being attached
    // to a different activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // If detached, this returns null just as the base Fragment does, and the previously made
    // wrapper is not returned.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Also wraps the inflater, so views inflated from this fragment's layout receive a context
    // tied to this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((TicketHistoryFragment_GeneratedInjector) this.generatedComponent()).injectTicketHistoryFragment(UnsafeCasts.<TicketHistoryFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory produces @HiltViewModel classes, with the base factory as the fallback for
    // everything else.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
