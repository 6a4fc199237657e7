/*
 * Lists a card's attached files in a RecyclerView, with each file's name, thumbnail and an upload
 * progress bar. Each holder installs one click handler when it is created. On a tap, that handler
 * publishes the adapter's whole file list through FileViewerActivity's companion setter. It then
 * builds an intent with the tapped position, the card id and the edit flag, and lets the
 * FileItemListener launch it. The list is read at click time, so replacing it with setFiles
 * changes what a later tap opens.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.FileViewerActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    private final int cardId;
    private final boolean editable;
    /**
     * The owner starts the intents built on tap, so the adapter needs no Activity reference.
     */
    private final FileItemListener listener;
    @NotNull
    private ArrayList<PGFileItem> files;

    public FileListAdapter(int cardId, boolean editable, @NotNull FileListAdapter.FileItemListener iFileList) {
        super();
        this.cardId = cardId;
        this.editable = editable;
        this.listener = iFileList;
        this.files = new ArrayList<PGFileItem>();
    }

    @NotNull
    public final ArrayList<PGFileItem> getFiles() {
        return this.files;
    }

    @Override
    public void onBindViewHolder(@NotNull FileViewHolder holder, int position) {
        PGFileItem file = this.files.get(position);
        holder.bindFile(file);
    }

    @Override
    @NotNull
    public FileViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(p0.getContext());
        View fileListLayout = inflater.inflate(R.layout.item_card_filelist, p0, false);
        return new FileViewHolder(fileListLayout);
    }

    /**
     * Replaces the reference without notifying; the caller must refresh the RecyclerView.
     */
    public final void setFiles(@NotNull ArrayList<PGFileItem> files) {
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        private final View itemLayout;

        public final void bindFile(@NotNull PGFileItem pgFile) {
            View viewFile = this.itemLayout;
            TextView textFileTitle = (TextView) viewFile.findViewById(ViewIds.textFileTitle);
            textFileTitle.setText(pgFile.getFileName());
            RequestBuilder<Drawable> loadRequest = Glide.with(this.itemLayout.getContext()).load(pgFile.getThumbUrl());
            // file_type_etc shows while the thumbnail loads.
            loadRequest.apply(RequestOptions.placeholderOf(R.drawable.file_type_etc));
            loadRequest.into((ImageView) viewFile.findViewById(ViewIds.imgFile));

            // Both branches set visibility, so a recycled row never keeps the progress bar of a
            // file it showed before.
            if (pgFile.getUploading()) {
                ProgressBar fileProgressBar = (ProgressBar) viewFile.findViewById(ViewIds.fileProgressBar);
                fileProgressBar.setVisibility(View.VISIBLE);
            } else {
                ProgressBar fileProgressBar = (ProgressBar) viewFile.findViewById(ViewIds.fileProgressBar);
                fileProgressBar.setVisibility(View.GONE);
            }
        }

        public FileViewHolder(@NotNull View item) {
            super(item);
            this.itemLayout = item;
            // Set once per holder, not per bind; the position is read when the tap happens, so it
            // follows the row's current place in the list.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The file list goes to the viewer through its companion rather than as an
                    // intent extra.
                    FileViewerActivity.Companion.setFileList(FileListAdapter.this.getFiles());
                    Intent intent = new Intent(itemLayout.getContext(), FileViewerActivity.class);
                    intent.setAction(FileViewerActivity.Companion.getCardFilesAction());
                    intent.putExtra(IntentKeys.Companion.getSelectId(), FileViewHolder.this.getAdapterPosition());
                    // The card id is stored under the key from getChannelId.
                    intent.putExtra(IntentKeys.Companion.getChannelId(), cardId);
                    intent.putExtra(IntentKeys.Companion.getWriteMode(), editable);
                    listener.startIntent(intent);
                }
            });
        }
    }

    public interface FileItemListener {
        void startIntent(@NotNull Intent intent);
    }
}
