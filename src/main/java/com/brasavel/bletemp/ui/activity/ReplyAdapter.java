/*
 * Adapts the reply list of ConversationActivity's defaultConversation for a ListView. It reads the
 * list afresh on every getCount and getItem call instead of keeping a copy, so SyncCallback only
 * needs notifyDataSetChanged after a sync. Each row is inflated once and then reused. Every bound
 * property (text, background, date and gravity) is set on each call, so a reused row keeps nothing
 * from its previous reply.
 */
package com.brasavel.bletemp.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasavel.bletemp.R;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rows of the default conversation's replies: the user's on the right on blue, the developer's on
 * the left on grey, each with its time.
 */
public class ReplyAdapter extends BaseAdapter {
    private final Context context;
    private final ConversationActivity activity;

    public ReplyAdapter(Context context, ConversationActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.defaultConversation.getReplyList().size();
    }

    @Override
    public Object getItem(int position) {
        return activity.defaultConversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a reply when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.umeng_fb_reply_item, parent, false);
        }
        Reply reply = (Reply) getItem(position);
        TextView content = (TextView) convertView.findViewById(R.id.umeng_fb_reply_item_content);
        content.setText(reply.getContent());
        content.setBackgroundResource(reply.isFromUser() ? R.color.umeng_fb_user_reply_bg : R.color.umeng_fb_dev_reply_bg);
        TextView date = (TextView) convertView.findViewById(R.id.umeng_fb_reply_item_date);
        // Shows date and time in the device's default locale format, reading the reply's creation
        // time as epoch milliseconds.
        date.setText(SimpleDateFormat.getDateTimeInstance().format(new Date(reply.getCreatedAt())));
        ((LinearLayout) convertView).setGravity(reply.isFromUser() ? Gravity.RIGHT : Gravity.LEFT);
        return convertView;
    }
}
