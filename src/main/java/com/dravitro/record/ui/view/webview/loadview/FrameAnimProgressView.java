/*
 * Full-screen white overlay that plays a looping frame animation while a page loads and hides
 * itself after loading ends. The images come from the web_loading_anim array resource.
 * startProgress and endProgress toggle isStartAnim, and the delayed hide checks that flag so a
 * quick reload keeps the overlay up.
 */
package com.dravitro.record.ui.view.webview.loadview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.utils.FrameAnimation;
import com.dravitro.record.ui.view.webview.Interface.IWebProgressView;

class FrameAnimProgressView extends FrameLayout implements IWebProgressView {
    private FrameAnimation mFrameAnimation;
    /**
     * True between a start and the next end; read later by the delayed hide task to tell whether a
     * new load began.
     */
    private boolean isStartAnim = false;

    public void setAnimationListener(FrameAnimation.AnimationListener listener) {
        mFrameAnimation.setAnimationListener(listener);
    }


    public FrameAnimProgressView(@NonNull Context context) {
        this(context, null);
    }

    public FrameAnimProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAnimProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        LayoutInflater.from(context).inflate(R.layout.frame_anim_progress, this, true);
        ImageView view = findViewById(R.id.iv_anim_view);
        // The image view comes from the inflated frame_anim_progress layout, so that layout must
        // contain iv_anim_view or this lookup returns null.
        mFrameAnimation = new FrameAnimation(view, getAnimRes(), 100, true);
    }


    private void startAnim() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        // Guards against restarting the animation on every progress update, since startProgress is
        // called once for each rising value.
        if (!isStartAnim) {
            mFrameAnimation.restartAnimation();
            isStartAnim = true;
        }
    }

    private void stopAnim() {
        // The overlay stays visible for 500 more before it is paused and hidden, unless a new load
        // has started it again by then.
        SportApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isStartAnim) {
                    return;
                }
                if (!mFrameAnimation.isPause()) {
                    mFrameAnimation.pauseAnimation();
                }
                setVisibility(GONE);
            }
        }, 500);
        // Cleared right after posting, so a startAnim within the delay sets it back to true. For
        // example, an end followed by a start 200 later makes the hide task return early and the
        // overlay stays.
        isStartAnim = false;
    }

    private int[] getAnimRes() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.web_loading_anim);
        int size = typedArray.length();
        int[] res = new int[size];
        for (int i = 0; i < size; i++) {
            // Entries that are not resource references become -1.
            res[i] = typedArray.getResourceId(i, -1);
        }
        // The TypedArray must be recycled once its ids are copied out.
        typedArray.recycle();
        return res;
    }

    @Override
    public void startProgress(int progress) {
        startAnim();
    }

    @Override
    public void endProgress() {
        stopAnim();
    }

    @Override
    public int getProgressViewType() {
        return WebProgressFactory.PROGRESS_TYPE_FRAME_ANIMATION;
    }

    @Override
    public int getProgressViewId() {
        return getId();
    }

    @Override
    public View getLoadProgressView(@NonNull Context context) {
        return this;
    }
}
