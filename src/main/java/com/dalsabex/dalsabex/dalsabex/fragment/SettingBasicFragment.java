/*
 * Shows and edits the current team's basic settings: avatar, name, public URL, creation and update
 * dates, and storage use. When the view is created, the signed-in user's entry in the shared
 * member list sets the role. Only role 2 gets the avatar picker and a name watcher; other roles
 * lose the gallery button. Name edits and a picked image update teamName and imagePath. Each
 * change reports canSave() to the host activity through OnSaveStateListener, and getTeamName and
 * getImagePath expose the chosen values.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.TeamSettingActivity;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamListItem;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;
import com.dalsabex.dalsabex.dalsabex.util.FileUtil;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingBasicFragment extends Fragment {
   private final String tag = "SettingBasicFragment";
   /**
    * Admin value from the signed-in user's member entry, or 0 when there is no entry or no value.
    * It is set in populateTeamInfo before the edit controls are configured.
    */
   private int userRole;
   @NotNull
   public View fragmentView;
   @Nullable
   private String teamName;
   @Nullable
   private String imagePath;
   private HashMap viewCache;
   @Nullable
   private SettingBasicFragment.OnSaveStateListener listener;

   /**
    * Role 2 gets the picker on both the avatar and the gallery button, plus a watcher that tracks
    * the name and re-reports the save state.
    */
   private final void configureEditControls(View view) {
      // Only role 2 may change the team avatar and name
      if(this.userRole == 2) {
         ((ImageView)view.findViewById(ViewIds.imgTeamAvatar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               SettingBasicFragment.this.openImagePicker();
            }
         });
         ((Button)view.findViewById(ViewIds.btnGallery)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               SettingBasicFragment.this.openImagePicker();
            }
         });
         ((EditText)view.findViewById(ViewIds.textName)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(@Nullable Editable s) {
            }

            @Override
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
               // Every change stores the full text and re-reports canSave, so the host's save
               // state follows the field as it is typed.
               SettingBasicFragment.this.setTeamName(String.valueOf(s));
               OnSaveStateListener saveListener = SettingBasicFragment.this.getListener();
               if(saveListener != null) {
                  saveListener.onCanSaveChanged(SettingBasicFragment.this.canSave());
               }

            }
         });
      } else {
         // Other roles only lose the gallery button. No avatar click or name watcher is added, so
         // teamName stays null and canSave returns false, because its length check sees 0.
         Button btnGallery = (Button)view.findViewById(ViewIds.btnGallery);
         btnGallery.setVisibility(View.GONE);
      }

   }

   /**
    * Opens the picker for one image, with a camera option. The picked file comes back through
    * onActivityResult.
    */
   private final void openImagePicker() {
      ImagePicker.create(this).toolbarFolderTitle(this.getString(R.string.text_select_a_picture)).toolbarImageTitle(this.getString(R.string.text_select_a_picture)).folderMode(false).toolbarArrowColor(-1).single().returnMode(ReturnMode.ALL).showCamera(true).imageDirectory("Camera").enableLog(false).theme(R.style.AppTheme).start();
   }

   private final void populateTeamInfo() {
      // Looks through the shared member list for the entry whose uid equals the uid stored in
      // preferences. The first match wins; no match leaves currentMember null.
      Iterator<PGMemberItem> iterator = PGData.Companion.getPgTeamMemberList().iterator();

      // Find the member entry of the signed-in user
      PGMemberItem currentMember;
      while(true) {
         if(iterator.hasNext()) {
            PGMemberItem member = iterator.next();
            int uid = member.getUid();
            PrefUtil.Companion prefs = PrefUtil.Companion;
            Context context = this.getContext();
            if(uid != prefs.getUid(context)) {
               continue;
            }

            currentMember = member;
            break;
         }

         currentMember = null;
         break;
      }

      // Role defaults to 0 when the user has no member entry or its admin value is null. That
      // hides the gallery button.
      int role = 0;
      if(currentMember != null) {
         Integer admin = currentMember.isAdmin();
         if(admin != null) {
            role = admin.intValue();
         }
      }

      this.userRole = role;
      // This has to run before the name text is set below. For role 2, the setText of the team
      // title then passes through the watcher and fills teamName with the current title.
      this.configureEditControls(this.fragmentView);
      PGTeamListItem team = TeamSettingActivity.Companion.getCurrentTeam();
      // With no current team, every field is left as it is.
      if(team != null) {
         RequestBuilder<Drawable> avatarRequest = Glide.with(this.fragmentView.getContext()).load(team.getAvatarUrl());
         ImageView imgTeamAvatar = (ImageView)this.fragmentView.findViewById(ViewIds.imgTeamAvatar);
         avatarRequest.into(imgTeamAvatar);
         ((EditText)this.fragmentView.findViewById(ViewIds.textName)).setText(team.getTitle());
         TextView textUrl = (TextView)this.fragmentView.findViewById(ViewIds.textUrl);
         StringBuilder urlText = new StringBuilder();
         urlText.append("https://");
         urlText.append(team.getDomain());
         urlText.append(".workspace.example");
         textUrl.setText(urlText.toString());
         String logTag = this.tag;
         StringBuilder logMessage = new StringBuilder();
         logMessage.append("created=");
         logMessage.append(team.getCreateAt());
         logMessage.append(", modified=");
         logMessage.append(team.getModifiedAt());
         Logger.Companion.log(logTag, logMessage.toString());
         TextView textCreated = (TextView)this.fragmentView.findViewById(ViewIds.textCreated);
         DateUtils.DateHelper createdHelper = DateUtils.helper;
         String createAt = team.getCreateAt();
         // A null date is passed to the formatter as an empty string rather than null.
         if(createAt == null) {
            createAt = "";
         }

         textCreated.setText(createdHelper.formatMonthDayYear(createAt));
         TextView textUpdated = (TextView)this.fragmentView.findViewById(ViewIds.textUpdated);
         DateUtils.DateHelper updatedHelper = DateUtils.helper;
         String modifiedAt = team.getModifiedAt();
         if(modifiedAt == null) {
            modifiedAt = "";
         }

         textUpdated.setText(updatedHelper.formatMonthDayYear(modifiedAt));
         Long storageMax = team.getStorageMax();
         long max;
         // A missing maximum is taken as 1, and a missing used value also as 1, so both sizes and
         // the ratio below always have numbers.
         if(storageMax != null) {
            max = storageMax.longValue();
         } else {
            max = 1L;
         }

         long used = 1L;
         Long storageUsed = team.getStorageUsed();
         if(storageUsed != null) {
            used = storageUsed.longValue();
         }

         TextView textStorage = (TextView)this.fragmentView.findViewById(ViewIds.textStorage);
         StringBuilder storageText = new StringBuilder();
         storageText.append(FileUtil.Companion.formatSize(used));
         storageText.append(" / ");
         storageText.append(FileUtil.Companion.formatSize(max));
         textStorage.setText(storageText.toString());
         // Percentage of storage used, truncated to an int; for example, used 250 and max 1000
         // give 250 / 1000 * 100 = 25.
         int usedPercent = (int)((float)used / (float)max * (float)100);
         ProgressBar progressUsed = (ProgressBar)this.fragmentView.findViewById(ViewIds.progressUsed);
         progressUsed.setProgress(usedPercent);
      }

   }

   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Needs a name longer than two characters, plus either a picked image or a name that differs
    * from the current team title. For example, "Ops" with no image and title "Ops" gives false.
    * "Ops" with title "Dev", or with an image, gives true. "ab" gives false in every case.
    */
   public final boolean canSave() {
      boolean canSave = false;
      int length = this.teamName != null ? this.teamName.length() : 0;
      // A name of more than two characters is required, plus a new image or a changed name
      if(length > 2) {
         // An empty path counts as no image, just like null.
         if(this.imagePath == null || this.imagePath.length() == 0) {
            PGTeamListItem team = TeamSettingActivity.Companion.getCurrentTeam();
            // Objects.equals would treat a null title and a null name as equal, but the length
            // check above already rules out a null name.
            if(Objects.equals(team != null ? team.getTitle() : null, this.teamName)) {
               return canSave;
            }
         }

         canSave = true;
      }

      return canSave;
   }

   @Nullable
   public final String getImagePath() {
      return this.imagePath;
   }

   @Nullable
   public final SettingBasicFragment.OnSaveStateListener getListener() {
      return this.listener;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      // Only results that ImagePicker recognises as its own are handled; any other result is
      // ignored.
      if(ImagePicker.shouldHandle(requestCode, resultCode, data)) {
         Image image = ImagePicker.getFirstImageOrNull(data);
         StringBuilder imageInfo = new StringBuilder();
         imageInfo.append(image.getPath());
         imageInfo.append(" : ");
         imageInfo.append(image.getName());
         Log.d(this.tag, imageInfo.toString());
         // Once a path is stored, canSave is true whenever the name is longer than two characters,
         // even if it equals the title.
         this.imagePath = image.getPath();
         RequestBuilder<Drawable> imageRequest = Glide.with(this).load(image.getPath());
         ImageView imgTeamAvatar = (ImageView)this.fragmentView.findViewById(ViewIds.imgTeamAvatar);
         imageRequest.into(imgTeamAvatar);

         // Reports the new save state so the host can react to the picked image.
         OnSaveStateListener saveListener = this.listener;
         if(saveListener != null) {
            saveListener.onCanSaveChanged(this.canSave());
         }
      }

   }

   @Override
   public void onAttach(@Nullable Context context) {
      super.onAttach(context);
      if(context instanceof OnSaveStateListener) {
         this.listener = (OnSaveStateListener)context;
      }

   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_setting_basic, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Saved first, because populateTeamInfo finds every child view through fragmentView.
      this.fragmentView = view;
      this.populateTeamInfo();
   }

   @Nullable
   public final String getTeamName() {
      return this.teamName;
   }

   public final void setTeamName(@Nullable String teamName) {
      this.teamName = teamName;
   }

   /**
    * Implemented by the host activity to learn whether the current edits may be saved. It is
    * called after each name change and each picked image.
    */
   public interface OnSaveStateListener {
      void onCanSaveChanged(boolean canSave);
   }
}
