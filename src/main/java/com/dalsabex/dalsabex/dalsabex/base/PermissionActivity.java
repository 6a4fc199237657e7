/*
 * Base activity that sets its layout in onCreate, passes control to onViewReady, and checks
 * runtime permissions on demand. A subclass calls loadPermissions to fill perms, then
 * checkPermissions. Below API 23 that grants at once. Otherwise it calls onPermissionsGranted if
 * every permission is held, or requests the whole set. On any denial the result handler shows an
 * alert whose callback restarts the activity, so the prompt comes again.
 */
package com.dalsabex.dalsabex.dalsabex.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * No-frills Activity base class for Activities that need to prompt for permissions and then handle them.
 */
public abstract class PermissionActivity extends AppCompatActivity {

  /**
   * Request code matched in onRequestPermissionsResult. Results with other codes are ignored.
   */
  private static final int REQUEST_PERMISSIONS = 999;
  /**
   * Null until loadPermissions runs. checkPermissions on API 23+ iterates it, so loadPermissions
   * must be called first.
   */
  @NotNull
  public String[] perms;

  public abstract int getLayoutResId();

  /**
   * Specifies Array of Manifest.permission entries for required permissions
   */
  @NotNull
  public abstract String[] getRequiredPermissions();

  @TargetApi(23)
  private void checkAndRequestPermissions() {
    boolean allGranted = true;
    String[] permissions = this.perms;
    for (String permission : permissions) {
      // 0 is PackageManager.PERMISSION_GRANTED. The first missing permission ends the scan.
      if (this.checkSelfPermission(permission) != 0) {
        allGranted = false;
        break;
      }
    }

    if (allGranted) {
      this.onPermissionsGranted();
    } else {
      // Requests every entry of perms, including ones already granted.
      this.requestPermissions(this.perms, REQUEST_PERMISSIONS);
    }

  }

  public abstract void onViewReady(@Nullable Bundle savedInstanceState);

  /**
   * Called once every requested permission is granted.
   */
  public abstract void onPermissionsGranted();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(this.getLayoutResId());
    this.onViewReady(savedInstanceState);
  }

  public final void loadPermissions() {
    this.perms = this.getRequiredPermissions();
  }

  public final void checkPermissions() {
    if (Build.VERSION.SDK_INT >= 23) {
      this.checkAndRequestPermissions();
    } else {
      this.onPermissionsGranted();
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
    if (requestCode == REQUEST_PERMISSIONS) {
      // An empty result array, as after a cancelled request, starts false and so counts as a
      // denial.
      boolean allGranted = grantResults.length > 0;
      for (int result : grantResults) {
        if (result != 0) {
          allGranted = false;
          break;
        }
      }

      if (allGranted) {
        this.onPermissionsGranted();
      } else {
        String notiTitle = this.getString(R.string.text_notification);
        String message = this.getString(R.string.msg_grant_permissions);
        NotificationHelper.Companion.showAlert(notiTitle, message, this, new Function0<Unit>() {
          @Override
          public Unit invoke() {
            // Finishing and then starting the same intent relaunches the screen, which runs
            // onCreate and onViewReady again.
            PermissionActivity.this.finish();
            Activity activity = PermissionActivity.this;
            activity.startActivity(activity.getIntent());
            return Unit.INSTANCE;
          }
        });
      }
    }

  }
}
