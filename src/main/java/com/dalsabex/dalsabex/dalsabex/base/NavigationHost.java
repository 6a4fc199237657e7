package com.dalsabex.dalsabex.dalsabex.base;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface NavigationHost {

  /** The board (channel) id on show. */
  public int getCurrentTab();

  /** True when this user is a member of the board, so it can be edited. */
  public boolean isTabSelected();

  public void refreshContent();

  /** Opens the editor of the list with this id. */
  public void selectTab(int listId);

  public void showLoading();

  public void hideLoading();

  /**
   * The signature matches BaseActivity.startActivityForResultSlide.
   */
  public void startActivityForResultSlide(@NotNull Intent intent, int requestCode);
}
