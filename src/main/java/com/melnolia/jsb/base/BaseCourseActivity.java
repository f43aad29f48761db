/*
 * Base for courseware viewing pages, holding the current courseware, study timing and player state
 * that subclasses fill in. PlayerEventListener posts message 535 to mHandler when playback
 * completes. mHandler runs on the main thread and passes only msg.what to sHandleMessage, which
 * subclasses override. Every non-abstract hook here is empty or only logs, so subclasses supply
 * the play range, server time and any real behaviour.
 */
package com.melnolia.jsb.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.entity.CourseWareInfoEntity;

import java.util.List;

import okhttp3.WebSocket;

/**
 * 课件观看页的基类: 当前课件、学习计时、播放器事件和消息处理。
 * 子类给出播放位置 (秒) 和服务器时间; 定时消息交给 sHandleMessage。
 */
public abstract class BaseCourseActivity extends BaseEyeActivity implements View.OnClickListener {
    protected CourseWareInfoEntity mCourseDetailEntity;
    protected int cwid;
    protected int lastPlayTimes;
    protected LiveHelper liveHelper;
    protected long startPlayTimeMillis;
    protected int studyTime;
    /** 本应用的用户都是老师: 老师看课件不记学习记录、不发问卷 */
    protected boolean isTeacher = true;
    protected boolean isShowStudyWarn;
    /** 投屏设备对话框 */
    protected Dialog diviceDialog;
    /** 课堂长连接; 文档、音视频课件不连 (见 contectLink) */
    protected WebSocket mWebSocket;

    /**
     * Bound to the main looper, so sHandleMessage runs on the UI thread even when a player
     * callback sends from elsewhere.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the message code is passed on; arg1, arg2 and obj are dropped, so senders must
            // encode everything in what.
            sHandleMessage(msg.what);
        }
    };

    protected abstract int getplayStart();

    protected abstract int getplayEnd();

    public abstract long getServicetTimeStamp();

    public abstract long getCurrentTime();

    /** 课件页共有的视图; 文档、音视频页的视图都由子类自己找 */
    protected void initView() {
    }

    protected void sHandleMessage(int what) {
    }

    protected void onGetMessage(String messageType, Object jsonMessage) {
    }

    /** 作业记录: 由作业模块提供, 这里只记日志 */
    protected void getUserHomeworkList(int courseWareId) {
        LLog.w("getUserHomeworkList " + courseWareId);
    }

    /** 投屏: 投屏按钮在播放器上是隐藏的, 不找设备 */
    protected void initVideoMapping(Activity activity) {
    }

    protected void searchDevices() {
    }

    /** 学生的学习记录和问卷; 老师不记 */
    protected void studyNew() {
    }

    protected void getFeedbackQuestionnaire() {
    }

    /** 答题图片的压缩上传, 只在课堂里用 */
    protected void compressWithLs(List<String> paths) {
    }

    /** 课堂长连接: 由直播课堂提供; 这里的课件不连 */
    protected void contectLink() {
        LLog.w("contectLink: no class link for courseware " + cwid);
    }

    /**
     * 播放器事件: 播放完时 (record 为 true) 发 535, 由子类记学习时长
     */
    public class PlayerEventListener implements OnPlayerEventListener {
        private final boolean record;

        public PlayerEventListener(boolean record) {
            this.record = record;
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            // Every event other than completion is ignored, and completion is ignored too when
            // record is false.
            if (eventCode == PLAYER_EVENT_ON_PLAY_COMPLETE && record) {
                mHandler.sendEmptyMessage(535);
            }
        }
    }
}
