// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.receiver;

import com.kk.taurus.playerbase.assist.RelationAssist;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The covers of one player, by key, and their shared values. */
public class ReceiverGroup implements IReceiverGroup {
    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;
    RelationAssist owner;

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue != null ? groupValue : new GroupValue();
    }

    /** Binds the cover (its view is made now); a group already on a player shows it at once. */
    public void addReceiver(String key, BaseCover receiver) {
        removeReceiver(key);
        receiver.key = key;
        receiver.group = this;
        receivers.put(key, receiver);
        receiver.getView();
        receiver.onReceiverBind();
        if (owner != null) {
            owner.getSuperContainer().addCover(receiver);
        }
    }

    public void removeReceiver(String key) {
        BaseCover old = receivers.remove(key);
        if (old != null) {
            if (owner != null) {
                owner.getSuperContainer().removeView(old.getView());
            }
            old.onReceiverUnBind();
            old.group = null;
        }
    }

    public List<BaseCover> receivers() {
        return new ArrayList<>(receivers.values());
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }

    /** The player the group's covers are on. */
    public RelationAssist getOwner() {
        return owner;
    }

    public void setOwner(RelationAssist owner) {
        this.owner = owner;
    }
}
