package com.nortara.sya.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

/**
 * 消息聊天
 */

public class MessageChatAdapter extends BaseAdapter {

    /**
     * Lists chat conversations. Each row shows the avatar, the name, the latest message and an
     * unread marker.
     */
    Context context;
    List<Conversation> list;
    /**
     * 数据源
     */
    public MessageChatAdapter(Context context, List<Conversation> list)
    {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        if(list == null)
        {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(final int position) {
        if(list == null)
        {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.message_chat_item, null);
        }

        final RoundedImageView messageChatLogo = (RoundedImageView) ViewHolder.get(convertView,R.id.message_chat_logo); //头像
        // The cast assumes each conversation targets a single user. Any other target type throws
        // ClassCastException here.
        UserInfo userInfo = (UserInfo)list.get(position).getTargetInfo();
        TextView messageChatName = (TextView)ViewHolder.get(convertView,R.id.message_chat_name);  //用户名
        if (userInfo != null){
            // The avatar arrives through a callback and is set on the view captured at bind time.
            // A null bitmap leaves the current image as it is.
            userInfo.getBigAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int i, String s, Bitmap bitmap) {
                    if(bitmap != null){
                        messageChatLogo.setImageBitmap(bitmap);
                    }
                }
            });
            // The nickname is used when present. Otherwise, and when there is no user info, the
            // conversation title is shown.
            if (userInfo.getNickname() == null){
                messageChatName.setText(""+list.get(position).getTitle());
            }else{
                messageChatName.setText(""+userInfo.getNickname());
            }
        }else {
            messageChatName.setText(""+list.get(position).getTitle());
        }

        ImageView messageChatNew = (ImageView)ViewHolder.get(convertView, R.id.message_chat_new); //是否有新信息显示
        // Any unread count above zero switches to the "new messages" icon.
        if (list.get(position).getUnReadMsgCnt() > 0){
            messageChatNew.setImageResource(R.drawable.customer_service_yes);
        }else{
            messageChatNew.setImageResource(R.drawable.customer_service);
        }
        TextView messageChatConent = (TextView)ViewHolder.get(convertView,R.id.message_chat_content);  //聊天内容
        messageChatConent.setText(""+list.get(position).getLatestMessage().getContent());

        ImageView messageChatYes = (ImageView)ViewHolder.get(convertView,R.id.message_chat_yes);   //是否在服务对话中
        // Both service-state icons stay hidden on every bind.
        messageChatYes.setVisibility(View.GONE);

        ImageView messageChatNo = (ImageView)ViewHolder.get(convertView,R.id.message_chat_no); //是否终止服务
        messageChatNo.setVisibility(View.GONE);

        return convertView;
    }
}
