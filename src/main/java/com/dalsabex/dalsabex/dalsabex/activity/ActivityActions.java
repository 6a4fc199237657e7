/*
 * Declares the user-action callbacks a screen implements: navigation (back, cancel, next, sign-in,
 * find password, settings), refresh, submit, long-click on a list item by id, and launching an
 * intent.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.content.Intent;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public abstract interface ActivityActions
{

    public abstract void onBackPressed();

    public abstract void onCancel();

    public abstract void onItemLongClick(@NotNull View view, long itemId);

    public abstract void onNext();

    public abstract void onRefresh();

    public abstract void startIntent(@NotNull Intent intent);

    public abstract void showSignIn();

    public abstract void showFindPassword();

    public abstract void onSettings();

    public abstract void onSubmit();
}
