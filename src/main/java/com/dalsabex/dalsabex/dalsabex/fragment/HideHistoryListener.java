/*
 * Click handler that hides the layoutHistory panel under the root view it was built with;
 * ShowHistoryListener makes the same panel visible again.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalsabex.dalsabex.dalsabex.ViewIds;

final class HideHistoryListener implements View.OnClickListener {
    final View rootView;

    /**
     * The root view is kept so that the panel is looked up at click time and not the view that was
     * clicked.
     */
    HideHistoryListener(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View menu) {
        ((ConstraintLayout) rootView.findViewById(ViewIds.layoutHistory)).setVisibility(View.GONE);
    }
}
