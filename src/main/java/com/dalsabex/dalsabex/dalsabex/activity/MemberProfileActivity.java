/*
 * Shows one team member's profile and, when it belongs to the signed-in user, lets them edit it.
 * initContent reads a member uid from the intent, finds that member in the shared team list, and
 * hands it to bindMember. bindMember fills the views. For the user's own profile it also wires
 * saving, avatar picking, notification settings and text watchers. For anyone else it disables the
 * fields and hides the editing controls. saveProfile starts up to two requests, a profile update
 * and an avatar upload, and closes the screen after the last answer arrives. The avatar path set
 * in onActivityResult is state that both updateSaveButton and saveProfile read.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.board.SignApi;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGUpdateMemberResult;
import com.dalsabex.dalsabex.dalsabex.util.FileUtil;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MemberProfileActivity extends BaseActivity {
    /**
     * Read from the intent in initContent, and 0 when the extra is absent. bindMember compares it
     * with the stored uid to decide whether the profile is editable.
     */
    private int memberUid;
    /**
     * Set only by bindMember, so it stays null when no list entry matches the uid. In that case no
     * listeners are wired, and saveProfile is never reached.
     */
    private PGMemberItem member;
    @NotNull
    private final String tag = "MemberProfileActivity";
    /**
     * Null until the user picks an image in onActivityResult. A non-empty value means saveProfile
     * will start an upload, and updateSaveButton will treat the form as changed.
     */
    private String avatarPath;
    /**
     * Created lazily on the first findViewCached call. It maps layout ids to views for the life of
     * the activity.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_member_profile;
    }

    @Override
    public boolean usesToolbar() {
        return false;
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        // A missing extra gives uid 0, which only matches a list entry whose uid is 0.
        this.memberUid = this.getBaseIntent().getIntExtra(IntentKeys.Companion.getMemberId(), 0);
        Logger.Companion.log(this.tag, "uid=" + this.memberUid);
        // Linear scan of the shared team list; the first entry with the same uid wins.
        Iterator<PGMemberItem> iterator = PGData.Companion.getPgTeamMemberList().iterator();

        PGMemberItem member = null;
        while (iterator.hasNext()) {
            PGMemberItem item = iterator.next();
            if (item.getUid() == this.memberUid) {
                member = item;
                break;
            }
        }

        // If no entry matches, nothing is bound, the layout keeps its default texts, and no click
        // or text listeners are attached.
        if (null != member) {
            this.bindMember(member);
        }

    }

    @Override
    public void onToolbarReady() {
    }

    /**
     * Memoizes findViewById by id. A null result is stored too, but get then returns null, so the
     * lookup is simply retried on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    private final void bindMember(PGMemberItem member) {
        this.member = member;
        // Loads the member's avatar URL into the image view. Each apply call merges its options
        // into the same request, so the image gets both the circle crop and the placeholder shown
        // while loading or when the URL is empty.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.getBaseContext()).load(member.getAvatarUrl());
        requestBuilder.apply(new RequestOptions().circleCrop());
        requestBuilder.apply(new RequestOptions().placeholder(R.drawable.icon_user_profile_avatar));
        requestBuilder.into((ImageView) this.findViewCached(ViewIds.imgUserAvatar));
        ((EditText) this.findViewCached(ViewIds.firstName)).setText(member.getFirstName());
        ((EditText) this.findViewCached(ViewIds.lastName)).setText(member.getLastName());
        ((EditText) this.findViewCached(ViewIds.textAlias)).setText(member.getAlias());
        TextView emailView = (TextView) this.findViewCached(ViewIds.textEmail);
        // The email line shows the user name. No watcher is attached to it, so it never counts as
        // a change and is not sent on save.
        emailView.setText(member.getUserName());
        ((EditText) this.findViewCached(ViewIds.textMobile)).setText(member.getPhone());
        ((EditText) this.findViewCached(ViewIds.textDepartment)).setText(member.getOrganization());
        TextView titleView = (TextView) this.findViewCached(ViewIds.toolbar_title);
        titleView.setText(this.getString(R.string.text_member_profile));
        ((ImageButton) this.findViewCached(ViewIds.toolbar_icon_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MemberProfileActivity.this.closeScreen();
            }
        });
        // Only the signed-in user may edit their own profile
        if (PrefUtil.Companion.getUid(this) == this.memberUid) {
            // The save button, the avatar tap and the notification row are shown or wired only
            // inside this branch.
            TextView saveButton = (TextView) this.findViewCached(ViewIds.toolbar_icon_right);
            saveButton.setVisibility(View.VISIBLE);
            ((TextView) this.findViewCached(ViewIds.toolbar_icon_right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MemberProfileActivity.this.saveProfile();
                }
            });
            ((ImageView) this.findViewCached(ViewIds.imgUserAvatar)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MemberProfileActivity.this.openImagePicker();
                }
            });
            LinearLayout notificationLayout = (LinearLayout) this.findViewCached(ViewIds.layoutNotification);
            notificationLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) this.findViewCached(ViewIds.layoutNotification)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MemberProfileActivity.this.openNotificationSettings();
                }
            });
            ((EditText) this.findViewCached(ViewIds.firstName)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                    MemberProfileActivity.this.updateSaveButton();
                }
            });
            ((EditText) this.findViewCached(ViewIds.lastName)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                    MemberProfileActivity.this.updateSaveButton();
                }
            });
            ((EditText) this.findViewCached(ViewIds.textAlias)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                    MemberProfileActivity.this.updateSaveButton();
                }
            });
            ((EditText) this.findViewCached(ViewIds.textMobile)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                    MemberProfileActivity.this.updateSaveButton();
                }
            });
            ((EditText) this.findViewCached(ViewIds.textDepartment)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                    MemberProfileActivity.this.updateSaveButton();
                }
            });
            // Starts gray because the fields still match member. This only sets the color; the
            // click listener above stays active.
            this.setSaveEnabled(false);
        } else {
            // Another member's profile is read-only. All fields are disabled, and the save button,
            // notification row and password row are removed with GONE so they take no space.
            EditText firstNameView = (EditText) this.findViewCached(ViewIds.firstName);
            firstNameView.setEnabled(false);
            EditText lastNameView = (EditText) this.findViewCached(ViewIds.lastName);
            lastNameView.setEnabled(false);
            EditText aliasView = (EditText) this.findViewCached(ViewIds.textAlias);
            aliasView.setEnabled(false);
            TextView emailTextView = (TextView) this.findViewCached(ViewIds.textEmail);
            emailTextView.setEnabled(false);
            EditText mobileView = (EditText) this.findViewCached(ViewIds.textMobile);
            mobileView.setEnabled(false);
            EditText departmentView = (EditText) this.findViewCached(ViewIds.textDepartment);
            departmentView.setEnabled(false);
            TextView saveButton = (TextView) this.findViewCached(ViewIds.toolbar_icon_right);
            saveButton.setVisibility(View.GONE);
            LinearLayout notificationLayout = (LinearLayout) this.findViewCached(ViewIds.layoutNotification);
            notificationLayout.setVisibility(View.GONE);
            LinearLayout passwordLayout = (LinearLayout) this.findViewCached(ViewIds.layoutPassword);
            passwordLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Opens a single-image picker with camera capture allowed. The chosen image comes back through
     * onActivityResult. The arrow color -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
     */
    private final void openImagePicker() {
        ImagePicker.create(this).toolbarFolderTitle(this.getString(R.string.text_select_a_picture)).toolbarImageTitle(this.getString(R.string.text_select_a_picture)).folderMode(false).toolbarArrowColor(-1).single().returnMode(ReturnMode.ALL).showCamera(true).imageDirectory("Camera").enableLog(false).theme(R.style.AppTheme).start();
    }

    public final void hideProgress() {
        // The overlay is shown by saveProfile and hidden either by finishWithResult or when
        // saveProfile has nothing to send.
        FrameLayout progressLayout = (FrameLayout) this.findViewCached(ViewIds.progressLayout);
        progressLayout.setVisibility(View.GONE);
    }

    public final void showProgress() {
        FrameLayout progressLayout = (FrameLayout) this.findViewCached(ViewIds.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the five editable fields with member using TextUtils.equals. That call treats two
     * nulls as equal but null and "" as different. For example, if member's alias is null and the
     * alias field shows "", the form counts as changed.
     */
    public final boolean hasChanges() {
        EditText firstNameView = (EditText) this.findViewCached(ViewIds.firstName);
        String firstName = firstNameView.getText().toString();
        EditText lastNameView = (EditText) this.findViewCached(ViewIds.lastName);
        String lastName = lastNameView.getText().toString();
        EditText aliasView = (EditText) this.findViewCached(ViewIds.textAlias);
        String alias = aliasView.getText().toString();
        EditText mobileView = (EditText) this.findViewCached(ViewIds.textMobile);
        String mobile = mobileView.getText().toString();
        EditText departmentView = (EditText) this.findViewCached(ViewIds.textDepartment);
        String department = departmentView.getText().toString();
        // The || chain stops at the first differing field. When member is null, every field is
        // compared against null, so any text counts as a change.
        boolean changed = !TextUtils.equals(null != this.member ? this.member.getFirstName() : null, firstName)
                || !TextUtils.equals(null != this.member ? this.member.getLastName() : null, lastName)
                || !TextUtils.equals(null != this.member ? this.member.getAlias() : null, alias)
                || !TextUtils.equals(null != this.member ? this.member.getPhone() : null, mobile)
                || !TextUtils.equals(null != this.member ? this.member.getOrganization() : null, department);
        Logger.Companion.log(this.tag, "firstName=" + firstName + ", lastName=" + lastName + ", alias=" + alias);
        Logger.Companion.log(this.tag, String.valueOf(this.member));
        return changed;
    }

    /**
     * Only recolors the save text, green when enabled and gray otherwise. Taps still reach
     * saveProfile either way, and saveProfile copes with having nothing to send.
     */
    public final void setSaveEnabled(boolean enable) {
        int colResId = enable ? R.color.font_green : R.color.font_gray;
        TextView saveButton = (TextView) this.findViewCached(ViewIds.toolbar_icon_right);
        saveButton.setTextColor(ContextCompat.getColor(this, colResId));
    }

    /**
     * Each request callback bumps complete and calls finishWithResult when it equals total. With
     * no field change and no picked avatar, total stays 0, no request starts and the progress is
     * hidden again.
     */
    private final void saveProfile() {
        this.showProgress();
        // total counts the requests started, complete the ones answered; the screen closes once both match
        final Ref.IntRef total = new Ref.IntRef();
        total.element = 0;
        final Ref.IntRef complete = new Ref.IntRef();
        complete.element = 0;
        // The profile request is counted and started only when some text field differs from
        // member.
        if (this.hasChanges()) {
            ++total.element;
            EditText firstNameView = (EditText) this.findViewCached(ViewIds.firstName);
            String firstName = firstNameView.getText().toString();
            EditText lastNameView = (EditText) this.findViewCached(ViewIds.lastName);
            String lastName = lastNameView.getText().toString();
            EditText aliasView = (EditText) this.findViewCached(ViewIds.textAlias);
            String alias = aliasView.getText().toString();
            EditText mobileView = (EditText) this.findViewCached(ViewIds.textMobile);
            String mobile = mobileView.getText().toString();
            EditText departmentView = (EditText) this.findViewCached(ViewIds.textDepartment);
            String department = departmentView.getText().toString();
            int uid = this.member.getUid();
            // Builds the item to send from member's uid and the five edited values, with every
            // other field left null or false.
            final PGMemberItem newItem = new PGMemberItem(uid, null, null, null, firstName, lastName, null, null, mobile, department, null, alias, null, false);
            SignApi.companion.get().updateProfile(newItem, new Function1<PGUpdateMemberResult, Unit>() {
                @Override
                public Unit invoke(@NotNull PGUpdateMemberResult it) {
                    // On success, the matching entry in the shared team list is updated from
                    // newItem, and newItem is also saved as the member info in preferences.
                    if (it.getCode() == PGCode.SUCCESS) {
                        Iterator<PGMemberItem> iterator = PGData.Companion.getPgTeamMemberList().iterator();

                        PGMemberItem existItem = null;
                        while (iterator.hasNext()) {
                            PGMemberItem item = iterator.next();
                            PGMemberItem current = MemberProfileActivity.this.member;
                            if (current != null && item.getUid() == current.getUid()) {
                                existItem = item;
                                break;
                            }
                        }

                        if (null != existItem) {
                            existItem.update(newItem);
                            PrefUtil.Companion prefs = PrefUtil.Companion;
                            Context baseContext = MemberProfileActivity.this.getBaseContext();
                            prefs.saveMemberInfo(baseContext, newItem);
                        }
                    }

                    // This runs whether or not the request succeeded, so a failed request still
                    // counts toward closing the screen. For example, with both a text change and a
                    // new avatar, total is 2: the first answer makes complete 1 and the screen
                    // stays, and the second makes it 2 and finishWithResult runs.
                    ++complete.element;
                    if (complete.element == total.element) {
                        MemberProfileActivity.this.finishWithResult();
                    }
                    return Unit.INSTANCE;
                }
            });
        }

        String path = this.avatarPath;
        // An empty path is treated like no picked avatar.
        if (path != null && path.length() > 0) {
            ++total.element;
            // The MIME type comes from the file path and falls back to "image/jpeg" when it can't
            // be found.
            String mediaType = FileUtil.Companion.getMimeTypeFromPath(path);
            if (mediaType == null) {
                mediaType = "image/jpeg";
            }

            SignApi api = SignApi.companion.get();
            Context baseContext = this.getBaseContext();
            // Uploads the picked file with the user agent from preferences and the MIME type found
            // above. The callback follows the same counting rule as the profile update.
            api.uploadAvatar(baseContext, PrefUtil.Companion.getUserAgent(), mediaType, path, new Function1<PGCommonResult, Unit>() {
                @Override
                public Unit invoke(@NotNull PGCommonResult it) {
                    if (it.getCode() == PGCode.SUCCESS) {
                        // On success, the returned data, converted to a string, becomes the stored
                        // avatar preference and the avatar URL of the matching team list entry.
                        PrefUtil.Companion.putValue(MemberProfileActivity.this, "pref_avatar", String.valueOf(it.getData()));
                        Iterator<PGMemberItem> iterator = PGData.Companion.getPgTeamMemberList().iterator();

                        PGMemberItem existItem = null;
                        while (iterator.hasNext()) {
                            PGMemberItem item = iterator.next();
                            PGMemberItem current = MemberProfileActivity.this.member;
                            if (current != null && item.getUid() == current.getUid()) {
                                existItem = item;
                                break;
                            }
                        }

                        if (null != existItem) {
                            existItem.setAvatarUrl(String.valueOf(it.getData()));
                        }
                    }

                    ++complete.element;
                    if (complete.element == total.element) {
                        MemberProfileActivity.this.finishWithResult();
                    }
                    return Unit.INSTANCE;
                }
            });
        }

        // Nothing was started, so no callback will hide the progress overlay, and the screen stays
        // open.
        if (total.element == 0) {
            this.hideProgress();
        }
    }

    /**
     * Hides the overlay and sets -1, which is Activity.RESULT_OK, before closing. saveProfile
     * calls it after all answers arrive, even if a request failed.
     */
    public final void finishWithResult() {
        this.hideProgress();
        this.setResult(-1);
        this.closeScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // shouldHandle filters for the picker's own result, so other activity results fall through
        // untouched.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            Log.d(this.tag, image.getPath() + " : " + image.getName());
            // Stores the path for saveProfile and shows the local file as the new circular avatar
            // right away.
            this.avatarPath = image.getPath();
            RequestBuilder<Drawable> requestBuilder = Glide.with(this.getBaseContext()).load(this.avatarPath);
            requestBuilder.apply(new RequestOptions().circleCrop());
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.icon_user_profile_avatar));
            requestBuilder.into((ImageView) this.findViewCached(ViewIds.imgUserAvatar));
            // A picked image always counts as a change, so the save text turns green without
            // checking the text fields.
            this.setSaveEnabled(true);
        }

    }

    /**
     * Back closes without setting a result, so the caller receives the default RESULT_CANCELED
     * unless finishWithResult ran first.
     */
    @Override
    public void onBackPressed() {
        this.closeScreen();
    }

    /**
     * Returns the same flag it sets on the button; the text watchers ignore the return value. For
     * example, a path of "/a.jpg" gives true without reading any field. A null path falls back to
     * hasChanges. An empty path leaves the result false and also skips the field comparison.
     */
    public final boolean updateSaveButton() {
        String path = this.avatarPath;
        boolean changed = false;
        // A picked avatar counts as a change; the fields are only compared when none was picked
        if (path != null) {
            if (path.length() > 0) {
                changed = true;
            }
        } else {
            changed = this.hasChanges();
        }
        this.setSaveEnabled(changed);
        return changed;
    }

    private final void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            // API 26 and above use the notification settings action with the standard package
            // extra. Below API 21, the app details screen is opened by package URI. Levels 21 to
            // 25 use the same action with the app_package and app_uid extras.
            if (Build.VERSION.SDK_INT > 25) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
            } else if (Build.VERSION.SDK_INT < 21) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + this.getPackageName()));
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", this.getPackageName());
                intent.putExtra("app_uid", this.getApplicationInfo().uid);
            }

            this.startActivity(intent);
        } catch (Exception e) {
            // no settings screen available; ignore
        }

    }

    /**
     * Every exit goes through here: the left toolbar icon, the back button and finishWithResult.
     * The closing animation itself is handled by the base activity's finishWithAnimation.
     */
    private final void closeScreen() {
        this.finishWithAnimation();
    }

}
