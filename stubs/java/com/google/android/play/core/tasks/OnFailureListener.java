// Stand-in for Play Core's task listener, which no registry serves here.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
