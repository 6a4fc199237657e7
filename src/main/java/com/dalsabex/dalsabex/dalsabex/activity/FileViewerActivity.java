/*
 * Shows a swipeable viewer over a shared static file list, with the current file's name as the
 * toolbar title and a popup menu to download or delete that file. initContent reads the action,
 * target id, write mode and start index from the intent, then setupPager builds the adapter over
 * the static list and setupClickListeners wires the close and menu buttons. Delete and download
 * both look up the pager's current index in the static list. Delete runs through a confirm dialog
 * and BoardProcess, and download starts DownloadService with a URL chosen by the action. Back, the
 * close button and deleting the last file all finish through finishWithResult.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.adapter.FileViewerPagerAdapter;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem;
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNetwork;
import com.dalsabex.dalsabex.dalsabex.service.DownloadService;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileViewerActivity extends BaseActivity {
    @NotNull
    public static final String cardFilesAction = "action_card_files";
    @NotNull
    public static final String planFilesAction = "action_plan_files";
    @NotNull
    public static final String channelFilesAction = "action_channel_files";
    /**
     * Static, so the callbacks in confirmDelete can read the running viewer's action through
     * Companion. Each viewer's initContent overwrites it and falls back to the card files action.
     */
    @NotNull
    public static String currentAction = "action_card_files";
    /**
     * Static and shared. It is set only through Companion.setFileList and cleared in onDestroy of
     * the viewer that showed it, so a later viewer never sees a list left over from a finished one.
     */
    @Nullable
    public static ArrayList<PGFileItem> fileList;
    /**
     * Id of the board or chat the files belong to. It is read from the channel id extra, or 0 when
     * that extra is absent, and is used for deletion and in download URLs.
     */
    private int targetId = -1;
    /**
     * Stays false unless the action is the card files action and the write mode extra is true.
     * While false, the delete menu item is disabled.
     */
    private boolean canDelete;
    /**
     * Pager index to open on, from the select id extra, or 0 when that extra is absent.
     */
    private int startPosition;
    @NotNull
    public com.dalsabex.dalsabex.dalsabex.adapter.FileViewerPagerAdapter adapter;
    private HashMap viewCache;
    /**
     * Passed to the pager adapter in setupPager. Each zoom change the adapter reports is forwarded
     * to onLoadingStateChanged.
     */
    @NotNull
    private final FileViewerPagerAdapter.ZoomListener adapterCallback = new FileViewerPagerAdapter.ZoomListener() {
        @Override
        public void onZoomChanged(boolean isZoomed) {
            FileViewerActivity.this.onLoadingStateChanged(isZoomed);
        }
    };
    public static final FileViewerActivity.Companion Companion;

    @Override
    public boolean usesToolbar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_file_viewer;
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        String action = getBaseIntent().getAction();
        // A missing intent action counts as card files, so currentAction is never null.
        currentAction = action == null ? cardFilesAction : action;
        this.targetId = getBaseIntent().getIntExtra(IntentKeys.companion.getChannelId(), 0);
        String current = currentAction;

        // The check reduces to "is the card files action", so plan and channel viewers keep
        // canDelete false.
        if (!current.equals(channelFilesAction) && !current.equals(planFilesAction) && current.equals(cardFilesAction)) {
            this.canDelete = getBaseIntent().getBooleanExtra(IntentKeys.companion.getWriteMode(), false);
        }

        this.startPosition = getBaseIntent().getIntExtra(IntentKeys.companion.getSelectId(), 0);
        // setupPager reads targetId and startPosition, so both must be set before it runs.
        this.setupPager();
        this.setupClickListeners();
    }

    @Override
    public void onToolbarReady() {
    }

    public final int getTargetId() {
        return this.targetId;
    }

    /**
     * Shows the overlay while a delete is pending. The delete result callback hides it again.
     */
    public final void showProgress() {
        FrameLayout progressLayout = (FrameLayout) this.findCachedView(ViewIds.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        FrameLayout progressLayout = (FrameLayout) this.findCachedView(ViewIds.progressLayout);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK, the same as the close button.
        this.finishWithResult();
    }

    @Override
    protected void onDestroy() {
        // a viewer made again on rotation, or opened since, still shows the list
        if (!isChangingConfigurations() && adapter.getFiles() == fileList) {
            fileList = null;
        }
        super.onDestroy();
    }

    public final void finishWithResult() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Asks for confirmation, then deletes the file at the given pager index. The delete goes ahead
     * only for card or plan files with a positive file id. On a success code the item is removed
     * from the shared list by index and the pager is given the remaining files. Example: with
     * three files, deleting index 2 leaves two and rebuilds the pager; with one file, deleting
     * index 0 leaves none and the viewer finishes.
     */
    public final void confirmDelete(final int position) {
        String title = this.getString(R.string.text_confirm);
        String message = this.getString(R.string.text_are_you_sure_you_want_to_delete_this_file);
        // Runs only when the user confirms. Cancelling runs EmptyAction, which does nothing.
        Function0<Unit> onConfirm = () -> {
            ArrayList<PGFileItem> files = FileViewerActivity.Companion.getFileList();
            PGFileItem item = files != null ? files.get(position) : null;
            String action = FileViewerActivity.Companion.getCurrentAction();
            // Deleting is only supported for card and plan files
            if (action.equals(FileViewerActivity.Companion.getCardFilesAction()) || action.equals(FileViewerActivity.Companion.getPlanFilesAction())) {
                int fileId = item != null ? item.getFileId() : 0;
                if (fileId > 0) {
                    FileViewerActivity.this.showProgress();
                    // The result callback hides the overlay whatever the code, so a failed delete
                    // leaves the list and pager as they were.
                    BoardProcess.Companion.getInstance().deleteFile(FileViewerActivity.this.getTargetId(), fileId, (PGCommonResult result) -> {
                        if (result.getCode() == PGCode.SUCCESS) {
                            ArrayList<PGFileItem> currentFiles = FileViewerActivity.Companion.getFileList();
                            if (currentFiles != null) {
                                currentFiles.remove(position);
                            }
                            ArrayList<PGFileItem> remainingFiles = FileViewerActivity.Companion.getFileList();
                            if ((remainingFiles != null ? remainingFiles.size() : 0) < 1) {
                                FileViewerActivity.this.finishWithResult();
                            } else {
                                FileViewerPagerAdapter pagerAdapter = FileViewerActivity.this.getAdapter();
                                ArrayList<PGFileItem> updatedFiles = FileViewerActivity.Companion.getFileList();
                                pagerAdapter.setFiles(updatedFiles == null ? new ArrayList<>() : updatedFiles);
                                ViewPager pager = (ViewPager) FileViewerActivity.this.findCachedView(ViewIds.filePager);
                                // Setting the adapter again makes the pager rebuild its pages from
                                // the shortened list.
                                pager.setAdapter(FileViewerActivity.this.getAdapter());
                            }
                        }
                        FileViewerActivity.this.hideProgress();
                        return Unit.INSTANCE;
                    });
                }
            }
            return Unit.INSTANCE;
        };
        NotificationHelper.Companion.showConfirmDialog(title, message, this, onConfirm, EmptyAction.INSTANCE);
    }

    /**
     * Starts a background download of the file at the given pager index. Channel files use the
     * chat download path and card or plan files the board card file path, each with targetId and
     * the file id. For example, targetId 7 and file id 42 under the channel action give baseUrl()
     * + "chat/7/filedown?fileId=42". Nothing starts when the list is null or the file id is not
     * positive.
     */
    public final void downloadFile(int position) {
        ArrayList<PGFileItem> files = fileList;
        PGFileItem pgFile;
        if (files != null) {
            pgFile = files.get(position);
        } else {
            pgFile = null;
        }

        String action = currentAction;
        String url;

        if (action.equals(channelFilesAction)) {
            url = PGNetwork.Companion.baseUrl() + "chat/" + targetId + "/filedown?fileId=" + (pgFile == null ? null : pgFile.getFileId());
        } else if (!action.equals(cardFilesAction) && !action.equals(planFilesAction)) {
            url = "";
        } else {
            url = PGNetwork.Companion.baseUrl() + "board/" + targetId + "/cardfiledown?fileId=" + (pgFile == null ? null : pgFile.getFileId());
        }

        if ((pgFile != null ? pgFile.getFileId() : 0) > 0) {
            Context baseContext = getBaseContext();
            baseContext.startService(DownloadService.Companion.getDownloadService(getBaseContext(), url, pgFile != null ? pgFile.getFileName() : null));
            String message = getString(R.string.text_file_download_started);
            NotificationHelper.Companion.showToast(message, getBaseContext());
        }
    }

    @NotNull
    public final com.dalsabex.dalsabex.dalsabex.adapter.FileViewerPagerAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Anchors the popup to the right toolbar icon. Both items act on the pager's current index.
     */
    public final void showOptionsMenu() {
        PopupMenu popupMenu = new PopupMenu(this.getApplicationContext(), (ImageButton) this.findCachedView(ViewIds.toolbar_icon_right));
        this.getMenuInflater().inflate(R.menu.menu_file, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                switch (it.getItemId()) {
                    case R.id.menu_file_delete: {
                        ViewPager pager = (ViewPager) FileViewerActivity.this.findCachedView(ViewIds.filePager);
                        FileViewerActivity.this.confirmDelete(pager != null ? pager.getCurrentItem() : 0);
                        break;
                    }
                    case R.id.menu_file_download: {
                        ViewPager pager = (ViewPager) FileViewerActivity.this.findCachedView(ViewIds.filePager);
                        FileViewerActivity.this.downloadFile(pager != null ? pager.getCurrentItem() : 0);
                        break;
                    }
                    default:
                        break;
                }

                return false;
            }
        });
        if (!canDelete) {
            MenuItem itemDel = popupMenu.getMenu().findItem(R.id.menu_file_delete);
            itemDel.setEnabled(false);
        }
        popupMenu.show();
    }

    public final void setupPager() {
        // Built over the shared list as it stands now, together with targetId and the zoom
        // callback.
        this.adapter = new FileViewerPagerAdapter(fileList, this.targetId, this.adapterCallback);
        ViewPager pager = (ViewPager) this.findCachedView(ViewIds.filePager);
        pager.setAdapter(adapter);
        ((ViewPager) this.findCachedView(ViewIds.filePager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Titles the toolbar with the selected file's name. A placeholder string is used
                // when the list, the item or its name is null.
                TextView title = (TextView) FileViewerActivity.this.findCachedView(ViewIds.toolbar_title);
                ArrayList<PGFileItem> files = FileViewerActivity.Companion.getFileList();
                PGFileItem item;
                String fileName;
                if (files == null || (item = files.get(position)) == null || (fileName = item.getFileName()) == null) {
                    fileName = FileViewerActivity.this.getString(R.string.text_no_file_name);
                }
                title.setText(fileName);
            }
        });
        ((ViewPager) this.findCachedView(ViewIds.filePager)).setCurrentItem(this.startPosition);
        // Selecting the first page fires no page change, so set its title here
        if (startPosition == 0) {
            TextView text = (TextView) findCachedView(ViewIds.toolbar_title);
            ArrayList<PGFileItem> files = fileList;
            PGFileItem item;
            String fileName;
            if (files == null || (item = files.get(0)) == null || (fileName = item.getFileName()) == null) {
                fileName = getString(R.string.text_no_file_name);
            }
            text.setText(fileName);
        }
    }

    public final void setupClickListeners() {
        ((ImageButton) this.findCachedView(ViewIds.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FileViewerActivity.this.finishWithResult();
            }
        });
        ((ImageButton) this.findCachedView(ViewIds.toolbar_icon_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FileViewerActivity.this.showOptionsMenu();
            }
        });
    }

    public final void onLoadingStateChanged(boolean isLoading) {
    }

    static {
        // Creates the one Companion through which the delete and page callbacks reach the static
        // list and the action strings.
        Companion = new FileViewerActivity.Companion();
    }

    /**
     * Caches each view by id on first lookup, so the repeated calls from listeners and callbacks
     * reuse one findViewById result.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Static accessors for the action names, the current action and the shared file list.
     * setFileList sets the list that setupPager later reads.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getCardFilesAction() {
            return cardFilesAction;
        }

        @NotNull
        public final String getChannelFilesAction() {
            return channelFilesAction;
        }

        @NotNull
        public final String getPlanFilesAction() {
            return planFilesAction;
        }

        @NotNull
        public final String getCurrentAction() {
            return currentAction;
        }

        @Nullable
        public final ArrayList<PGFileItem> getFileList() {
            return fileList;
        }

        public final void setFileList(@Nullable ArrayList<PGFileItem> files) {
            fileList = files;
        }
    }
}
