/*
 * Welcome screen that shows intro pages in a ViewPager with a linked tab indicator, plus sign-in
 * and sign-up buttons. onAttach keeps the host activity if it implements ActivityActions, and
 * onCreateView inflates the layout and hands it to initViews. initViews binds the views, builds
 * the adapter, configures the pager and wires the buttons. A first-run preference decides when the
 * buttons are enabled: on a first run the page listener enables them once the last page is
 * selected and writes the flag false; otherwise initViews enables them at once. Each button click
 * reports to the host before opening its screen.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.activity.ActivityActions;
import com.dalsabex.dalsabex.dalsabex.adapter.IntroPagerAdapter;
import com.dalsabex.dalsabex.dalsabex.util.AnimationUtil;
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WelcomeFragment extends Fragment {

    @NotNull
    private final String tag;

    /**
     * Cleared when the view is destroyed; clearViewCache tolerates it being null.
     */
    private HashMap viewCache;

    /**
     * The view fields are assigned in initViews during onCreateView and are null before that. The
     * getters below throw an uninitialized-property exception in that case instead of returning
     * null.
     */
    @NotNull
    public Button signInButton;

    @NotNull
    public Button signUpButton;

    @NotNull
    public IntroPagerAdapter adapter;

    @NotNull
    public ViewPager taskPager;

    @NotNull
    public TabLayout tabLayout;
    /**
     * Set in onAttach only when the attached context implements ActivityActions. Otherwise it
     * stays null, and getHostActions, openSignIn and openSignUp throw, naming the property "wi".
     */
    @NotNull
    public ActivityActions host;

    /**
     * Only onPageSelected acts; the scroll callbacks are intentionally empty.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            PrefUtil.Companion prefUtil = PrefUtil.companion;
            Context context = getContext();
            // Throwing null raises a NullPointerException, so a page selection while the fragment
            // has no context fails here.
            if (context == null) {
                throw null;
            }

            Intrinsics.checkNotNullExpressionValue(context, "context!!");
            // On first run the auth buttons appear once the last intro page is reached
            if (prefUtil.isFirst(context)) {
                // Example: with a 4-page adapter only index 3 enables the buttons and writes
                // pref_first false. An empty adapter gives -1, which no position matches.
                if (position == getAdapter().getCount() - 1) {
                    enableAuthButtons();
                    markFirstRunDone();

                }
            }

        }
    };

    @NotNull
    public final IntroPagerAdapter getAdapter() {
        // Throws if read before initViews has created the adapter.
        IntroPagerAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return adapter;
    }

    @Override
    public void onAttach(@Nullable Context context) {
        // A context that does not implement ActivityActions leaves host unset, and later clicks
        // will throw.
        super.onAttach(context);
        if (context instanceof ActivityActions) {
            this.host = (ActivityActions) context;
        }

    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so none outlive the destroyed view hierarchy.
        clearViewCache();
    }

    /**
     * Order matters: the views and adapter must be assigned before setupViewPager and
     * setupClickListeners run, because both read those fields and throw if they are still null.
     */
    private final void initViews(View view) {
        Logger.Companion logger = Logger.companion;
        String logTag = tag;


        logger.logDebug(logTag, "===init()");

        View child = view.findViewById(R.id.taskViewPager);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.taskViewPager)");
        taskPager = (ViewPager) child;
        child = view.findViewById(R.id.tabLayout);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.tabLayout)");
        tabLayout = (TabLayout) child;
        child = view.findViewById(R.id.btnSignIn);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.btnSignIn)");
        signInButton = (Button) child;
        child = view.findViewById(R.id.btnSignUp);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.btnSignUp)");
        signUpButton = (Button) child;
        adapter = new IntroPagerAdapter(this.getContext());

        setupViewPager();
        setupClickListeners();

        PrefUtil.Companion prefUtil = PrefUtil.companion;
        Context context = getContext();
        if (context == null) {
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        // Returning users get enabled buttons immediately; on a first run this waits for the last
        // intro page in onPageSelected.
        if (!prefUtil.isFirst(context)) {
            enableAuthButtons();
        }

    }

    private final void openSignIn() {
        ActivityActions host = this.host;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wi");
        }

        host.showSignIn();
    }

    private final void openSignUp() {
        ActivityActions host = this.host;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wi");
        }

        // Sign-up is routed through the host's onSettings callback.
        host.onSettings();
    }

    private final void setupClickListeners() {
        Button button = this.signUpButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignUp");
        }

        button.setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Both buttons first report themselves to the host through onItemLongClick with id
                // 1, then navigate; a missing host throws before navigation.
                getHostActions().onItemLongClick(getSignUpButton(), 1L);
                openSignUp();
            }
        }));
        button = this.signInButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignIn");
        }

        button.setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getHostActions().onItemLongClick(getSignInButton(), 1L);
                openSignIn();
            }
        }));
    }

    private final void markFirstRunDone() {
        PrefUtil.Companion prefUtil = PrefUtil.companion;
        Context context = getContext();

        if (context == null) {
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        // Writes Boolean false under pref_first through PrefUtil.
        prefUtil.putValue(context, "pref_first", Boolean.FALSE);
    }

    /**
     * Configures the pager with the adapter and 50dp side padding. clipToPadding is off, so
     * neighbouring pages stay visible in that padding. It also sets a 30dp page margin, the
     * first-run listener, the scale-fade transformer and two-way sync with the tabs.
     */
    private final void setupViewPager() {
        ViewPager taskViewPager = this.taskPager;
        if (taskViewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewPager");
        }

        IntroPagerAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        taskViewPager.setAdapter((androidx.viewpager.widget.PagerAdapter) adapter);
        ViewPager pager = this.taskPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewPager");
        }

        pager.setClipToPadding(false);
        DisplayUtil.Companion displayUtil = DisplayUtil.companion;
        Context context = getContext();
        if (context == null) {
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        // Padding and margin are converted from dp so the peek width stays the same across screen
        // densities.
        int padding = displayUtil.dpToPx(context, 50.0F);
        displayUtil = DisplayUtil.companion;
        context = getContext();
        if (context == null) {
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        int pageMargin = displayUtil.dpToPx(context, 30.0F);
        ViewPager paddedPager = this.taskPager;
        if (paddedPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewPager");
        }

        paddedPager.setPadding(padding, 0, padding, 0);
        pager = this.taskPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewPager");
        }

        pager.setPageMargin(pageMargin);
        pager = this.taskPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewPager");
        }

        pager.addOnPageChangeListener(this.pageChangeListener);
        pager = this.taskPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewPager");
        }

        Function2<? super View, ? super Float, Unit> transformer = this.pageTransformer;
        // reverseDrawingOrder is true. The Kotlin function from the constructor is wrapped in
        // PageTransformerAdapter, and a null function would pass null and leave the pages
        // untransformed.
        pager.setPageTransformer(true, (ViewPager.PageTransformer) (transformer != null ? new PageTransformerAdapter(transformer) : transformer));
        pager = this.taskPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewPager");
        }

        TabLayout tabs = this.tabLayout;
        if (tabs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        // Pager swipes move the tab indicator, and the listener on the next step lets tab taps
        // select the matching page, keeping both in sync.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs = this.tabLayout;
        if (tabs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        ViewPager tabPager = this.taskPager;
        if (tabPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewPager");
        }

        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(tabPager));
        Logger.Companion logger = Logger.companion;
        String logTag = tag;
        StringBuilder message = new StringBuilder();
        message = message.append("pageMargin=");
        ViewPager loggedPager = this.taskPager;
        if (loggedPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewPager");
        }

        // Logs the margin read back from the pager, which shows the value actually applied.
        logger.logDebug(logTag, message.append(loggedPager.getPageMargin()).toString());
    }

    /**
     * Called from initViews for returning users and from onPageSelected on a first run. It enables
     * both buttons and fades them in, so a repeated call repeats the fade.
     */
    private final void enableAuthButtons() {
        Button button = this.signInButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignIn");
        }

        button.setEnabled(true);
        button = this.signUpButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignUp");
        }

        button.setEnabled(true);
        AnimationUtil.Companion animationUtil = AnimationUtil.companion;
        Button target = this.signInButton;
        if (target == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignIn");
        }

        animationUtil.fadeIn(target);
        animationUtil = AnimationUtil.companion;
        target = this.signUpButton;
        if (target == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignUp");
        }

        animationUtil.fadeIn(target);
    }

    /**
     * Null-safe: does nothing when no cache map has been created.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Holds ScaleFadeTransformer.INSTANCE, assigned in the constructor and wrapped for the pager
     * in setupViewPager.
     */
    private final Function2<View, Float, Unit> pageTransformer;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public WelcomeFragment() {

        this.tag = "WelcomeFragment";

        this.pageTransformer = ScaleFadeTransformer.INSTANCE;
    }

    /**
     * Used by the sign-in click listener; throws with the name btnSignIn if called before
     * initViews.
     */
    @NotNull
    public final Button getSignInButton() {
        Button signInButton = this.signInButton;
        if (signInButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignIn");
        }

        return signInButton;
    }

    @NotNull
    public final Button getSignUpButton() {
        Button signUpButton = this.signUpButton;
        if (signUpButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignUp");
        }

        return signUpButton;
    }

    @NotNull
    public final ActivityActions getHostActions() {
        ActivityActions host = this.host;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wi");
        }

        return host;
    }
}
