/*
 * Base for the app's screens, built around one onCreate template. When MainActivity starts with no
 * sign in PGData, onCreate hands off to IntroActivity and stops. Otherwise it stores the launch
 * intent, sets the layout from getLayoutResId and calls initContent. For toolbar screens it then
 * binds the three toolbar views and calls onToolbarReady. The other methods wrap activity start
 * and finish with slide or fade transitions and run work on the UI thread after a delay.
 */
package com.dalsabex.dalsabex.dalsabex.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.activity.IntroActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.data.PGData;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * The toolbar fields are assigned only by initToolbar, which runs only when usesToolbar returns
   * true. On other screens these fields and their getters stay null.
   */
  @NotNull
  public TextView toolbarTitle;
  @NotNull
  public ImageButton toolbarIconLeft;
  @NotNull
  public View toolbarIconRight;
  /**
   * Captured in onCreate. It is not assigned on the IntroActivity hand-off path, which returns
   * first.
   */
  @NotNull
  public Intent baseIntent;
  @Nullable
  private Bundle savedInstanceState;

  /**
   * The transition override is called right after the start, so it applies to this launch.
   */
  public final void startActivitySlide(@NotNull Intent intent) {
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  public final void startActivityForResultSlide(@NotNull Intent intent, int requestCode) {
    startActivityForResult(intent, requestCode);
    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  public final void startActivityFade(@NotNull Intent intent) {
    startActivity(intent);
    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
  }

  /**
   * Starts a new non-daemon thread that sleeps mainTime milliseconds and then posts func to the
   * main thread. For example, 300 runs func about 300 ms later on the UI thread. An interrupt
   * during the sleep is rethrown as a RuntimeException on that background thread, and func never
   * runs.
   */
  public final void runDelayedOnUiThread(long mainTime, @NotNull final Function0<Unit> func) {
    ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {

      @Override
      public Unit invoke() {
        try {
          Thread.sleep(mainTime);
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
        runOnUiThread(new Runnable() {

          @Override
          public void run() {
            func.invoke();
          }
        });
        return Unit.INSTANCE;
      }
    });
  }

  /**
   * Pairs finish with the _back slide animations rather than the forward ones used by
   * startActivitySlide.
   */
  public final void finishWithAnimation() {
    finish();
    overridePendingTransition(R.anim.slide_out_back, R.anim.slide_in_back);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a sign, MainActivity hands its extras, action and data to IntroActivity and
    // finishes without building its screen, so a card link or notification is opened once, by the
    // MainActivity that IntroActivity's sign-in starts with them.
    if (this instanceof MainActivity && PGData.Companion.getPgSign() == null) {
      Intent newActivity = new Intent(getBaseContext(), IntroActivity.class);
      Intent intent = (this).getIntent();
      if (intent != null) {
        if (intent.getExtras() != null) {
          newActivity.putExtras(intent.getExtras());
        }
        String action = intent.getAction();
        // Data is copied only together with a non-null action, so an intent that has data but no
        // action reaches IntroActivity without it.
        if (action != null) {
          newActivity.setAction(action);
          newActivity.setData((this).getIntent().getData());
        }
      }
      this.startActivityFade(newActivity);
      if (!(this instanceof MainActivity)) {
        MainActivity mainActivity = MainActivity.Companion.getInstance();
        if (mainActivity != null) {
          mainActivity.exit();
        }
      }
      // finish plus return skips setContentView, initContent and the toolbar, so no subclass hook
      // runs for this instance.
      this.finish();
      return;
    }
    this.savedInstanceState = savedInstanceState;
    Intent baseIntent = getIntent();
    this.baseIntent = baseIntent;
    // The layout must be set before initContent and initToolbar look up views. onToolbarReady
    // comes last so the toolbar fields are already bound.
    setContentView(getLayoutResId());
    measureScreen();
    initContent(savedInstanceState);
    if (usesToolbar()) {
      initToolbar();
      onToolbarReady();
    }
  }

  /**
   * Runs after setContentView but before the toolbar is bound, so the toolbar fields are still
   * null here.
   */
  public abstract void initContent(@Nullable Bundle savedInstanceState);

  public abstract boolean usesToolbar();

  public abstract int getLayoutResId();

  public abstract void onToolbarReady();

  /**
   * Only looks up the three views. Unlike BaseFragment, it attaches no click listener to the left
   * icon.
   */
  private void initToolbar() {
    if (usesToolbar()) {
      toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
      toolbarIconLeft = (ImageButton) findViewById(R.id.toolbar_icon_left);
      toolbarIconRight = findViewById(R.id.toolbar_icon_right);
    }
  }

  private void measureScreen() {
    int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
    int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
  }

  public BaseActivity() {
    super();
  }

  @NotNull
  public final Intent getBaseIntent() {
    return baseIntent;
  }

  @NotNull
  public final ImageButton getToolbarIconLeft() {
    return toolbarIconLeft;
  }

  @NotNull
  public final View getToolbarIconRight() {
    return toolbarIconRight;
  }

  @NotNull
  public final TextView getToolbarTitle() {
    return toolbarTitle;
  }

  // The given view is not stored.
  public final void setToolbar(@NotNull View view) {
  }

  /**
   * Replaces the right icon found by initToolbar, and getToolbarIconRight returns the new view
   * from then on.
   */
  public final void setToolbarIconRight(@NotNull View toolbarIconRight) {
    this.toolbarIconRight = toolbarIconRight;
  }

}
