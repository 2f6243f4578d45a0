/*
 * Finishes the asynchronous write started in obtainConversation. Given whether a matching row
 * exists, it either updates the table with the prepared values or inserts them and hands off to
 * ConversationInsertCallback, returning a Task that continueWithTask follows.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;

import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;

final class ConversationUpdateCallback implements Continuation {

    final Conversation2 conversation;
    final ContentValues values;

    ConversationUpdateCallback(ContentValues values, Conversation2 conversation) {
        this.values = values;
        this.conversation = conversation;
    }

    @Override
    public final Object then(Task task) throws Exception {

        // True, as produced by PositiveCountCallback, means a matching row exists.
        Boolean updated = (Boolean) task.getResult();
        if (updated) {
            return ConversationStore.updateAsync(strings[0], values, strings[1], new String[]{});
        }
        // The callback itself is passed on, so ConversationInsertCallback can reach the values and
        // the conversation.
        return ConversationStore.insertAsync(strings[0], values).continueWith(new ConversationInsertCallback(this));
    }

    private static final String[] strings;

    // 解码字符串表
    static {
        // Decoded in the same way as ConversationDao's table, but with the key 116, 100, 61, 31,
        // 30.
        String[] encoded = {"", ""};
        String[] result = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do {
                int position = index % 5;
                chars[index] = (char) (chars[index] ^ (position == 0 ? 116 : position == 1 ? 100
                        : position == 2 ? 61 : position == 3 ? 31 : 30));
                index++;
            } while (index < chars.length);
            result[n] = new String(chars).intern();
        }
        strings = result;
    }

}
