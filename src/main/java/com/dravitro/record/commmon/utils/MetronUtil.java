/*
 * Plays a metronome click at a fixed interval using RxJava in place of a sleep loop. playMetron
 * stores speed and, when not already playing, starts a single-thread executor that only runs play.
 * play subscribes to Observable.interval with the beat length and keeps the Disposable. Each
 * emission plays the SoundPool click while isPlaying is set. stopMetron shuts down the executor,
 * disposes the subscription and clears the flag, so the next playMetron subscribes afresh.
 */
package com.dravitro.record.commmon.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.dravitro.record.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MetronUtil {
    private static MetronUtil mInstance; //当前类的引用
    private Context mContext;
    private ExecutorService mExecutors;
    private Disposable mDisposable;

    private SoundPool mSoundPool;
    private static final int MAX_STREAMS = 5;
    private static final int streamType =  AudioManager.STREAM_MUSIC;
    private float volume = 1.0f;
    private boolean isPlaying = false;

    //播放的编号，因为这里只需要播放第一个音频文件，所以赋值为0
    HashMap<Integer,Integer> musicId = new HashMap<>();

    private int deno = 4; // 分母
    private int molecule = 1;// 分子
    private int speed; // 节拍
    private AudioManager mAudioManager;
    /**
     * 私有构造函数，通过 getInstance 获取单例
     *
     * @param context 上下文对象
     */
    private MetronUtil(Context context) {
        mContext = context;

        init();
    }

    public static MetronUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MetronUtil.class) {
                if (mInstance == null) {
                    // Keeps the application context, so the singleton does not hold on to the
                    // caller's context.
                    mInstance = new MetronUtil(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private void init(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();

        }else{
            mSoundPool = new SoundPool(MAX_STREAMS,streamType, 1);
        }

        // The sample id returned by load is kept under key 0 for each tick to play.
        musicId.put(0, mSoundPool.load(mContext, R.raw.metronome2,1));
    }

    public void playMetron(final int speed){
        this.speed = speed;

        // While playing, a new speed is stored, but the running interval keeps the beat length it
        // was created with.
        if(!isPlaying){
            isPlaying = true;
            mExecutors  = Executors.newSingleThreadExecutor();
            mExecutors.execute(playTask);
        }

    }

    ///停止播放
    public void stopMetron(){
        if(mExecutors!=null){
            mExecutors.shutdown();
        }
        // Setting the Disposable to null lets play make a fresh subscription on the next start.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        isPlaying = false;

    }

    Runnable playTask = new Runnable() {
        @Override
        public void run() {
            play();
        }
    };

    //按节拍间隔定时播放节拍音
    private void play(){

            // Deno 4 and speed 60 give 60000/60/1 = 1000 ms between clicks; speed 0 or a deno
            // below 4 would divide by zero.
            final int beat = 60000 / speed/(deno/4);

        // The null check stops a second subscription from stacking on a live one; interval emits
        // first after one beat, then once per beat, on RxJava's computation scheduler.
        if(mDisposable == null){
            mDisposable = Observable.interval(beat,TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Drops ticks that arrive after the flag is cleared but before dispose
                            // runs.
                            if(!isPlaying){
                                return;
                            }
                            LogUtils.i("MetronUtil", "播放");
                            mSoundPool.play(musicId.get(0), 1, 1, 1, 0, 1.0f);
                        }
                    });
        }
    }
}
