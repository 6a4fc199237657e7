/*
 * Holds string constants, plus one int, that other code shares by name. Each value is a public
 * static final field, reachable three ways: the field itself, a static getter of the same name, or
 * a getter on the single IntentKeysCompanion instance that forwards to the static getter. No two
 * string values are equal, so any of them can serve as keys in one bundle or map without
 * overwriting each other.
 */
package com.dalsabex.dalsabex.dalsabex.common;

import org.jetbrains.annotations.NotNull;

/**
 * Shared string keys and values, exposed through the companion.
 */
public final class IntentKeys {

  /**
   * Static final fields set from string literals are compile-time constants, so Java copies their
   * values into each class that reads the fields directly. After changing a value, those classes
   * must be recompiled. Callers that go through the getters see the new value once IntentKeys
   * itself is rebuilt.
   */
  @NotNull
  public static final String memberCount = "member_count";
  @NotNull
  public static final String memberId = "member_id";
  @NotNull
  public static final String memberIds = "member_ids";
  @NotNull
  public static final String memberList = "member_list";
  @NotNull
  public static final String memberListType = "member_list_type";
  /**
   * The only IntentKeysCompanion ever created, since its constructor is private and this is its
   * only call.
   */
  public static final IntentKeysCompanion Companion = new IntentKeysCompanion();
  /**
   * A second name for the same object as Companion, so Companion == companion holds.
   */
  public static final IntentKeysCompanion companion = Companion;
  /**
   * Some values carry a key_ prefix and some do not. Each value is matched as an exact string, so
   * copy it as written rather than by pattern.
   */
  @NotNull
  public static final String modeKey = "key_mode";
  @NotNull
  public static final String planAdminId = "plan_admin_id";
  @NotNull
  public static final String planMessageCode = "plan_message_code";
  @NotNull
  public static final String planTitleKey = "key_plan_title";

  @NotNull
  public static final String rightMenuModeKey = "key_right_menu_mode";
  @NotNull
  public static final String selectId = "select_id";
  @NotNull
  public static final String selectIds = "select_ids";
  @NotNull
  public static final String selectorMode = "selector_mode";
  @NotNull
  public static final String showMemberIds = "show_member_ids";
  @NotNull
  public static final String taskType = "task_type";
  /**
   * key_teamdomain and key_teamname join the words without an underscore, unlike team_id. Match
   * them as written.
   */
  @NotNull
  public static final String teamDomainKey = "key_teamdomain";
  @NotNull
  public static final String teamId = "team_id";
  @NotNull
  public static final String teamNameKey = "key_teamname";
  @NotNull
  public static final String titleKey = "key_title";
  @NotNull
  public static final String writeMode = "write_mode";
  /**
   * These five task_ values share the task_ prefix with task_type, so a prefix check alone cannot
   * tell them apart from it.
   */
  @NotNull
  public static final String taskDueThisWeek = "task_due_this_week";
  @NotNull
  public static final String taskLatestUpdated = "task_latest_updated";
  @NotNull
  public static final String taskNoDueDate = "task_no_due_date";
  @NotNull
  public static final String taskNull = "task_null";
  @NotNull
  public static final String taskOverDue = "task_over_due";
  /**
   * go_sign_in, go_sign_up and go_find_password, declared further down, share the go_ prefix, but
   * each is its own key.
   */
  @NotNull
  public static final String goSignInKey = "go_sign_in";
  @NotNull
  public static final String goSignUpKey = "go_sign_up";
  /**
   * invite_newteam also joins new and team without an underscore.
   */
  @NotNull
  public static final String inviteNewTeam = "invite_newteam";
  @NotNull
  public static final String planArchive = "plan_archive";
  @NotNull
  public static final String planLeave = "plan_leave";
  @NotNull
  public static final String planUpdate = "plan_update";
  /**
   * action_select_one and action_select_multi both start with action_select, so compare whole
   * strings rather than prefixes.
   */
  @NotNull
  public static final String actionSelectMulti = "action_select_multi";
  @NotNull
  public static final String actionSelectOne = "action_select_one";
  @NotNull
  public static final String actionView = "action_view";
  @NotNull
  public static final String boardListId = "board_list_id";
  @NotNull
  public static final String boardNewMode = "board_new_mode";
  @NotNull
  public static final String boardResult = "board_result";
  /**
   * cardId and cardIds differ by one trailing s, as do memberId/memberIds and selectId/selectIds.
   * The singular value is a prefix of the plural, so startsWith cannot tell them apart.
   */
  @NotNull
  public static final String cardId = "card_id";
  @NotNull
  public static final String cardIds = "card_ids";
  @NotNull
  public static final String channelId = "channel_id";
  @NotNull
  public static final String channelTitle = "channel_title";
  @NotNull
  public static final String channelType = "channel_type";
  @NotNull
  public static final String downloadPathKey = "key_download_path";
  @NotNull
  public static final String emailKey = "key_email";
  @NotNull
  public static final String fileNameKey = "key_file_name";
  @NotNull
  public static final String flagsKey = "key_flags";
  @NotNull
  public static final String fromDependency = "from_dependency";
  @NotNull
  public static final String goFindPasswordKey = "go_find_password";
  /**
   * inviteCode and inviteEmail are camelCase, unlike the snake_case values around them. Lookups
   * must use these exact spellings; for example, invite_code would not match.
   */
  @NotNull
  public static final String inviteCodeKey = "inviteCode";
  @NotNull
  public static final String inviteEmailKey = "inviteEmail";
  @NotNull
  public static final String labelIds = "label_ids";

  /**
   * Each static getter returns its field unchanged; for example, getMemberCount() yields
   * member_count. The fields are public too, so reading either gives the same string.
   */
  @NotNull
  public static final String getMemberCount() {
    return memberCount;
  }

  @NotNull
  public static final String getMemberId() {
    return memberId;
  }

  @NotNull
  public static final String getMemberIds() {
    return memberIds;
  }

  @NotNull
  public static final String getMemberList() {
    return memberList;
  }

  @NotNull
  public static final String getMemberListType() {
    return memberListType;
  }

  @NotNull
  public static final String getModeKey() {
    return modeKey;
  }

  @NotNull
  public static final String getPlanAdminId() {
    return planAdminId;
  }

  @NotNull
  public static final String getPlanMessageCode() {
    return planMessageCode;
  }

  @NotNull
  public static final String getPlanTitleKey() {
    return planTitleKey;
  }

  @NotNull
  public static final String getRightMenuModeKey() {
    return rightMenuModeKey;
  }

  @NotNull
  public static final String getSelectorMode() {
    return selectorMode;
  }

  @NotNull
  public static final String getSelectId() {
    return selectId;
  }

  @NotNull
  public static final String getSelectIds() {
    return selectIds;
  }

  @NotNull
  public static final String getShowMemberIds() {
    return showMemberIds;
  }

  @NotNull
  public static final String getTaskType() {
    return taskType;
  }

  @NotNull
  public static final String getTeamDomainKey() {
    return teamDomainKey;
  }

  @NotNull
  public static final String getTeamId() {
    return teamId;
  }

  @NotNull
  public static final String getTeamNameKey() {
    return teamNameKey;
  }

  @NotNull
  public static final String getTitleKey() {
    return titleKey;
  }

  @NotNull
  public static final String getWriteMode() {
    return writeMode;
  }

  @NotNull
  public static final String getTaskDueThisWeek() {
    return taskDueThisWeek;
  }

  @NotNull
  public static final String getTaskLatestUpdated() {
    return taskLatestUpdated;
  }

  @NotNull
  public static final String getTaskNoDueDate() {
    return taskNoDueDate;
  }

  @NotNull
  public static final String getTaskNull() {
    return taskNull;
  }

  @NotNull
  public static final String getTaskOverDue() {
    return taskOverDue;
  }

  /**
   * The forward reference to viewTypeCount is legal because the field is a compile-time constant.
   * This returns 2 even while the class is still initialising.
   */
  public static final int getViewTypeCount() {
    return viewTypeCount;
  }

  /**
   * The only non-String constant and the only private field. Outside code reads it through
   * getViewTypeCount or the companion.
   */
  private static final int viewTypeCount = 2;

  @NotNull
  public static final String getGoFindPasswordKey() {
    return goFindPasswordKey;
  }

  @NotNull
  public static final String getInviteNewTeam() {
    return inviteNewTeam;
  }

  @NotNull
  public static final String getPlanArchive() {
    return planArchive;
  }

  @NotNull
  public static final String getPlanLeave() {
    return planLeave;
  }

  @NotNull
  public static final String getPlanUpdate() {
    return planUpdate;
  }

  @NotNull
  public static final String getActionSelectMulti() {
    return actionSelectMulti;
  }

  @NotNull
  public static final String getActionSelectOne() {
    return actionSelectOne;
  }

  @NotNull
  public static final String getGoSignInKey() {
    return goSignInKey;
  }

  @NotNull
  public static final String getGoSignUpKey() {
    return goSignUpKey;
  }

  @NotNull
  public static final String getActionView() {
    return actionView;
  }

  @NotNull
  public static final String getBoardListId() {
    return boardListId;
  }

  @NotNull
  public static final String getBoardNewMode() {
    return boardNewMode;
  }

  @NotNull
  public static final String getBoardResult() {
    return boardResult;
  }

  @NotNull
  public static final String getCardId() {
    return cardId;
  }

  @NotNull
  public static final String getCardIds() {
    return cardIds;
  }

  @NotNull
  public static final String getChannelId() {
    return channelId;
  }

  @NotNull
  public static final String getChannelTitle() {
    return channelTitle;
  }

  @NotNull
  public static final String getChannelType() {
    return channelType;
  }

  @NotNull
  public static final String getDownloadPathKey() {
    return downloadPathKey;
  }

  @NotNull
  public static final String getEmailKey() {
    return emailKey;
  }

  @NotNull
  public static final String getFileNameKey() {
    return fileNameKey;
  }

  @NotNull
  public static final String getFlagsKey() {
    return flagsKey;
  }

  @NotNull
  public static final String getFromDependency() {
    return fromDependency;
  }

  @NotNull
  public static final String getInviteCodeKey() {
    return inviteCodeKey;
  }

  @NotNull
  public static final String getInviteEmailKey() {
    return inviteEmailKey;
  }

  @NotNull
  public static final String getLabelIds() {
    return labelIds;
  }

  /**
   * Its getters mirror the static getters by name. IntentKeys.Companion.getCardId() returns the
   * same string as IntentKeys.getCardId().
   */
  public static final class IntentKeysCompanion {
    /**
     * Private, so no other instance can be made. IntentKeys can still call it because the class is
     * nested inside it.
     */
    private IntentKeysCompanion() {
    }

    /**
     * Returns the int 2. Every other companion getter returns a String.
     */
    public final int getViewTypeCount() {
      return IntentKeys.getViewTypeCount();
    }

    /**
     * Each forwarder adds one call but holds no state, so a change to a field's value reaches all
     * three access paths at once.
     */
    @NotNull
    public final String getTaskNoDueDate() {
      return IntentKeys.getTaskNoDueDate();
    }

    @NotNull
    public final String getTaskOverDue() {
      return IntentKeys.getTaskOverDue();
    }

    @NotNull
    public final String getTaskLatestUpdated() {
      return IntentKeys.getTaskLatestUpdated();
    }

    @NotNull
    public final String getTaskDueThisWeek() {
      return IntentKeys.getTaskDueThisWeek();
    }

    @NotNull
    public final String getTaskNull() {
      return IntentKeys.getTaskNull();
    }

    /**
     * The companion getters are in a different order from the fields. Lookup is by name, so the
     * order has no effect.
     */
    @NotNull
    public final String getWriteMode() {
      return IntentKeys.getWriteMode();
    }

    @NotNull
    public final String getTitleKey() {
      return IntentKeys.getTitleKey();
    }

    @NotNull
    public final String getTeamNameKey() {
      return IntentKeys.getTeamNameKey();
    }

    @NotNull
    public final String getTeamId() {
      return IntentKeys.getTeamId();
    }

    @NotNull
    public final String getTeamDomainKey() {
      return IntentKeys.getTeamDomainKey();
    }

    @NotNull
    public final String getTaskType() {
      return IntentKeys.getTaskType();
    }

    @NotNull
    public final String getSelectIds() {
      return IntentKeys.getSelectIds();
    }

    @NotNull
    public final String getSelectId() {
      return IntentKeys.getSelectId();
    }

    @NotNull
    public final String getSelectorMode() {
      return IntentKeys.getSelectorMode();
    }

    @NotNull
    public final String getRightMenuModeKey() {
      return IntentKeys.getRightMenuModeKey();
    }

    @NotNull
    public final String getPlanTitleKey() {
      return IntentKeys.getPlanTitleKey();
    }

    @NotNull
    public final String getPlanAdminId() {
      return IntentKeys.getPlanAdminId();
    }

    @NotNull
    public final String getModeKey() {
      return IntentKeys.getModeKey();
    }

    @NotNull
    public final String getMemberList() {
      return IntentKeys.getMemberList();
    }

    @NotNull
    public final String getLabelIds() {
      return IntentKeys.getLabelIds();
    }

    @NotNull
    public final String getInviteEmailKey() {
      return IntentKeys.getInviteEmailKey();
    }

    @NotNull
    public final String getInviteCodeKey() {
      return IntentKeys.getInviteCodeKey();
    }

    @NotNull
    public final String getGoSignUpKey() {
      return IntentKeys.getGoSignUpKey();
    }

    @NotNull
    public final String getGoSignInKey() {
      return IntentKeys.getGoSignInKey();
    }

    @NotNull
    public final String getGoFindPasswordKey() {
      return IntentKeys.getGoFindPasswordKey();
    }

    @NotNull
    public final String getFromDependency() {
      return IntentKeys.getFromDependency();
    }

    @NotNull
    public final String getFlagsKey() {
      return IntentKeys.getFlagsKey();
    }

    @NotNull
    public final String getFileNameKey() {
      return IntentKeys.getFileNameKey();
    }

    @NotNull
    public final String getEmailKey() {
      return IntentKeys.getEmailKey();
    }

    @NotNull
    public final String getDownloadPathKey() {
      return IntentKeys.getDownloadPathKey();
    }

    @NotNull
    public final String getChannelType() {
      return IntentKeys.getChannelType();
    }

    @NotNull
    public final String getChannelTitle() {
      return IntentKeys.getChannelTitle();
    }

    @NotNull
    public final String getChannelId() {
      return IntentKeys.getChannelId();
    }

    @NotNull
    public final String getCardIds() {
      return IntentKeys.getCardIds();
    }

    @NotNull
    public final String getCardId() {
      return IntentKeys.getCardId();
    }

    @NotNull
    public final String getBoardResult() {
      return IntentKeys.getBoardResult();
    }

    @NotNull
    public final String getBoardNewMode() {
      return IntentKeys.getBoardNewMode();
    }

    @NotNull
    public final String getBoardListId() {
      return IntentKeys.getBoardListId();
    }

    @NotNull
    public final String getActionView() {
      return IntentKeys.getActionView();
    }

    @NotNull
    public final String getActionSelectOne() {
      return IntentKeys.getActionSelectOne();
    }

    @NotNull
    public final String getActionSelectMulti() {
      return IntentKeys.getActionSelectMulti();
    }

    /**
     * plan_update, plan_leave and plan_archive share the plan_ prefix with plan_admin_id and
     * plan_message_code. key_plan_title does not share it, so grouping by prefix misses it.
     */
    @NotNull
    public final String getPlanUpdate() {
      return IntentKeys.getPlanUpdate();
    }

    @NotNull
    public final String getPlanLeave() {
      return IntentKeys.getPlanLeave();
    }

    @NotNull
    public final String getPlanArchive() {
      return IntentKeys.getPlanArchive();
    }

    @NotNull
    public final String getInviteNewTeam() {
      return IntentKeys.getInviteNewTeam();
    }

    @NotNull
    public final String getMemberListType() {
      return IntentKeys.getMemberListType();
    }

    @NotNull
    public final String getMemberId() {
      return IntentKeys.getMemberId();
    }

    @NotNull
    public final String getMemberIds() {
      return IntentKeys.getMemberIds();
    }

    @NotNull
    public final String getMemberCount() {
      return IntentKeys.getMemberCount();
    }

    @NotNull
    public final String getPlanMessageCode() {
      return IntentKeys.getPlanMessageCode();
    }

    /**
     * Last forwarder. A new constant needs a field, a static getter and a companion getter to be
     * reachable all three ways.
     */
    @NotNull
    public final String getShowMemberIds() {
      return IntentKeys.getShowMemberIds();
    }
  }

}
