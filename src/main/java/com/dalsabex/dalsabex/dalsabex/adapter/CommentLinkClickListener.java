/*
 * Click handler for a comment's link view: it passes the full comment text and the view's context
 * to CardCommentAdapter.handleUrl, which finds and opens the link.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment;

final class CommentLinkClickListener implements View.OnClickListener {
   final TextView textView;
   final CardCommentAdapter adapter;
   final PGCardComment pgComment;

   CommentLinkClickListener(TextView textView, CardCommentAdapter adapter, PGCardComment pgComment) {
      this.textView = textView;
      this.adapter = adapter;
      this.pgComment = pgComment;
   }

   @Override
   public final void onClick(View it) {
      // String.valueOf turns a null comment into the text "null", which holds no link.
      String url = String.valueOf(this.pgComment.getComment());
      Context context = this.textView.getContext();
      CardCommentAdapter.handleUrl(this.adapter, url, context);
   }
}
