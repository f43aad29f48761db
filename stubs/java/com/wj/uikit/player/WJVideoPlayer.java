// Stand-in for the camera UI kit's live player: keeps the URL it is given and whether it plays, in a plain
// view added to the container; decodes nothing.
package com.wj.uikit.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wj.uikit.player.cover.WJControlCover;
import com.wj.uikit.player.event.WJReconnectEvent;

public class WJVideoPlayer {
    private final Context context;
    private FrameLayout view;
    private WJControlCover cover;
    private String url;
    private boolean playing;
    private int volume = 100;

    public WJVideoPlayer(Context context) {
        this.context = context;
    }

    public void init() {
        view = new FrameLayout(context);
        cover = new WJControlCover(context);
        view.addView(cover.getView());
    }

    public void attachContainer(ViewGroup container) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WJControlCover getWjControlCover() {
        return cover;
    }

    public void setData(String url) {
        this.url = url;
    }

    public String getData() {
        return url;
    }

    public void play(boolean force) {
        playing = url != null && !url.isEmpty();
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(int left, int right) {
        volume = left;
    }

    public void registerReconnect(WJReconnectEvent event) {
    }

    public void destroy() {
        playing = false;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
