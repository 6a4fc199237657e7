package com.dalsabex.dalsabex.dalsabex.base;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface NavigationHost {

  public void setLoading();

  public void select(int position);

  public void start();

  public void stop();

  public int getCount();

  /**
   * The signature matches BaseActivity.startActivityForResultSlide.
   */
  public void startActivityForResultSlide(@NotNull Intent intent, int requestCode);

  public boolean isLoading();
}
