/*
 * Turns a list of team notices into inflated detail rows inside a caller's container, then removes
 * them one by one as the user dismisses them. populateItems fills each row from its notice and
 * wires the row's controls. The acknowledge button and the close icon both copy the row's stop
 * checkbox into the notice and hand it to dismissNotice. dismissNotice saves the notice through
 * the database's notice DAO, drops the row, and calls the CloseListener once the container has no
 * children left.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice;
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;
import com.dalsabex.dalsabex.dalsabex.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class NoticeAdapter {
    @NotNull
    private final String tag;
    @NotNull
    private ArrayList<PGTeamNotice> notices;
    @NotNull
    private Context context;
    @NotNull
    private CloseListener closeListener;

    public NoticeAdapter(@NotNull ArrayList<PGTeamNotice> notices, @NotNull Context context, @NotNull CloseListener closeListener) {
        Intrinsics.checkNotNullParameter(notices, "notices");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(closeListener, "closeListener");
        this.tag = "NoticeView";
        this.notices = notices;
        this.context = context;
        this.closeListener = closeListener;
    }

    public final void populateItems(@NotNull ViewGroup container) {
        Intrinsics.checkNotNullParameter(container, "container");
        Logger.Companion.log(this.tag, "instantiateItem notices=" + this.notices);
        Iterator<PGTeamNotice> iterator = this.notices.iterator();

        while(iterator.hasNext()) {
            final PGTeamNotice teamNotice = iterator.next();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // attachToRoot is false, so the row gets layout params from container but is attached
            // only by the addView at the end of this loop body.
            final View item = inflater.inflate(R.layout.item_notice_detail, container, false);
            Intrinsics.checkNotNullExpressionValue(item, "view");
            CheckBox v = (CheckBox)item.findViewById(ViewIds.checkStop);
            Intrinsics.checkNotNullExpressionValue(v, "view.checkStop");
            // The checkbox starts from the notice's stored stop flag, so a notice saved earlier
            // with stop set shows as checked.
            v.setChecked(teamNotice.getStop());
            TextView checkText = (TextView)item.findViewById(ViewIds.checkText);
            // Tapping the caption text flips the checkbox too, so the whole caption acts as a
            // touch target.
            checkText.setOnClickListener(new ToggleCheckListener(item));
            Button btnNoticed = (Button)item.findViewById(ViewIds.btnNoticed);
            btnNoticed.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    Intrinsics.checkNotNullExpressionValue(item, "view");
                    CheckBox checkBox = (CheckBox)item.findViewById(ViewIds.checkStop);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "view.checkStop");
                    // Acknowledging forces the stop box on before it is copied into the notice, so
                    // this path saves stop as true whatever the user chose.
                    checkBox.setChecked(true);
                    PGTeamNotice current = teamNotice;
                    current.setStop(((CheckBox)item.findViewById(ViewIds.checkStop)).isChecked());
                    NoticeAdapter adapter = NoticeAdapter.this;
                    PGTeamNotice notice = teamNotice;
                    Intrinsics.checkNotNullExpressionValue(notice, "notice");
                    adapter.dismissNotice(notice, container, item);
                }
            });
            ImageView btnClose = (ImageView)item.findViewById(ViewIds.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    PGTeamNotice current = teamNotice;
                    // The close icon keeps whatever the user left in the checkbox, unlike the
                    // acknowledge button.
                    boolean stop = ((CheckBox)item.findViewById(ViewIds.checkStop)).isChecked();
                    current.setStop(stop);
                    NoticeAdapter adapter = NoticeAdapter.this;
                    PGTeamNotice notice = teamNotice;
                    Intrinsics.checkNotNullExpressionValue(notice, "notice");
                    adapter.dismissNotice(notice, container, item);
                }
            });
            TextView viewTitle = (TextView)item.findViewById(ViewIds.editTitle);
            Intrinsics.checkNotNullExpressionValue(viewTitle, "view.editTitle");
            viewTitle.setText(teamNotice.getTitle());
            // Both dates go through the same formatter, and the row shows them as "begin ~ end".
            String beginDateText = DateUtils.helper.formatMonthDayYear(teamNotice.getBeginDate());
            String endDateText = DateUtils.helper.formatMonthDayYear(teamNotice.getEndDate());
            viewTitle = (TextView)item.findViewById(ViewIds.textDuration);
            Intrinsics.checkNotNullExpressionValue(viewTitle, "view.textDuration");
            TextView target = viewTitle;
            StringBuilder duration = (new StringBuilder()).append(beginDateText).append(" ~ ");
            String durationText = duration.append(endDateText).toString();
            target.setText(durationText);
            viewTitle = (TextView)item.findViewById(ViewIds.textContent);
            Intrinsics.checkNotNullExpressionValue(viewTitle, "view.textContent");
            target = viewTitle;
            String content = teamNotice.getContent();
            target.setText(content);
            // Rows are appended in list order; an empty list adds nothing and never calls the
            // listener.
            container.addView(item);
        }

    }

    /**
     * Order matters: the notice is written before its row is removed, and the child count is read
     * after removal, so dismissing the last row drops the count to 0 and triggers close. Any other
     * children of container also count, so close waits until they are gone as well.
     */
    public final void dismissNotice(@NotNull PGTeamNotice notice, @NotNull ViewGroup container, @NotNull View view) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(view, "view");
        PGDatabase.Companion.getInstance(this.context).getNoticeDao().insert(notice);
        container.removeView(view);
        if (container.getChildCount() < 1) {
            this.closeListener.close();
        }

    }

    /**
     * Callback that dismissNotice runs when the container becomes empty; it is how the adapter
     * reports that every row has been dismissed.
     */
    public interface CloseListener {
        void close();
    }
}
