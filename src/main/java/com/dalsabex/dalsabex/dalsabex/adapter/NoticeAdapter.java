/*
 * Lists team notices as rows showing the notice title and its date span, and reports row taps to
 * an OnNoticeClickListener by adapter position. The notice list is supplied at construction and
 * read by reference for counting and binding. Each holder builds its click handler once and asks
 * the adapter for the listener on each tap.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
    @NotNull
    private ArrayList<PGTeamNotice> notices;
    @NotNull
    private NoticeAdapter.OnNoticeClickListener clickListener;

    @NotNull
    public final NoticeAdapter.OnNoticeClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public void onBindViewHolder(@NotNull NoticeViewHolder holder, int position) {
        PGTeamNotice notice = this.notices.get(position);
        holder.bind(notice);
    }

    @Override
    @NotNull
    public NoticeViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        View v = LayoutInflater.from(p0.getContext()).inflate(R.layout.item_notice_list, p0, false);
        return new NoticeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.notices.size();
    }

    public NoticeAdapter(@NotNull NoticeAdapter.OnNoticeClickListener clickListener, @NotNull ArrayList<PGTeamNotice> notices) {
        super();

        this.clickListener = clickListener;
        this.notices = notices;
    }

    public final class NoticeViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same view as the base class's itemView, kept as a field for the lookups in bind.
         */
        private View itemView;

        public final void bind(@NotNull PGTeamNotice notice) {
            TextView article = (TextView) this.itemView.findViewById(ViewIds.textNotice);
            article.setText(notice.getTitle());

            DateUtils.DateHelper utils = DateUtils.helper;
            // Both ends go through DateUtils.helper.formatMonthDay and are joined with " ~ ", so
            // the row reads as begin ~ end.
            String beginDate = utils.formatMonthDay(notice.getBeginDate());
            String endDate = utils.formatMonthDay(notice.getEndDate());

            TextView date = (TextView) this.itemView.findViewById(ViewIds.textDuration);
            StringBuilder duration = new StringBuilder();
            date.setText(duration.append(beginDate).append(" ~ ").append(endDate).toString());
        }

        public NoticeViewHolder(@NotNull View item) {
            super(item);
            this.itemView = item;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The position is read at tap time, so the index follows inserts and moves; it
                    // is RecyclerView.NO_POSITION (-1) when the holder has no current position.
                    NoticeAdapter.this.getClickListener().onNoticeClick(NoticeViewHolder.this.getAdapterPosition());
                }
            });
        }
    }

    public interface OnNoticeClickListener {
        /**
         * position indexes the adapter's notice list, unless it is -1.
         */
        void onNoticeClick(int position);
    }
}
