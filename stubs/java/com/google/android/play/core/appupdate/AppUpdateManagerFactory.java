// Stand-in for Play Core's in-app update service, which no registry serves here: an app store that always answers
// "no update available" (UpdateAvailability.UPDATE_NOT_AVAILABLE), so the app's own update check runs through it.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {}

    public static AppUpdateManager create(Context context) {
        return new NoUpdateStore();
    }

    private static final class NoUpdateStore implements AppUpdateManager {
        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            return new SucceededTask<>(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE));
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
            // This store never has an update to install, so no update flow starts.
            return false;
        }
    }

    /** A task that has already succeeded; like Play Core, it calls listeners on the main thread. */
    private static final class SucceededTask<ResultT> extends Task<ResultT> {
        private final ResultT result;

        SucceededTask(ResultT result) {
            this.result = result;
        }

        @Override
        public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
            return this;
        }

        @Override
        public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
            return this; // never fails
        }
    }
}
