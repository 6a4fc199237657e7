/*
 * Base for fragments that inflate their layout once and keep it. onCreateView inflates
 * getLayoutResId only while the cached view is null, then calls initViews. For toolbar fragments
 * it also binds the toolbar and calls onToolbarReady. The host is reached through
 * ActivityCallbacks, taken in onAttach, and the left toolbar icon forwards taps to its
 * onNavigationClick.
 */
package com.dalsabex.dalsabex.dalsabex.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsabex.dalsabex.dalsabex.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment extends Fragment {

  @NotNull
  protected TextView toolbarTitle;
  @NotNull
  protected ImageButton toolbarIconLeft;
  @NotNull
  protected View toolbarIconRight;
  @Nullable
  private View fragmentView;
  /**
   * Null when the attaching context does not implement ActivityCallbacks. It is never cleared
   * afterwards.
   */
  @Nullable
  private ActivityCallbacks callbacks;

  @Override
  public void onAttach(@Nullable Context context) {
    super.onAttach(context);
    if (context instanceof ActivityCallbacks) {
      callbacks = (ActivityCallbacks) context;
    }
  }

  @Override
  @Nullable
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // On a later onCreateView the cached view is returned as is, so initViews, bindToolbar and
    // onToolbarReady run once per fragment instance.
    if (fragmentView == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      fragmentView = inflater.inflate(getLayoutResId(), container, false);
      initViews(fragmentView);
      if (usesToolbar()) {
        bindToolbar();
        onToolbarReady();
      }
    }
    return fragmentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // fragmentView is not reset, so the next onCreateView returns this same view without calling
    // initViews again.
    releaseViews();
  }

  private void bindToolbar() {
    toolbarTitle = fragmentView.findViewById(R.id.toolbar_title);
    toolbarIconLeft = (ImageButton) fragmentView.findViewById(R.id.toolbar_icon_left);
    toolbarIconRight = fragmentView.findViewById(R.id.toolbar_icon_right);
    toolbarIconLeft.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ActivityCallbacks callbacks = getCallbacks();
        if (callbacks != null) {
          callbacks.onNavigationClick();
        }
      }
    });
  }

  public abstract int getLayoutResId();

  public abstract void initViews(@NotNull View rootView);

  public abstract boolean usesToolbar();

  public abstract void onToolbarReady();

  public abstract void releaseViews();

  public BaseFragment() {
    super();
  }

  @Nullable
  protected final ActivityCallbacks getCallbacks() {
    return callbacks;
  }

  @NotNull
  protected final ImageButton getToolbarIconLeft() {
    return toolbarIconLeft;
  }

  @NotNull
  protected final View getToolbarIconRight() {
    return toolbarIconRight;
  }

  @NotNull
  protected final TextView getToolbarTitle() {
    return toolbarTitle;
  }

}
