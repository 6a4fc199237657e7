/*
 * Host-activity operations for fragments. BaseFragment keeps its context as this type in onAttach,
 * but only when the context implements it. It calls onNavigationClick when its left toolbar icon
 * is tapped.
 */
package com.dalsabex.dalsabex.dalsabex.base;

import android.app.Activity;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface ActivityCallbacks {

  void setSubtitleRes(int resId);

  void onDataChanged();

  @NotNull
  Activity getActivity();

  void startIntent(@NotNull Intent intent);

  void dismissKeyboard();

  void onNavigationClick();

  void startIntentForResult(@NotNull Intent intent);

  void setProgressVisible(boolean isVisible);

  void showMessageRes(int resId);

  void setTitleRes(int resId);

  void showDialog(int titleResId, int dlgRequestId);

}
