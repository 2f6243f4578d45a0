/*
 * Publishes a text announcement to a group and, when asked, also posts it into the group's
 * conversation as a chat message. buildRequest sends the group id and optional text.
 * handleResponse then runs on Task.call: it builds a GroupNotice from the reply's announce id and
 * creation time and saves it in GroupCache. It then either reports at once or first sends a
 * TextContent message whose JSON extra mirrors the notice. The six-entry strings table supplies
 * the start failure text at index 0 and the five JSON keys at indexes 1 to 5.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.chatroom.GroupNotice;
import cn.zensaro.biz.protocol.proto.group.PublishAnnouncement;
import cn.zensaro.broadcast.JsonUtils;
import cn.zensaro.common.task.Task;
import cn.zensaro.support.google.gson.JsonObject;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.concurrent.Callable;

public class SendAnnouncementTask extends BaseAction {
    /**
     * Index 0 holds the text used by start; indexes 1 to 5 hold the keys for group id, text,
     * announce id, sequence and creation time in the message extra.
     */
    static final String[] strings;
    private static final String className;
    @Expose
    long targetId;
    @Expose
    String text;
    /**
     * Not annotated with Expose, unlike targetId and text; it only selects the handleResponse
     * branch that also sends a chat message.
     */
    boolean sendAsMessage;

    // Decodes the obfuscated message text and JSON keys.
    static {
        String[] decoded = new String[6];
        String encoded = "";
        // stage starts at -1 and slot at 0. Each finished string is stored in decoded[slot] and
        // both values advance, so stage -1 fills slot 0, stage 0 fills slot 1, and so on, until
        // stage 4 fills slot 5 and leaves the outer loop.
        int stage = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index;
            int pending;
            if (length <= 1) {
                index = 0;
                pending = 1;
            } else {
                index = 0;
                pending = 0;
            }
            // pending selects the step. When it is set, one character is XORed and index moves
            // forward; when it is clear, index is compared with length to see whether the string
            // is complete. Strings longer than one character begin with the check, shorter ones
            // with a decode step.
            while (true) {
                if (pending != 0) {
                    int position = index;
                    while (true) {
                        char current = chars[index];
                        int keyIndex = position % 5;
                        chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 5 : 40 : 70 : 71 : 113));
                        position++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    index = position;
                    pending = 0;
                    continue;
                }
                if (length <= index) {
                    // The completed string is interned before being stored, and encoded is reset
                    // for the next slot.
                    String value = new String(chars).intern();
                    if (stage != 0) {
                        if (stage != 1) {
                            if (stage != 2) {
                                if (stage != 3) {
                                    if (stage != 4) {
                                        decoded[slot] = value;
                                        encoded = "";
                                        stage = 0;
                                        slot = 1;
                                        break;
                                    }
                                    decoded[slot] = value;
                                    break decode;
                                }
                                decoded[slot] = value;
                                encoded = "";
                                stage = 4;
                                slot = 5;
                                break;
                            }
                            decoded[slot] = value;
                            encoded = "";
                            stage = 3;
                            slot = 4;
                            break;
                        }
                        decoded[slot] = value;
                        encoded = "";
                        stage = 2;
                        slot = 3;
                        break;
                    }
                    decoded[slot] = value;
                    encoded = "";
                    stage = 1;
                    slot = 2;
                    break;
                }
                pending = 1;
            }
        }
        strings = decoded;
        className = SendAnnouncementTask.class.getSimpleName();
    }

    public SendAnnouncementTask(long targetId, String text, boolean sendAsMessage, long sequence, long actionId) {
        super(86, sequence, actionId);
        this.targetId = targetId;
        this.text = text;
        this.sendAsMessage = sendAsMessage;
    }

    @Override
    final Packet buildRequest(final long actionId, final String appKey) {
        PublishAnnouncement.Builder builder = PublishAnnouncement.newBuilder();
        builder.setGroupId(targetId);
        // A null text leaves the protobuf field unset instead of reaching copyFromUtf8.
        if (text != null) {
            builder.setText(ByteString.copyFromUtf8(text));
        }
        return new Packet(86, 1, actionId, appKey, builder.build());
    }

    @Override
    public final void start() {
        fail(871201, strings[0], new Object[0]);
    }

    @Override
    public final void handleResponse(final Packet pkt) {
        // No continueWith is chained here; the Callable itself calls fail on each path, and the
        // sent-message path does so from the send-complete callback.
        Task.call(new Callable() {
            private static final String string;

            // Decodes the obfuscated extra key.
            static {
                char[] chars = "".toCharArray();
                int length = chars.length;
                int index = 0;
                if (length <= 1 || length > index) {
                    do {
                        int position = index;
                        while (true) {
                            char current = chars[index];
                            int keyIndex = position % 5;
                            chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 27 : 77 : 127 : 105 : 9));
                            position++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = position;
                    } while (length > index);
                }
                string = new String(chars).intern();
            }

            @Override
            public final Object call() throws Exception {
                int retCode = pkt.response.getCode();
                String retMessage = pkt.response.getMessage().toStringUtf8();
                if (retCode == 0) {
                    // On success the response body is read as a PublishAnnouncement to get the
                    // server-assigned announce id and creation time; sequence comes from the task,
                    // not from the reply.
                    int msgId = ((PublishAnnouncement) pkt.getBody()).getAnnounceId();
                    long ctime = ((PublishAnnouncement) pkt.getBody()).getCtime();
                    GroupNotice group = new GroupNotice(targetId, msgId, text, sequence, ctime);
                    // The notice is cached before any message is sent, so the cache entry stays
                    // even when no chat message follows.
                    GroupCache.getInstance().saveGroup(group);
                    if (!sendAsMessage) {
                        fail(retCode, retMessage, group);
                    } else {

                        // A loaded conversation is preferred, and getGroupConversation is tried
                        // only when loading returns null. If both return null, the announcement is
                        // reported without sending a message.
                        Conversation conversation = ConversationManager.getInstance().loadGroupConversation(targetId);
                        if (conversation == null) {
                            conversation = ConversationManager.getInstance().getGroupConversation(targetId);
                        }

                        if (conversation == null) {
                            fail(retCode, retMessage, group);
                        } else {
                            TextContent content = new TextContent(text);
                            JsonObject json = new JsonObject();
                            // The JSON copies the notice's five fields under the keys in
                            // strings[1] to strings[5]. The whole object is stored as one string
                            // extra under the key decoded in this Callable's static block.
                            json.addProperty(strings[3], group.getAnnounceID());
                            json.addProperty(strings[2], group.getText());
                            json.addProperty(strings[4], group.getSequence());
                            json.addProperty(strings[5], group.getCtime());
                            json.addProperty(strings[1], group.getGroupID());
                            String gsonString = JsonUtils.toJson(json);
                            content.setStringExtra(string, gsonString);
                            final Message imMsg = conversation.createSendMessage(content);
                            if (imMsg != null) {
                                // The callback is attached before sendMessage, so it is in place
                                // when sending completes. It ignores responseCode and
                                // responseMessage and reports the announcement's server code,
                                // message and notice.
                                imMsg.setOnSendCompleteCallback(new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        SendAnnouncementTask.this.fail(retCode, retMessage, group);
                                    }
                                });
                                JMessageClient.sendMessage(imMsg);
                            } else {
                                SendAnnouncementTask.this.fail(retCode, retMessage, group);
                            }
                        }
                    }
                } else {
                    // A non-zero code reports the server message with no notice and leaves the
                    // cache unchanged.
                    fail(retCode, retMessage, new Object[0]);
                }

                return null;
            }
        });
    }

    @Override
    public final void abort(String appKey) {
        fail(871300, appKey, new Object[0]);
    }
}
