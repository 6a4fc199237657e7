package com.dalsabex.dalsabex.dalsabex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The chat room's rows: one per chat in list order (oldest at the top), showing the sender, the
 * text, the time and the file name, linked card title or replied-to text. Long presses go to the
 * listener.
 */
public final class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.ChatViewHolder> {
    @NotNull
    private CopyOnWriteArrayList<PGChatItem> chatItems = new CopyOnWriteArrayList<>();
    @Nullable
    private ChatRoomListener listener;

    @NotNull
    public final CopyOnWriteArrayList<PGChatItem> getChatItems() {
        return this.chatItems;
    }

    /**
     * Shares the caller's list, so rows the caller adds show after it notifies the adapter.
     */
    public final void setChatItems(@NotNull CopyOnWriteArrayList<PGChatItem> items) {
        this.chatItems = items;
    }

    public final void setListener(@Nullable ChatRoomListener listener) {
        this.listener = listener;
    }

    /**
     * The position of the chat with this chatId, or -1 when chatId is null or not listed.
     */
    public final int findChatIndex(@Nullable Long chatId) {
        for (int i = 0; i < this.chatItems.size(); i++) {
            if (chatId != null && this.chatItems.get(i).getChatId() == chatId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    @NotNull
    public ChatViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_comment, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ChatViewHolder holder, int position) {
        holder.bind(this.chatItems.get(position));
    }

    @Override
    public int getItemCount() {
        return this.chatItems.size();
    }

    public final class ChatViewHolder extends RecyclerView.ViewHolder {

        /**
         * Binds every view on each call, because holders are recycled.
         */
        public final void bind(@NotNull final PGChatItem chat) {
            // The sender is looked up in the team member list: the alias, else first and last name.
            PGMemberItem sender = null;
            for (PGMemberItem member : PGData.Companion.getPgTeamMemberList()) {
                if (member.getUid() == chat.getCreatorId()) {
                    sender = member;
                    break;
                }
            }
            String name = sender == null ? "" : sender.getAlias() != null && !sender.getAlias().isEmpty()
                    ? sender.getAlias() : sender.getFirstName() + " " + sender.getLastName();
            ((TextView) this.itemView.findViewById(ViewIds.textUserName)).setText(name);
            DateUtils.DateHelper utils = DateUtils.helper;
            ((TextView) this.itemView.findViewById(ViewIds.textDatetime))
                    .setText(utils.formatMonthDay(chat.getCreateAt()) + " " + utils.formatClock(chat.getCreateAt()));
            this.itemView.findViewById(ViewIds.textModifiedAt).setVisibility(View.GONE);

            // status 2 is a deleted chat: it shows only that, and offers no actions.
            boolean deleted = chat.getStatus() != null && chat.getStatus() == 2;
            TextView text = (TextView) this.itemView.findViewById(ViewIds.textComment);
            text.setText(deleted ? this.itemView.getContext().getString(R.string.text_message_deleted) : chat.getMessage());

            // The second line: the file name, else the linked card's title, else the replied-to text.
            String extra = null;
            if (chat.getFileName() != null && !chat.getFileName().isEmpty()) {
                extra = chat.getFileName();
            } else if (chat.getLinkedCardDetail() != null) {
                extra = chat.getLinkedCardDetail().getTitle();
            } else if (chat.getOrgText() != null) {
                extra = chat.getOrgText().getMessage();
            }
            TextView extraView = (TextView) this.itemView.findViewById(ViewIds.textCommentWithCardUrl);
            extraView.setText(extra);
            extraView.setVisibility(deleted || extra == null ? View.GONE : View.VISIBLE);

            this.itemView.setOnLongClickListener(deleted ? null : new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (ChatRoomAdapter.this.listener != null) {
                        ChatRoomAdapter.this.listener.onChatLongPress(v, chat);
                    }
                    return true;
                }
            });
        }

        public ChatViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The room's listener: the bot feed's calls, and the chat under a long-pressed row.
     */
    public interface ChatRoomListener extends ChatBotListAdapter.ChatListListener {
        void onChatLongPress(@NotNull View row, @NotNull PGChatItem chat);
    }
}
