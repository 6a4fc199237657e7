/*
 * Click handler that makes the layoutHistory panel visible under the root view it was built with;
 * HideHistoryListener hides the same panel.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalsabex.dalsabex.dalsabex.ViewIds;

final class ShowHistoryListener implements View.OnClickListener {
    final View rootView;

    /**
     * The root view is kept so that the panel is looked up at click time and not the view that was
     * clicked.
     */
    ShowHistoryListener(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view) {
        ((ConstraintLayout) rootView.findViewById(ViewIds.layoutHistory)).setVisibility(View.VISIBLE);
    }
}
