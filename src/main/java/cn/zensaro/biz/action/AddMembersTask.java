/*
 * Asks the server to add a list of member ids to one group, and reports every outcome through the
 * inherited fail method. buildRequest packs the stored group id and member list into an AddMembers
 * protobuf inside a Packet. start, handleResponse and abort each end the action with a single fail
 * call, carrying either a fixed code or the server's own code and message.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.protocol.proto.member.AddMembers;
import cn.zensaro.support.google.gson.annotations.Expose;

import java.util.List;

public final class AddMembersTask extends BaseAction {

    @Expose
    private long groupId;

    @Expose
    private List<Long> members;

    public AddMembersTask(long groupId, List<Long> members, long actionId, long sequence) {
        // Command number 130 is given here, and the same number is used again for the Packet in
        // buildRequest.
        super(130, sequence, actionId);
        this.groupId = groupId;
        this.members = members;
    }

    @Override
    final Packet buildRequest(long actionId, String appKey) {
        AddMembers request = AddMembers.newBuilder().setGroupId(groupId).addAllMembers(members).build();

        return new Packet(130, 1, actionId, appKey, request);
    }

    @Override
    public final void start() {
        fail(871201, strings, new Object[0]);

    }

    @Override
    public final void handleResponse(Packet pkt) {

        // No cache is touched on success: the server's code and UTF-8 message go to fail
        // unchanged, whatever the code is.
        fail(pkt.response.getCode(), pkt.response.getMessage().toStringUtf8(), new Object[0]);
    }

    @Override
    public final void abort(String appKey) {
        fail(871300, appKey, new Object[0]);
    }

    private static final String strings;

    // Decodes the obfuscated message text.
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
                    chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 15 : 70 : 37 : 52 : 127));
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        strings = new String(chars).intern();
    }
}
