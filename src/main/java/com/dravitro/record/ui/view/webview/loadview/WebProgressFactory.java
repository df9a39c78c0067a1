/*
 * Builds IWebProgressView instances by type constant, giving each view its resource id and layout
 * params. Number bars get a 0–100 range and a 3dp height. Frame and composite views fill their
 * parent. Any unknown type yields the no-op EmptyProgressView.
 */
package com.dravitro.record.ui.view.webview.loadview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dravitro.record.R;
import com.dravitro.record.commmon.utils.UIHelper;
import com.dravitro.record.ui.view.webview.Interface.IWebProgressView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class WebProgressFactory {
    /**
     * 数字动画
     */
    public static final int PROGRESS_TYPE_NUMBER_ANIMATION = 1;
    /**
     * 帧动画
     */
    public static final int PROGRESS_TYPE_FRAME_ANIMATION = 2;
    /**
     * 数字动画-帧动画
     */
    public static final int PROGRESS_TYPE_NUM_FRAME_ANIMATION = 3;

    /**
     * 空数字动画
     */
    public static final int PROGRESS_TYPE_EMPTY = -1;

    /**
     * Source-retained, so the annotation only lets lint check arguments and leaves nothing at
     * runtime.
     */
    @IntDef({
            PROGRESS_TYPE_EMPTY,
            PROGRESS_TYPE_NUMBER_ANIMATION,
            PROGRESS_TYPE_FRAME_ANIMATION,
            PROGRESS_TYPE_NUM_FRAME_ANIMATION
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProgressType {

    }

    /**
     * 获取进度条动画
     *
     * @param type    类型 数字动画、 帧动画、 数字加帧动画
     */
    public static IWebProgressView get(@ProgressType int type, @NonNull Context context) {
        // For example, type 2 gives a FrameAnimProgressView with id frame_progress_id, and type 3
        // gives a NumFrameProgressView, which builds its own frame and number children.
        switch (type) {
            case PROGRESS_TYPE_NUMBER_ANIMATION:
                return createNumberProgressView(context);
            case PROGRESS_TYPE_FRAME_ANIMATION:
                return createFrameProgressView(context);
            case PROGRESS_TYPE_NUM_FRAME_ANIMATION:
                return createNumFrameProgressView(context);
            // Any value other than 1, 2 or 3, including PROGRESS_TYPE_EMPTY (-1), lands here.
            default:
                return new EmptyProgressView();
        }
    }


    @NonNull
    private static IWebProgressView createNumFrameProgressView(@NonNull Context context) {
        NumFrameProgressView frameProgressView = new NumFrameProgressView(context);
        // Fills the parent, so the composite covers the whole area it is added to.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameProgressView.setId(R.id.num_frame_progress_id);
        frameProgressView.setLayoutParams(lp);
        return frameProgressView;
    }

    @NonNull
    private static IWebProgressView createFrameProgressView(@NonNull Context context) {
        FrameAnimProgressView frameProgressView = new FrameAnimProgressView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameProgressView.setLayoutParams(lp);
        frameProgressView.setId(R.id.frame_progress_id);
        return frameProgressView;
    }

    @NonNull
    private static IWebProgressView createNumberProgressView(@NonNull Context context) {
        // The 0–100 range matches the percentages WebView progress reports. The unreached part is
        // transparent, and text is turned off with size 0, so only the reached bar shows.
        NumberProgressBar numberProgress = NumberProgressBar.builder()
                .setContext(context)
                .setProgressMin(0)
                .setProgressMax(100)
                .setDefaultUnreachedColor(Color.TRANSPARENT)
                .setDefaultReachedColor(ContextCompat.getColor(context, R.color.unreached_color))
                .setDrawProgressText(false)
                .setDefaultReachedBarHeight(UIHelper.dp2px(context, 3))
                .setDefaultUnreachedBarHeight(UIHelper.dp2px(context, 3))
                .setDefaultTextSize(0)
                .build();
        // The layout height matches the 3dp bar height, so the view is no taller than the bar it
        // draws.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dp2px(context, 3));
        numberProgress.setLayoutParams(lp);
        numberProgress.setId(R.id.number_progress_id);
        return numberProgress;
    }


}
