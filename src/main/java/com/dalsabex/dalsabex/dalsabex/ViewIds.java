/*
 * Gives each view id the app's layouts use a Java name, as a public static final int that other
 * code reads directly; nothing here runs or changes at run time. The 915 fields sit in
 * case-sensitive String.compareTo order of their names. Their values climb by exactly one from
 * 2131230720 at ALT to 2131231634 at wrap_content, so no two fields share a value. Each field is a
 * constant variable under Java's rules, so a class that reads one holds its own copy of the number
 * and sees a changed value only after it is rebuilt. Every member is static and the class is
 * final, so it holds no state and cannot be extended.
 */
package com.dalsabex.dalsabex.dalsabex;

/**
 * View ids of the app's layouts, as raw resource numbers.
 */

public final class ViewIds {
    /**
     * ALT holds the lowest value, 2131230720, and any field's value equals that number plus the
     * count of fields above it. CTRL, one below, is 2131230721, and SYM, six below, is 2131230726.
     * The capitalised names open the list only because upper-case letters have lower character
     * codes than lower-case ones.
     */
    public static final int ALT = 2131230720;
    public static final int CTRL = 2131230721;
    public static final int FUNCTION = 2131230722;
    public static final int META = 2131230723;
    /**
     * PGProgressSpinner falls between META and SHIFT because only its first letter is compared
     * against theirs. Its upper-case prefix keeps it apart from pgColorPicker and the pgEdit and
     * pgSearch fields far below, which are distinct constants starting at 2131231332.
     */
    public static final int PGProgressSpinner = 2131230724;
    public static final int SHIFT = 2131230725;
    public static final int SYM = 2131230726;
    /**
     * action0 comes before action_bar because the digit 0 has a lower code than the underscore,
     * while actions follows action_text because the underscore is lower than s. The same
     * code-by-code comparison fixes the place of every field, which is why action0 is 2131230727
     * and actions is 2131230749.
     */
    public static final int action0 = 2131230727;
    public static final int action_bar = 2131230728;
    public static final int action_bar_activity_content = 2131230729;
    public static final int action_bar_container = 2131230730;
    public static final int action_bar_root = 2131230731;
    public static final int action_bar_spinner = 2131230732;
    public static final int action_bar_subtitle = 2131230733;
    public static final int action_bar_title = 2131230734;
    public static final int action_channel = 2131230735;
    public static final int action_container = 2131230736;
    public static final int action_context_bar = 2131230737;
    public static final int action_divider = 2131230738;
    public static final int action_home = 2131230739;
    public static final int action_image = 2131230740;
    public static final int action_menu_divider = 2131230741;
    public static final int action_menu_presenter = 2131230742;
    public static final int action_mode_bar = 2131230743;
    public static final int action_mode_bar_stub = 2131230744;
    public static final int action_mode_close_button = 2131230745;
    public static final int action_plan = 2131230746;
    public static final int action_team = 2131230747;
    public static final int action_text = 2131230748;
    public static final int actions = 2131230749;
    public static final int activeCount = 2131230750;
    public static final int activity_chooser_view_content = 2131230751;
    /**
     * Every value is positive and nonzero, so none equals Android's View.NO_ID of -1 or a zero id.
     * Neighbours such as add (2131230752) and addDueDate (2131230753) differ by one yet name
     * unrelated views, so a value reached by adding or subtracting one from another field is
     * simply the next name in sort order.
     */
    public static final int add = 2131230752;
    public static final int addDueDate = 2131230753;
    public static final int addNewLabel = 2131230754;
    public static final int addRemindDate = 2131230755;
    public static final int addStartDate = 2131230756;
    public static final int adjust_height = 2131230757;
    public static final int adjust_width = 2131230758;
    public static final int alertTitle = 2131230759;
    public static final int all = 2131230760;
    /**
     * always, ifRoom, never, withText and collapseActionView are view ids like the rest, not the
     * MenuItem SHOW_AS_ACTION flags of similar name. MenuItem.SHOW_AS_ACTION_ALWAYS is 2, while
     * always here is 2131230761, so neither can stand in for the other.
     */
    public static final int always = 2131230761;
    public static final int appBarLayout = 2131230762;
    public static final int app_name = 2131230763;
    /**
     * arrowActivity and arrowActivity2 are two independent constants, 2131230764 and 2131230765.
     * The trailing digit links them only through sort order, and the same goes for imageActivity2
     * and textActivity2 further down.
     */
    public static final int arrowActivity = 2131230764;
    public static final int arrowActivity2 = 2131230765;
    public static final int arrowAddMember = 2131230766;
    public static final int arrowArchiveList = 2131230767;
    public static final int arrowAssigned = 2131230768;
    public static final int arrowAttached = 2131230769;
    public static final int arrowDependency = 2131230770;
    public static final int arrowGotoPlan = 2131230771;
    public static final int arrowLabel = 2131230772;
    public static final int async = 2131230773;
    public static final int attachCard = 2131230774;
    public static final int attachFile = 2131230775;
    public static final int attachReply = 2131230776;
    /**
     * attach_img_task_due and the four attach_text_task_ fields hold values from 2131230777 to
     * 2131230781, distinct from img_task_due and the text_task_ fields near the end of the list. A
     * shared stem does not give a shared value, so reading the wrong one of a pair compiles
     * without complaint.
     */
    public static final int attach_img_task_due = 2131230777;
    public static final int attach_text_task_category = 2131230778;
    public static final int attach_text_task_due_time = 2131230779;
    public static final int attach_text_task_title = 2131230780;
    public static final int attach_text_task_updated = 2131230781;
    public static final int auto = 2131230782;
    public static final int badge = 2131230783;
    public static final int badgeTextview = 2131230784;
    public static final int barrier = 2131230785;
    public static final int beginning = 2131230786;
    public static final int blocking = 2131230787;
    public static final int board_view = 2131230788;
    /**
     * bottom, left, right and top are ids from this run (bottom is 2131230789), not the
     * android.view.Gravity flags of the same names, so they cannot be passed where a gravity value
     * is expected.
     */
    public static final int bottom = 2131230789;
    public static final int bottomSheetComment = 2131230790;
    public static final int bottom_navigation = 2131230791;
    public static final int bottom_navigation_top_divider = 2131230792;
    /**
     * From btnActivity to btnViewMore the btn names form one unbroken block of 59 values,
     * 2131230793 through 2131230851. They sit together only because they share a prefix; the class
     * itself ties none of them to a particular layout.
     */
    public static final int btnActivity = 2131230793;
    public static final int btnActivityShow = 2131230794;
    public static final int btnAdd = 2131230795;
    public static final int btnAddCardList = 2131230796;
    public static final int btnAddMember = 2131230797;
    public static final int btnAddNewLabel = 2131230798;
    public static final int btnApply = 2131230799;
    public static final int btnArchive = 2131230800;
    public static final int btnArchivedList = 2131230801;
    public static final int btnBoardListOption = 2131230802;
    public static final int btnCamera = 2131230803;
    public static final int btnCancel = 2131230804;
    public static final int btnCancelAttach = 2131230805;
    public static final int btnCard = 2131230806;
    public static final int btnClose = 2131230807;
    public static final int btnCloseEditing = 2131230808;
    public static final int btnCommentCopy = 2131230809;
    public static final int btnCommentDelete = 2131230810;
    public static final int btnCommentEdit = 2131230811;
    public static final int btnContacts = 2131230812;
    public static final int btnCreate = 2131230813;
    public static final int btnCreateTeam = 2131230814;
    public static final int btnDelete = 2131230815;
    public static final int btnDeleteEmail = 2131230816;
    public static final int btnDepUnlink = 2131230817;
    public static final int btnDm = 2131230818;
    public static final int btnDone = 2131230819;
    public static final int btnDownloadFile = 2131230820;
    public static final int btnEdit = 2131230821;
    public static final int btnEmoji = 2131230822;
    public static final int btnExtendEditor = 2131230823;
    public static final int btnFile = 2131230824;
    public static final int btnGallery = 2131230825;
    public static final int btnGoTeam = 2131230826;
    public static final int btnGotoPlan = 2131230827;
    public static final int btnInvite = 2131230828;
    public static final int btnLeave = 2131230829;
    public static final int btnMember = 2131230830;
    public static final int btnMute = 2131230831;
    public static final int btnNext = 2131230832;
    public static final int btnNoticed = 2131230833;
    public static final int btnOption = 2131230834;
    public static final int btnPin = 2131230835;
    public static final int btnPolicy = 2131230836;
    public static final int btnProfile = 2131230837;
    public static final int btnResend = 2131230838;
    public static final int btnRestore = 2131230839;
    public static final int btnSave = 2131230840;
    public static final int btnSend = 2131230841;
    public static final int btnSetAdmin = 2131230842;
    /**
     * btnSetting (2131230843) and btnSettings (2131230844) differ by one letter and by one in
     * value. Both compile wherever an int id is taken, so nothing here catches a use of one where
     * the other was meant.
     */
    public static final int btnSetting = 2131230843;
    public static final int btnSettings = 2131230844;
    public static final int btnShareBy = 2131230845;
    public static final int btnSignIn = 2131230846;
    public static final int btnSignUp = 2131230847;
    public static final int btnSignout = 2131230848;
    public static final int btnSkip = 2131230849;
    public static final int btnVerifyEmail = 2131230850;
    public static final int btnViewMore = 2131230851;
    public static final int button2 = 2131230852;
    public static final int buttonPanel = 2131230853;
    public static final int cancel_action = 2131230854;
    public static final int card = 2131230855;
    public static final int cardCardView = 2131230856;
    public static final int cardCommentTabLayout = 2131230857;
    public static final int cardDependencyTitle = 2131230858;
    public static final int cardHeaderLayout = 2131230859;
    public static final int cardImage = 2131230860;
    public static final int cardImageTag = 2131230861;
    public static final int cardListView = 2131230862;
    public static final int cardTitle = 2131230863;
    public static final int cardToolbar = 2131230864;
    /**
     * The five card_data_ fields and the nine card_option_ fields are separate constants:
     * card_data_label is 2131230869 and card_option_label is 2131230877, so a shared suffix never
     * implies a shared value. They follow cardToolbar because the underscore sorts after every
     * capital letter.
     */
    public static final int card_data_assigned = 2131230865;
    public static final int card_data_checklist = 2131230866;
    public static final int card_data_dependencies = 2131230867;
    public static final int card_data_description = 2131230868;
    public static final int card_data_label = 2131230869;
    public static final int card_option_assigned = 2131230870;
    public static final int card_option_attached = 2131230871;
    public static final int card_option_checklist = 2131230872;
    public static final int card_option_comments = 2131230873;
    public static final int card_option_dependencies = 2131230874;
    public static final int card_option_description = 2131230875;
    public static final int card_option_duedate = 2131230876;
    public static final int card_option_label = 2131230877;
    public static final int card_option_remind = 2131230878;
    public static final int cb_priority = 2131230879;
    /**
     * center, center_horizontal and center_vertical hold ids 2131230880 to 2131230882. They are
     * not the android.view.Gravity constants of similar name, such as Gravity.CENTER, which is 17.
     * The same split applies to fill, fill_horizontal, fill_vertical, clip_horizontal and
     * clip_vertical.
     */
    public static final int center = 2131230880;
    public static final int center_horizontal = 2131230881;
    public static final int center_vertical = 2131230882;
    public static final int chains = 2131230883;
    public static final int check = 2131230884;
    public static final int checkAgree = 2131230885;
    public static final int checkStop = 2131230886;
    public static final int checkText = 2131230887;
    public static final int checkbox = 2131230888;
    public static final int checklistCheck = 2131230889;
    public static final int checklistDueDate = 2131230890;
    public static final int checklistTitle = 2131230891;
    public static final int chronometer = 2131230892;
    public static final int clip_horizontal = 2131230893;
    public static final int clip_vertical = 2131230894;
    public static final int collapseActionView = 2131230895;
    public static final int collapseToolBar = 2131230896;
    public static final int collapseToolBarLayout = 2131230897;
    /**
     * The twenty color fields run in string order, not numeric order: color1 is followed by
     * color10 to color19 and only then by color2, so color19 is 2131230909 and color2 is
     * 2131230910. Adding an index to color0 therefore misses the field with that digit: color0
     * plus 5 gives 2131230903, which is color13, while color5 is 2131230913.
     */
    public static final int color0 = 2131230898;
    public static final int color1 = 2131230899;
    public static final int color10 = 2131230900;
    public static final int color11 = 2131230901;
    public static final int color12 = 2131230902;
    public static final int color13 = 2131230903;
    public static final int color14 = 2131230904;
    public static final int color15 = 2131230905;
    public static final int color16 = 2131230906;
    public static final int color17 = 2131230907;
    public static final int color18 = 2131230908;
    public static final int color19 = 2131230909;
    public static final int color2 = 2131230910;
    public static final int color3 = 2131230911;
    public static final int color4 = 2131230912;
    public static final int color5 = 2131230913;
    public static final int color6 = 2131230914;
    public static final int color7 = 2131230915;
    public static final int color8 = 2131230916;
    public static final int color9 = 2131230917;
    public static final int commentFrame = 2131230918;
    public static final int commentLayout = 2131230919;
    public static final int completeProgress = 2131230920;
    public static final int contactRecycler = 2131230921;
    /**
     * container (2131230922) and the container-prefixed names after it are separate ids, as are
     * coordinator (2131230933) and coordinatorLayout (2131230934). A longer name is never an alias
     * of its prefix in this class.
     */
    public static final int container = 2131230922;
    public static final int containerAttach = 2131230923;
    public static final int containerCardActivity = 2131230924;
    public static final int containerCardComment = 2131230925;
    public static final int containerEditColumn = 2131230926;
    public static final int containerPGEditText = 2131230927;
    public static final int content = 2131230928;
    public static final int contentLayout = 2131230929;
    public static final int contentLayout3 = 2131230930;
    public static final int contentPanel = 2131230931;
    public static final int contentScrollView = 2131230932;
    public static final int coordinator = 2131230933;
    public static final int coordinatorLayout = 2131230934;
    public static final int countCompleted = 2131230935;
    public static final int countHigh = 2131230936;
    public static final int countImportant = 2131230937;
    public static final int countNormal = 2131230938;
    public static final int countOverdue = 2131230939;
    public static final int countTotal = 2131230940;
    public static final int custom = 2131230941;
    public static final int customPanel = 2131230942;
    public static final int dark = 2131230943;
    public static final int dataBinding = 2131230944;
    public static final int dateText = 2131230945;
    public static final int decor_content_parent = 2131230946;
    public static final int default_activity_button = 2131230947;
    public static final int delDueDate = 2131230948;
    public static final int delRemind = 2131230949;
    public static final int delStartDate = 2131230950;
    public static final int design_bottom_sheet = 2131230951;
    public static final int design_menu_item_action_area = 2131230952;
    public static final int design_menu_item_action_area_stub = 2131230953;
    public static final int design_menu_item_text = 2131230954;
    public static final int design_navigation_view = 2131230955;
    public static final int dimensions = 2131230956;
    public static final int direct = 2131230957;
    public static final int disableHome = 2131230958;
    /**
     * divider, divider1 and divider3 take three consecutive values, 2131230959 to 2131230961, so
     * the digit in a name is not an offset. divider3 is only two above divider, and divider1 only
     * one above.
     */
    public static final int divider = 2131230959;
    public static final int divider1 = 2131230960;
    public static final int divider3 = 2131230961;
    public static final int drag_header = 2131230962;
    public static final int drag_item_recycler_view = 2131230963;
    public static final int drag_list = 2131230964;
    public static final int drag_scroll_view = 2131230965;
    public static final int drag_tail = 2131230966;
    public static final int drawer_layout = 2131230967;
    public static final int due_date = 2131230968;
    public static final int due_time = 2131230969;
    public static final int dummyColorpicker = 2131230970;
    public static final int editAddComment = 2131230971;
    public static final int editAddEmail = 2131230972;
    public static final int editCardTitle = 2131230973;
    public static final int editChecklistBackground = 2131230974;
    public static final int editChecklistTitle = 2131230975;
    public static final int editColumnTitle = 2131230976;
    public static final int editConfirm = 2131230977;
    public static final int editEmail = 2131230978;
    public static final int editFirstname = 2131230979;
    public static final int editLastname = 2131230980;
    public static final int editListTitle = 2131230981;
    public static final int editMessage = 2131230982;
    public static final int editName = 2131230983;
    public static final int editPassword = 2131230984;
    public static final int editSearchMember = 2131230985;
    public static final int editTeamDomain = 2131230986;
    public static final int editTeamName = 2131230987;
    /**
     * editTitle (2131230988) is followed by edit_query and then editor. Capital T has a lower code
     * than the underscore, and the underscore is lower than o. editor, at 2131230990, is its own
     * id and not part of the edit-prefixed group by value.
     */
    public static final int editTitle = 2131230988;
    public static final int edit_query = 2131230989;
    public static final int editor = 2131230990;
    public static final int ef_item_file_type_indicator = 2131230991;
    public static final int ef_snackbar = 2131230992;
    public static final int ef_snackbar_btn_action = 2131230993;
    public static final int ef_snackbar_txt_bottom_caption = 2131230994;
    public static final int emoji_image = 2131230995;
    public static final int emojis_pager = 2131230996;
    public static final int emojis_tab = 2131230997;
    public static final int end = 2131230998;
    public static final int end_padder = 2131230999;
    public static final int enterAlways = 2131231000;
    public static final int enterAlwaysCollapsed = 2131231001;
    public static final int exitUntilCollapsed = 2131231002;
    public static final int expand_activities_button = 2131231003;
    public static final int expanded_menu = 2131231004;
    public static final int filePager = 2131231005;
    public static final int fileProgressBar = 2131231006;
    public static final int fill = 2131231007;
    public static final int fill_horizontal = 2131231008;
    public static final int fill_vertical = 2131231009;
    public static final int filled = 2131231010;
    /**
     * firstName (2131231011) and editFirstname (2131230979) are separate ids whose names differ by
     * a prefix and the case of one letter. lastName and editLastname pair the same way, and
     * lbFirstName (2131231218) and subFirstName (2131231434) add two more values for similar
     * names.
     */
    public static final int firstName = 2131231011;
    public static final int fixed = 2131231012;
    public static final int foregroundProgress = 2131231013;
    public static final int forever = 2131231014;
    public static final int full = 2131231015;
    public static final int ghost_view = 2131231016;
    public static final int glide_custom_view_target_tag = 2131231017;
    public static final int gone = 2131231018;
    public static final int group_divider = 2131231019;
    public static final int group_follow = 2131231020;
    public static final int group_option = 2131231021;
    public static final int group_risk = 2131231022;
    public static final int groups = 2131231023;
    public static final int header_layout = 2131231024;
    public static final int home = 2131231025;
    public static final int homeAsUp = 2131231026;
    /**
     * icon (2131231027) is directly followed by iconAttached (2131231028) through iconPublic
     * (2131231041), and only then by icon_created and the other icon_ names, because each capital
     * letter has a lower code than the underscore.
     */
    public static final int icon = 2131231027;
    public static final int iconAttached = 2131231028;
    public static final int iconComment = 2131231029;
    public static final int iconContact = 2131231030;
    public static final int iconDepartment = 2131231031;
    public static final int iconDependency = 2131231032;
    public static final int iconDependencyItem = 2131231033;
    public static final int iconDescription = 2131231034;
    public static final int iconEmail = 2131231035;
    public static final int iconMembers = 2131231036;
    public static final int iconName = 2131231037;
    public static final int iconNotification = 2131231038;
    public static final int iconPassword = 2131231039;
    public static final int iconPrivacy = 2131231040;
    public static final int iconPublic = 2131231041;
    public static final int icon_created = 2131231042;
    public static final int icon_group = 2131231043;
    public static final int icon_only = 2131231044;
    public static final int icon_profile_email = 2131231045;
    public static final int icon_profile_mobile = 2131231046;
    public static final int icon_profile_name = 2131231047;
    public static final int icon_share_invite = 2131231048;
    public static final int icon_storage = 2131231049;
    public static final int icon_updated = 2131231050;
    public static final int icon_url = 2131231051;
    public static final int ifRoom = 2131231052;
    public static final int image = 2131231053;
    public static final int imageActivity = 2131231054;
    public static final int imageActivity2 = 2131231055;
    public static final int imageAddMember = 2131231056;
    public static final int imageArchive = 2131231057;
    public static final int imageArchiveList = 2131231058;
    public static final int imageAssigned = 2131231059;
    /**
     * imageAssigned0 to imageAssigned6 take seven consecutive values, 2131231060 to 2131231066,
     * right after imageAssigned at 2131231059. Here digit and offset agree, so imageAssigned0 plus
     * 3 equals imageAssigned3. That holds only because no other name sorts between these seven; a
     * name ending in 10 would sort between imageAssigned1 and imageAssigned2.
     */
    public static final int imageAssigned0 = 2131231060;
    public static final int imageAssigned1 = 2131231061;
    public static final int imageAssigned2 = 2131231062;
    public static final int imageAssigned3 = 2131231063;
    public static final int imageAssigned4 = 2131231064;
    public static final int imageAssigned5 = 2131231065;
    public static final int imageAssigned6 = 2131231066;
    public static final int imageAttached = 2131231067;
    public static final int imageChecklist = 2131231068;
    public static final int imageDependencies = 2131231069;
    public static final int imageDuedate = 2131231070;
    public static final int imageLabel = 2131231071;
    public static final int imageLeave = 2131231072;
    public static final int imageLogo = 2131231073;
    public static final int imagePlan = 2131231074;
    public static final int imageRemind = 2131231075;
    public static final int imageStop = 2131231076;
    /**
     * imageView, imageView10, imageView11 and imageView2 follow string order, so imageView2 holds
     * 2131231080, one above imageView11 at 2131231079. The numbers in these names play no part in
     * how their values are set.
     */
    public static final int imageView = 2131231077;
    public static final int imageView10 = 2131231078;
    public static final int imageView11 = 2131231079;
    public static final int imageView2 = 2131231080;
    public static final int imageView4 = 2131231081;
    public static final int imageView5 = 2131231082;
    public static final int imageView6 = 2131231083;
    public static final int imageView7 = 2131231084;
    public static final int imageView8 = 2131231085;
    /**
     * image_view (2131231086) and imageView (2131231077) are distinct ids, and the img- names
     * below are a third family. imgArchive is 2131231087, while imageArchive is 2131231057 and
     * imageArchiveList is 2131231058.
     */
    public static final int image_view = 2131231086;
    public static final int imgArchive = 2131231087;
    public static final int imgAttachFile = 2131231088;
    public static final int imgAvatar = 2131231089;
    public static final int imgBadge = 2131231090;
    public static final int imgBoardListOwner = 2131231091;
    public static final int imgCancel = 2131231092;
    public static final int imgChattroom = 2131231093;
    public static final int imgChecklist = 2131231094;
    public static final int imgChecklistAssign = 2131231095;
    public static final int imgDelete = 2131231096;
    public static final int imgDm = 2131231097;
    public static final int imgExt = 2131231098;
    public static final int imgExtBackground = 2131231099;
    public static final int imgFace = 2131231100;
    public static final int imgFile = 2131231101;
    public static final int imgFileThumb = 2131231102;
    public static final int imgInvite = 2131231103;
    public static final int imgLeave = 2131231104;
    public static final int imgMember = 2131231105;
    public static final int imgMuted = 2131231106;
    public static final int imgNoData = 2131231107;
    public static final int imgPhoto = 2131231108;
    public static final int imgPin = 2131231109;
    public static final int imgPlan = 2131231110;
    public static final int imgPlus = 2131231111;
    public static final int imgSetAdmin = 2131231112;
    public static final int imgSetting = 2131231113;
    public static final int imgStartAndDue = 2131231114;
    public static final int imgTeam = 2131231115;
    public static final int imgTeamAvatar = 2131231116;
    public static final int imgTeamTitle = 2131231117;
    public static final int imgUser = 2131231118;
    public static final int imgUserAvatar = 2131231119;
    public static final int img_task_due = 2131231120;
    public static final int include = 2131231121;
    public static final int indicator = 2131231122;
    public static final int info = 2131231123;
    public static final int invisible = 2131231124;
    /**
     * italic (2131231125) and normal (2131231309) are view ids, not android.graphics.Typeface
     * styles, where Typeface.ITALIC is 2 and Typeface.NORMAL is 0, so they cannot be passed as a
     * text style.
     */
    public static final int italic = 2131231125;
    public static final int itemCover = 2131231126;
    /**
     * itemLayout (2131231127) and item_layout (2131231132) are two different ids despite spelling
     * the same words. The four item_ names between them, 2131231128 to 2131231131, keep them apart
     * in both order and value.
     */
    public static final int itemLayout = 2131231127;
    public static final int item_comment = 2131231128;
    public static final int item_dependency = 2131231129;
    public static final int item_file = 2131231130;
    public static final int item_label = 2131231131;
    public static final int item_layout = 2131231132;
    public static final int item_task = 2131231133;
    public static final int item_team = 2131231134;
    public static final int item_touch_helper_previous_elevation = 2131231135;
    public static final int label = 2131231136;
    public static final int labelAssigned = 2131231137;
    public static final int labelAttachedFile = 2131231138;
    public static final int labelChecklist = 2131231139;
    /**
     * labelChecklistCheckedCount (2131231140) and labelChecklistTotal (2131231141) are adjacent
     * because Checked sorts before Total; their adjacency comes from sort order alone. The same is
     * true of countCompleted, countHigh and the other count fields.
     */
    public static final int labelChecklistCheckedCount = 2131231140;
    public static final int labelChecklistTotal = 2131231141;
    public static final int labelDependencies = 2131231142;
    public static final int labelDescription = 2131231143;
    public static final int labelLabel = 2131231144;
    public static final int labelRemind = 2131231145;
    public static final int labelStartDue = 2131231146;
    public static final int labeled = 2131231147;
    public static final int largeLabel = 2131231148;
    public static final int lastName = 2131231149;
    public static final int lastNameLayout = 2131231150;
    public static final int layout = 2131231151;
    /**
     * The layout-prefixed names from layoutAddChecklist to layoutUsername form one block of 56
     * values, 2131231152 through 2131231207. Only after it come layout_card and layout_root, since
     * the underscore sorts after every capital letter.
     */
    public static final int layoutAddChecklist = 2131231152;
    public static final int layoutAddEmail = 2131231153;
    public static final int layoutAgree = 2131231154;
    public static final int layoutAliasName = 2131231155;
    public static final int layoutAlready = 2131231156;
    public static final int layoutAssigned = 2131231157;
    public static final int layoutBtnArchive = 2131231158;
    public static final int layoutBtnDelete = 2131231159;
    public static final int layoutBtnLeave = 2131231160;
    public static final int layoutChatAction = 2131231161;
    public static final int layoutChatList = 2131231162;
    public static final int layoutCircle = 2131231163;
    public static final int layoutColor1 = 2131231164;
    public static final int layoutColor2 = 2131231165;
    public static final int layoutColorpicker = 2131231166;
    public static final int layoutComplete = 2131231167;
    public static final int layoutCreated = 2131231168;
    public static final int layoutDepartment = 2131231169;
    public static final int layoutDuedate = 2131231170;
    public static final int layoutEditComment = 2131231171;
    public static final int layoutEditing = 2131231172;
    public static final int layoutEmail = 2131231173;
    public static final int layoutEmails = 2131231174;
    public static final int layoutGoSignin = 2131231175;
    public static final int layoutHistory = 2131231176;
    public static final int layoutHomeContent = 2131231177;
    public static final int layoutIcons = 2131231178;
    public static final int layoutLabelAndAction = 2131231179;
    public static final int layoutLabels = 2131231180;
    public static final int layoutLeftOptions = 2131231181;
    public static final int layoutMembers = 2131231182;
    public static final int layoutMenu = 2131231183;
    public static final int layoutMessage = 2131231184;
    public static final int layoutMobile = 2131231185;
    public static final int layoutName = 2131231186;
    public static final int layoutNewCard = 2131231187;
    public static final int layoutNewList = 2131231188;
    public static final int layoutNotThumb = 2131231189;
    public static final int layoutNotification = 2131231190;
    /**
     * layoutOverdue (2131231191) and layoutOverdued (2131231192) are two ids one apart, and
     * overDued (2131231320) and overDuedCount further on are two more. Each spelling is its own
     * constant.
     */
    public static final int layoutOverdue = 2131231191;
    public static final int layoutOverdued = 2131231192;
    public static final int layoutPassword = 2131231193;
    public static final int layoutPrivacy = 2131231194;
    public static final int layoutPrivacyIn = 2131231195;
    public static final int layoutRemind = 2131231196;
    public static final int layoutRightOptions = 2131231197;
    /**
     * layoutRoot (2131231198), layout_root (2131231209) and rootView (2131231380) are three
     * different values for similarly named roots, and each reads back as its own id.
     */
    public static final int layoutRoot = 2131231198;
    public static final int layoutScroll = 2131231199;
    public static final int layoutStartdate = 2131231200;
    public static final int layoutStorage = 2131231201;
    public static final int layoutTitle = 2131231202;
    public static final int layoutTitleIn = 2131231203;
    public static final int layoutTop = 2131231204;
    public static final int layoutUpdated = 2131231205;
    public static final int layoutUrl = 2131231206;
    public static final int layoutUsername = 2131231207;
    public static final int layout_card = 2131231208;
    public static final int layout_root = 2131231209;
    public static final int lbAlias = 2131231210;
    public static final int lbChatRoomMain = 2131231211;
    public static final int lbChatroomSub = 2131231212;
    public static final int lbConfirm = 2131231213;
    public static final int lbCreated = 2131231214;
    public static final int lbDepartment = 2131231215;
    /**
     * lbEmai (2131231216) sorts right before lbEmail (2131231217) because it is a prefix of that
     * name. Both are ids in their own right, and neither stands for the other.
     */
    public static final int lbEmai = 2131231216;
    public static final int lbEmail = 2131231217;
    public static final int lbFirstName = 2131231218;
    public static final int lbLastName = 2131231219;
    public static final int lbMembers = 2131231220;
    public static final int lbMobile = 2131231221;
    public static final int lbMsgTitle = 2131231222;
    public static final int lbName = 2131231223;
    public static final int lbNotification = 2131231224;
    public static final int lbPassword = 2131231225;
    public static final int lbPrivacy = 2131231226;
    public static final int lbStorage = 2131231227;
    public static final int lbUpdated = 2131231228;
    public static final int lbUrl = 2131231229;
    public static final int lbUsername = 2131231230;
    /**
     * lblCompleted (2131231231) follows lbUsername (2131231230) because capital U has a lower code
     * than lower-case l. The lbl- and lb- names therefore form two runs rather than one mixed
     * list.
     */
    public static final int lblCompleted = 2131231231;
    public static final int lblContact = 2131231232;
    public static final int lblHigh = 2131231233;
    public static final int lblImportant = 2131231234;
    public static final int lblMyActiveCards = 2131231235;
    public static final int lblNormal = 2131231236;
    public static final int lblSlash = 2131231237;
    public static final int left = 2131231238;
    public static final int left_view = 2131231239;
    public static final int light = 2131231240;
    public static final int line1 = 2131231241;
    public static final int line3 = 2131231242;
    public static final int linearLayout = 2131231243;
    public static final int listHeader = 2131231244;
    public static final int listImgMute = 2131231245;
    public static final int listImgPin = 2131231246;
    public static final int listMode = 2131231247;
    public static final int listSub = 2131231248;
    public static final int listTextMute = 2131231249;
    public static final int listTextPin = 2131231250;
    public static final int list_item = 2131231251;
    public static final int main = 2131231252;
    public static final int mainProgress = 2131231253;
    public static final int mainProgressLayout = 2131231254;
    public static final int mainViewPager = 2131231255;
    public static final int masked = 2131231256;
    public static final int media_actions = 2131231257;
    public static final int menu_camera = 2131231258;
    public static final int menu_card_archive = 2131231259;
    public static final int menu_card_delete = 2131231260;
    public static final int menu_card_list_archive = 2131231261;
    public static final int menu_card_list_delete = 2131231262;
    public static final int menu_card_list_move = 2131231263;
    public static final int menu_card_move = 2131231264;
    public static final int menu_done = 2131231265;
    public static final int menu_edit_title = 2131231266;
    public static final int menu_file_delete = 2131231267;
    public static final int menu_file_download = 2131231268;
    public static final int menu_follow = 2131231269;
    public static final int menu_followers = 2131231270;
    public static final int menu_go_channel = 2131231271;
    public static final int menu_home_settings = 2131231272;
    public static final int menu_plan_setting = 2131231273;
    /**
     * menu_risk_high, menu_risk_important, menu_risk_normal and menu_risk_title hold four
     * consecutive values, 2131231274 to 2131231277, in spelling order. cb_priority (2131230879)
     * and text_priority elsewhere are unrelated values.
     */
    public static final int menu_risk_high = 2131231274;
    public static final int menu_risk_important = 2131231275;
    public static final int menu_risk_normal = 2131231276;
    public static final int menu_risk_title = 2131231277;
    public static final int message = 2131231278;
    public static final int messageLayout = 2131231279;
    public static final int middle = 2131231280;
    public static final int mini = 2131231281;
    public static final int mpm_popup_menu_item_icon = 2131231282;
    public static final int mpm_popup_menu_item_label = 2131231283;
    public static final int mpm_popup_menu_item_nested_icon = 2131231284;
    public static final int mpm_popup_menu_section_header_label = 2131231285;
    public static final int mpm_popup_menu_section_separator = 2131231286;
    public static final int msgRecycler = 2131231287;
    public static final int mtrl_child_content_container = 2131231288;
    public static final int mtrl_internal_children_alpha_tag = 2131231289;
    public static final int multiply = 2131231290;
    public static final int name_space = 2131231291;
    public static final int navView = 2131231292;
    public static final int nav_camera = 2131231293;
    public static final int nav_gallery = 2131231294;
    public static final int nav_manage = 2131231295;
    public static final int nav_send = 2131231296;
    public static final int nav_share = 2131231297;
    public static final int nav_slideshow = 2131231298;
    public static final int navigationDrawer = 2131231299;
    public static final int navigation_header_container = 2131231300;
    public static final int never = 2131231301;
    public static final int no = 2131231302;
    public static final int noAssigned = 2131231303;
    public static final int noData = 2131231304;
    public static final int noDataTask = 2131231305;
    public static final int noDescription = 2131231306;
    public static final int noStartDue = 2131231307;
    public static final int none = 2131231308;
    public static final int normal = 2131231309;
    public static final int noticeContainer = 2131231310;
    public static final int notification_background = 2131231311;
    public static final int notification_main_column = 2131231312;
    public static final int notification_main_column_container = 2131231313;
    public static final int observerLayout = 2131231314;
    /**
     * onAttachStateChangeListener (2131231315) and onDateChanged (2131231316) are plain int ids
     * despite their names and hold no listener or method. Being final, neither they nor any other
     * field here can be reassigned. textWatcher, at 2131231579, is the same kind of constant.
     */
    public static final int onAttachStateChangeListener = 2131231315;
    public static final int onDateChanged = 2131231316;
    /**
     * Java names are case-sensitive, so outFrame (2131231317) and outframe (2131231318) are two
     * fields with two values. Either one compiles where the other was intended.
     */
    public static final int outFrame = 2131231317;
    public static final int outframe = 2131231318;
    public static final int outline = 2131231319;
    public static final int overDued = 2131231320;
    public static final int overDuedCount = 2131231321;
    public static final int packed = 2131231322;
    public static final int parallax = 2131231323;
    public static final int parent = 2131231324;
    public static final int parentPanel = 2131231325;
    public static final int parent_matrix = 2131231326;
    public static final int percent = 2131231327;
    public static final int percentCompleted = 2131231328;
    public static final int percentHigh = 2131231329;
    public static final int percentImportant = 2131231330;
    public static final int percentNormal = 2131231331;
    /**
     * pgColorPicker and the pgEdit and pgSearch fields, 2131231332 to 2131231339, sort well away
     * from PGProgressSpinner near the top, because lower-case p has a higher code than every
     * capital letter.
     */
    public static final int pgColorPicker = 2131231332;
    public static final int pgEditClearButton = 2131231333;
    public static final int pgEditMainText = 2131231334;
    public static final int pgEditShowPasswordButton = 2131231335;
    public static final int pgEditSubText = 2131231336;
    public static final int pgSearchButton = 2131231337;
    public static final int pgSearchClearButton = 2131231338;
    public static final int pgSearchMainText = 2131231339;
    public static final int pieChart = 2131231340;
    public static final int pin = 2131231341;
    public static final int postAddComment = 2131231342;
    public static final int progressBarUpload = 2131231343;
    public static final int progressDomain = 2131231344;
    public static final int progressGreen = 2131231345;
    public static final int progressLayout = 2131231346;
    public static final int progressNavigationDrawer = 2131231347;
    public static final int progressPlan = 2131231348;
    public static final int progressText = 2131231349;
    public static final int progressUsed = 2131231350;
    public static final int progress_bar = 2131231351;
    public static final int progress_circular = 2131231352;
    public static final int progress_horizontal = 2131231353;
    public static final int radio = 2131231354;
    public static final int radioPrivacy = 2131231355;
    public static final int radioPrivacyPrivate = 2131231356;
    public static final int radioPrivacyPublic = 2131231357;
    /**
     * recycler (2131231358) and recyclerView (2131231370) bracket the eleven other recycler-
     * names. All thirteen are separate consecutive values, and none of them is shared with another
     * field.
     */
    public static final int recycler = 2131231358;
    public static final int recyclerActivity = 2131231359;
    public static final int recyclerArchived = 2131231360;
    public static final int recyclerCardActivity = 2131231361;
    public static final int recyclerCardComment = 2131231362;
    public static final int recyclerCardfiles = 2131231363;
    public static final int recyclerChatAction = 2131231364;
    public static final int recyclerMember = 2131231365;
    public static final int recyclerMemberList = 2131231366;
    public static final int recyclerNotice = 2131231367;
    public static final int recyclerTask = 2131231368;
    public static final int recyclerTeam = 2131231369;
    public static final int recyclerView = 2131231370;
    public static final int remindDate = 2131231371;
    public static final int remindTime = 2131231372;
    public static final int replyTextMessage = 2131231373;
    public static final int replyUserName = 2131231374;
    public static final int right = 2131231375;
    public static final int right_icon = 2131231376;
    public static final int right_side = 2131231377;
    public static final int right_view = 2131231378;
    public static final int riskBar = 2131231379;
    public static final int rootView = 2131231380;
    public static final int save_image_matrix = 2131231381;
    public static final int save_non_transition_alpha = 2131231382;
    public static final int save_scale_type = 2131231383;
    public static final int screen = 2131231384;
    /**
     * scroll, scrollIndicatorDown, scrollIndicatorUp, scrollView, scroll_outline and scrollable
     * run from 2131231385 to 2131231390. Capitals sort before the underscore, and the underscore
     * sorts before lower-case a, which puts scroll_outline ahead of scrollable.
     */
    public static final int scroll = 2131231385;
    public static final int scrollIndicatorDown = 2131231386;
    public static final int scrollIndicatorUp = 2131231387;
    public static final int scrollView = 2131231388;
    public static final int scroll_outline = 2131231389;
    public static final int scrollable = 2131231390;
    public static final int searchText = 2131231391;
    public static final int search_badge = 2131231392;
    public static final int search_bar = 2131231393;
    public static final int search_button = 2131231394;
    public static final int search_close_btn = 2131231395;
    public static final int search_edit_frame = 2131231396;
    public static final int search_go_btn = 2131231397;
    public static final int search_mag_icon = 2131231398;
    public static final int search_plate = 2131231399;
    public static final int search_src_text = 2131231400;
    public static final int search_voice_btn = 2131231401;
    public static final int select_dialog_listview = 2131231402;
    /**
     * Every one of the 915 values is distinct and a constant expression, so any set of these
     * fields can appear together as case labels in one switch without a duplicate-label error.
     */
    public static final int selected = 2131231403;
    public static final int self = 2131231404;
    public static final int settingPager = 2131231405;
    public static final int settingTabLayout = 2131231406;
    public static final int shortcut = 2131231407;
    public static final int showCustom = 2131231408;
    public static final int showHome = 2131231409;
    public static final int showTitle = 2131231410;
    public static final int smallLabel = 2131231411;
    public static final int snackbar_action = 2131231412;
    public static final int snackbar_text = 2131231413;
    public static final int snap = 2131231414;
    public static final int snapMargins = 2131231415;
    public static final int spacer = 2131231416;
    public static final int spinner_img = 2131231417;
    public static final int spinner_text = 2131231418;
    public static final int split_action_bar = 2131231419;
    public static final int spread = 2131231420;
    public static final int spread_inside = 2131231421;
    public static final int src_atop = 2131231422;
    public static final int src_in = 2131231423;
    public static final int src_over = 2131231424;
    public static final int standard = 2131231425;
    public static final int start = 2131231426;
    public static final int start_date = 2131231427;
    public static final int start_time = 2131231428;
    public static final int status_bar_latest_event_content = 2131231429;
    public static final int stretch = 2131231430;
    public static final int subAgree = 2131231431;
    public static final int subConfirm = 2131231432;
    public static final int subContainer = 2131231433;
    public static final int subFirstName = 2131231434;
    public static final int subPassword = 2131231435;
    public static final int subText = 2131231436;
    public static final int subTitle = 2131231437;
    public static final int submenuarrow = 2131231438;
    public static final int submit_area = 2131231439;
    public static final int swipe = 2131231440;
    public static final int swipeDependency = 2131231441;
    public static final int switchComplete = 2131231442;
    /**
     * tabLayout (2131231443), taskTabLayout, teamTabLayout, settingTabLayout and
     * cardCommentTabLayout all end alike. They are five distinct ids, scattered through the list
     * by their first letters.
     */
    public static final int tabLayout = 2131231443;
    public static final int tabMode = 2131231444;
    public static final int tab_latest = 2131231445;
    public static final int tab_no_due = 2131231446;
    public static final int tab_over = 2131231447;
    public static final int tag_transition_group = 2131231448;
    public static final int tag_unhandled_key_event_manager = 2131231449;
    public static final int tag_unhandled_key_listeners = 2131231450;
    public static final int tailLayout = 2131231451;
    public static final int taskListContainer = 2131231452;
    public static final int taskTabLayout = 2131231453;
    public static final int taskViewPager = 2131231454;
    public static final int task_fragment_container = 2131231455;
    public static final int teamListLayout = 2131231456;
    public static final int teamTabLayout = 2131231457;
    public static final int teamViewPager = 2131231458;
    public static final int text = 2131231459;
    public static final int text2 = 2131231460;
    /**
     * From textAccept to textYourTeamDomain the text-prefixed names form a run of 122 values,
     * 2131231461 through 2131231582, following text and text2. The underscore-joined text_ names
     * and the textinput_ names come only after it.
     */
    public static final int textAccept = 2131231461;
    public static final int textActivity = 2131231462;
    public static final int textActivity2 = 2131231463;
    public static final int textAddCard = 2131231464;
    public static final int textAddEmail = 2131231465;
    public static final int textAddMember = 2131231466;
    public static final int textAgree = 2131231467;
    public static final int textAlias = 2131231468;
    public static final int textAlready = 2131231469;
    public static final int textAnd = 2131231470;
    public static final int textArchive = 2131231471;
    public static final int textArchiveList = 2131231472;
    public static final int textBadge = 2131231473;
    public static final int textBoardListTitle = 2131231474;
    public static final int textCardAdd = 2131231475;
    public static final int textCardCancel = 2131231476;
    /**
     * textCardTitle and textCardTitleHidden (2131231477 and 2131231478) sit side by side because
     * the longer name extends the shorter. The same goes for textContent and textContentHidden,
     * textCreateAt and textCreateAtHidden, and textPlanTitle and textPlanTitleHidden. Each remains
     * a distinct id.
     */
    public static final int textCardTitle = 2131231477;
    public static final int textCardTitleHidden = 2131231478;
    public static final int textChooseAColor = 2131231479;
    public static final int textComment = 2131231480;
    public static final int textCommentWithCardUrl = 2131231481;
    public static final int textCompleted = 2131231482;
    public static final int textCompletedCount = 2131231483;
    public static final int textContent = 2131231484;
    public static final int textContentHidden = 2131231485;
    public static final int textCountChecklist = 2131231486;
    public static final int textCountChecklistEdit = 2131231487;
    public static final int textCreate = 2131231488;
    public static final int textCreateAt = 2131231489;
    public static final int textCreateAtHidden = 2131231490;
    public static final int textCreateTeam = 2131231491;
    public static final int textCreateTime = 2131231492;
    public static final int textCreated = 2131231493;
    public static final int textDate = 2131231494;
    public static final int textDatetime = 2131231495;
    public static final int textDelete = 2131231496;
    public static final int textDepartment = 2131231497;
    public static final int textDesc = 2131231498;
    public static final int textDomain = 2131231499;
    public static final int textDomainAddress = 2131231500;
    /**
     * textDueDate (2131231501) and textDuedate (2131231502) differ only in the case of one letter,
     * and Java keeps them as two ids. textStartDate and textDate are further separate values.
     */
    public static final int textDueDate = 2131231501;
    public static final int textDuedate = 2131231502;
    public static final int textDuration = 2131231503;
    public static final int textEmail = 2131231504;
    public static final int textErrorMsg = 2131231505;
    public static final int textFileTitle = 2131231506;
    public static final int textFindPassword = 2131231507;
    public static final int textGotoPlan = 2131231508;
    public static final int textHeader = 2131231509;
    public static final int textInfo = 2131231510;
    public static final int textInitial = 2131231511;
    public static final int textInvitationUrl = 2131231512;
    public static final int textInviteMembers = 2131231513;
    public static final int textInviteYourTeam = 2131231514;
    public static final int textInvited = 2131231515;
    public static final int textLastMessage = 2131231516;
    public static final int textLeave = 2131231517;
    public static final int textListAdd = 2131231518;
    public static final int textListCancel = 2131231519;
    public static final int textListEdit = 2131231520;
    public static final int textLogin = 2131231521;
    public static final int textLoginGoogle = 2131231522;
    public static final int textLogo = 2131231523;
    public static final int textMemberCount = 2131231524;
    public static final int textMobile = 2131231525;
    public static final int textModifiedAt = 2131231526;
    public static final int textMsg = 2131231527;
    public static final int textName = 2131231528;
    public static final int textNoData = 2131231529;
    public static final int textNoDataLink = 2131231530;
    public static final int textNotThumbMessage = 2131231531;
    public static final int textNotThumbTitle = 2131231532;
    public static final int textNotice = 2131231533;
    public static final int textPercent = 2131231534;
    public static final int textPlanTitle = 2131231535;
    public static final int textPlanTitleHidden = 2131231536;
    public static final int textPlease = 2131231537;
    public static final int textPolicy = 2131231538;
    public static final int textPublic = 2131231539;
    public static final int textResend = 2131231540;
    public static final int textRole = 2131231541;
    public static final int textSetAdmin = 2131231542;
    public static final int textSlash = 2131231543;
    public static final int textSpacerNoButtons = 2131231544;
    public static final int textSpacerNoTitle = 2131231545;
    public static final int textStart = 2131231546;
    public static final int textStartDate = 2131231547;
    public static final int textStatus = 2131231548;
    public static final int textStorage = 2131231549;
    public static final int textSub = 2131231550;
    public static final int textTeamDescription = 2131231551;
    public static final int textTeamList = 2131231552;
    public static final int textTeamName = 2131231553;
    public static final int textTeamTotal = 2131231554;
    public static final int textTerms = 2131231555;
    public static final int textThereAre = 2131231556;
    public static final int textTitle = 2131231557;
    public static final int textTotal = 2131231558;
    public static final int textTotalCount = 2131231559;
    public static final int textUnread = 2131231560;
    public static final int textUpdated = 2131231561;
    public static final int textUrl = 2131231562;
    public static final int textUserEmail = 2131231563;
    public static final int textUserName = 2131231564;
    public static final int textVersion = 2131231565;
    /**
     * textView, textView10, textView11, textView12, textView2, textView20, textView3 and so on up
     * to textView9 run from 2131231566 to 2131231577 in string order. So textView20 falls between
     * textView2 and textView3, and no name's digit matches its offset from textView.
     */
    public static final int textView = 2131231566;
    public static final int textView10 = 2131231567;
    public static final int textView11 = 2131231568;
    public static final int textView12 = 2131231569;
    public static final int textView2 = 2131231570;
    public static final int textView20 = 2131231571;
    public static final int textView3 = 2131231572;
    public static final int textView4 = 2131231573;
    public static final int textView5 = 2131231574;
    public static final int textView6 = 2131231575;
    public static final int textView7 = 2131231576;
    public static final int textView9 = 2131231577;
    public static final int textViewMore = 2131231578;
    public static final int textWatcher = 2131231579;
    public static final int textWelcome = 2131231580;
    public static final int textWillNoLonger = 2131231581;
    public static final int textYourTeamDomain = 2131231582;
    /**
     * text_input_password_toggle (2131231583) sorts before text_priority and the text_task_ names.
     * textinput_counter (2131231589) and its two neighbours come after them all, because the
     * underscore has a lower code than lower-case i.
     */
    public static final int text_input_password_toggle = 2131231583;
    public static final int text_priority = 2131231584;
    public static final int text_task_category = 2131231585;
    public static final int text_task_due_time = 2131231586;
    public static final int text_task_title = 2131231587;
    public static final int text_task_updated = 2131231588;
    public static final int textinput_counter = 2131231589;
    public static final int textinput_error = 2131231590;
    public static final int textinput_helper_text = 2131231591;
    public static final int time = 2131231592;
    public static final int title = 2131231593;
    public static final int titleAttachFile = 2131231594;
    public static final int titleDividerNoCustom = 2131231595;
    public static final int titleExtendEditor = 2131231596;
    public static final int titleLayout = 2131231597;
    public static final int title_template = 2131231598;
    /**
     * toolbar opens eleven related names. toolbarIconLeft (2131231600) and toolbar_icon_left
     * (2131231604) are separate ids, as are toolbarTitle (2131231602) and toolbar_title
     * (2131231606). toolbarlayout, with a lower-case l, sorts after every toolbar_ name.
     */
    public static final int toolbar = 2131231599;
    public static final int toolbarIconLeft = 2131231600;
    public static final int toolbarIconRight = 2131231601;
    public static final int toolbarTitle = 2131231602;
    public static final int toolbar_icon_board = 2131231603;
    public static final int toolbar_icon_left = 2131231604;
    public static final int toolbar_icon_right = 2131231605;
    public static final int toolbar_title = 2131231606;
    public static final int toolbar_title_option = 2131231607;
    public static final int toolbar_title_sub = 2131231608;
    public static final int toolbarlayout = 2131231609;
    public static final int top = 2131231610;
    public static final int topPanel = 2131231611;
    public static final int touch_outside = 2131231612;
    public static final int transition_current_scene = 2131231613;
    public static final int transition_layout_save = 2131231614;
    public static final int transition_position = 2131231615;
    public static final int transition_scene_layoutid_cache = 2131231616;
    public static final int transition_transform = 2131231617;
    /**
     * tvAddChecklist (2131231618) is not the same id as layoutAddChecklist (2131231152). The tv
     * prefix starts a short run that also holds tv_empty_images, tv_name and tv_number, placed
     * after it because the underscore sorts after capital A.
     */
    public static final int tvAddChecklist = 2131231618;
    public static final int tv_empty_images = 2131231619;
    public static final int tv_name = 2131231620;
    public static final int tv_number = 2131231621;
    /**
     * All values lie between 2131230720 and 2131231634, more than sixteen million below
     * Integer.MAX_VALUE (2147483647), so small offsets stay positive. Narrowing any value to short
     * or char keeps only the low 16 bits, and the result matches no field here.
     */
    public static final int uniform = 2131231622;
    public static final int unlabeled = 2131231623;
    public static final int up = 2131231624;
    public static final int useLogo = 2131231625;
    public static final int viewBlank = 2131231626;
    public static final int view_alpha = 2131231627;
    public static final int view_offset_helper = 2131231628;
    /**
     * visible (2131231629), invisible (2131231124) and gone (2131231018) are ids like the rest,
     * not the View.VISIBLE, View.INVISIBLE and View.GONE flags, whose values are 0, 4 and 8. They
     * cannot be passed to setVisibility in their place.
     */
    public static final int visible = 2131231629;
    public static final int welcomeContainer = 2131231630;
    public static final int wide = 2131231631;
    public static final int withText = 2131231632;
    public static final int wrap = 2131231633;
    /**
     * wrap_content closes the run at 2131231634, 914 above ALT. It is a view id, not
     * ViewGroup.LayoutParams.WRAP_CONTENT, which is -2, so it cannot serve as a layout size.
     */
    public static final int wrap_content = 2131231634;
}
