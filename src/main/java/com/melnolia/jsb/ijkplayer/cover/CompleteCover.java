/*
 * Replay cover that stays hidden until playback finishes, then shows itself and writes
 * "complete_show" true into the group values; ControllerCover reacts by hiding its bars. Its
 * button asks the player to replay, and a new data source or a start hides it again.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.melnolia.jsb.R;

/**
 * 播放完时盖上 "重播"; 点它从头再播
 */
public class CompleteCover extends BaseCover {

    public CompleteCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.layout_complete_cover, null);
        view.findViewById(R.id.tv_replay).setOnClickListener(v -> requestReplay(null));
        // Starts hidden so it appears only after PLAY_COMPLETE.
        view.setVisibility(View.GONE);
        return view;
    }

    private void setPlayCompleteState(boolean show) {
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
        getGroupValue().putBoolean("complete_show", show);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE: // 播放完
                setPlayCompleteState(true);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET: // 换了资源
            case OnPlayerEventListener.PLAYER_EVENT_ON_START: // 开始播放
                // The visibility check writes "complete_show" false only when the cover was
                // showing, not on every start.
                if (getView().getVisibility() == View.VISIBLE) {
                    setPlayCompleteState(false);
                }
                break;
        }
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(20);
    }
}
