/*
 * Sits between CursorCountCallback and ConversationUpdateCallback in obtainConversation's chain,
 * turning the previous Integer count into a Boolean that is true for any count above zero: 2 gives
 * true, 0 gives false.
 */
package cn.zensaro.biz.conversation;

import cn.zensaro.log.Logger2;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;

final class PositiveCountCallback implements Continuation {

    @Override
    public final Object then(Task task) throws Exception {

        Logger2.debug(strings[1], strings[0] + (((Integer) task.getResult()) > 0));
        return ((Integer) task.getResult()) > 0;
    }

    private static final String[] strings;

    // 解码字符串表
    static {
        // Decoded in the same way as ConversationDao's table, but with the key 26, 77, 119, 98,
        // 106.
        String[] encoded = {"", ""};
        String[] result = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do {
                int position = index % 5;
                chars[index] = (char) (chars[index] ^ (position == 0 ? 26 : position == 1 ? 77
                        : position == 2 ? 119 : position == 3 ? 98 : 106));
                index++;
            } while (index < chars.length);
            result[n] = new String(chars).intern();
        }
        strings = result;
    }

}
