package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatBotJson;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * The action rows inside one bot group of ChatBotListAdapter: one row per bot chat, labelled by its
 * bot code. Plain message rows also show how many messages ChatBotListAdapter merged into them.
 */
public final class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ActionViewHolder> {
    @NotNull
    private List<PGChatItem> items = new ArrayList<>();

    /**
     * Replaces the rows, for example the first six rows and then all of them after "view more".
     */
    public final void setItems(@NotNull List<PGChatItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NotNull
    public final List<PGChatItem> getItems() {
        return this.items;
    }

    @Override
    @NotNull
    public ActionViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_action, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ActionViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class ActionViewHolder extends RecyclerView.ViewHolder {

        public final void bind(@NotNull PGChatItem chat) {
            Context context = this.itemView.getContext();
            // The message is "<code>" char 20 "<bot json>", as in ChatBotListAdapter.
            String code = ChatItemKeyFunction.INSTANCE.invoke(chat);
            PGChatBotJson json = ChatItemBotJsonFunction.INSTANCE.invoke(chat);

            // The label is the push notification title of the same code: "AM" is a new message,
            // other codes use text_noti_code_<code>, and an unknown code shows "Updated".
            String label;
            if (code.equals(PlanMessage.companion.getMessageCode())) {
                label = context.getString(R.string.text_new_messages);
            } else {
                int labelId = context.getResources().getIdentifier("text_noti_code_" + code.toLowerCase(Locale.US), "string", context.getPackageName());
                label = context.getString(labelId != 0 ? labelId : R.string.text_updated);
            }

            // The detail is the checklist item, else the member, else the sender.
            String detail = json.getCheckListTitle();
            if (detail == null) {
                detail = json.getMemberAlias();
            }
            if (detail == null) {
                detail = json.getFrom();
            }
            TextView content = (TextView) this.itemView.findViewById(ViewIds.textContent);
            content.setText(detail != null ? label + " : " + detail : label);

            // Merged message rows count their messages; a single message shows no count.
            TextView unread = (TextView) this.itemView.findViewById(ViewIds.textUnread);
            Integer count = chat.getUnread();
            if (code.equals(PlanMessage.companion.getMessageCode()) && count != null && count > 1) {
                unread.setText(String.valueOf(count));
                unread.setVisibility(View.VISIBLE);
            } else {
                unread.setVisibility(View.GONE);
            }

            TextView createAt = (TextView) this.itemView.findViewById(ViewIds.textCreateAt);
            DateUtils.DateHelper utils = DateUtils.helper;
            createAt.setText(utils.formatMonthDay(chat.getCreateAt()) + " " + utils.formatClock(chat.getCreateAt()));
        }

        public ActionViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
