/*
 * Shows a loading spinner from the moment a new data source is set until the first video frame is
 * rendered, playback stops, or an error arrives. The constructor flag decides whether the text
 * label under the spinner is shown.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.melnolia.jsb.R;

/**
 * 加载中: 换了资源时出现, 画面出来或出错时消失
 */
public class LoadingCover extends BaseCover {
    /**
     * Fixed at construction time and read only when the view is inflated.
     */
    private final boolean showText;

    /** index 1 为主画面 (带文字), 其它 (如 2 摄像头小画面) 只转圈 */
    public LoadingCover(Context context, int index) {
        // Maps the screen index to the text flag. For example, index 1 gives true (text shown) and
        // index 2 gives false (spinner only).
        this(context, index == 1);
    }

    public LoadingCover(Context context, boolean showText) {
        super(context);
        this.showText = showText;
    }

    @Override
    public View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.layout_loading_cover, null);
        // The label's visibility is set once, so changing the flag later has no effect on a view
        // that already exists.
        view.findViewById(R.id.tv_loading).setVisibility(showText ? View.VISIBLE : View.GONE);
        // Hidden until the first data source event.
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                // Appears for every new source, including when the same cover is reused for the
                // next video.
                setCoverVisibility(View.VISIBLE);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
            // Stop also hides it, so the spinner does not stay up if playback is stopped before
            // any frame renders.
            case OnPlayerEventListener.PLAYER_EVENT_ON_STOP:
                setCoverVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Any error hides the spinner so it does not show together with the error overlay.
        setCoverVisibility(View.GONE);
    }

    @Override
    public int getCoverLevel() {
        // Medium level 1 keeps it below the high-level error cover.
        return levelMedium(1);
    }
}
