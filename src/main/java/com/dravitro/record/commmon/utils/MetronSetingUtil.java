/*
 * Plays a metronome click on a loop. getInstance builds one shared instance that loads the click
 * into a SoundPool, setMetronSpeed starts a single-thread executor running play, and stopMetron
 * ends it. play sleeps one beat between clicks, computed from speed and deno, and re-reads
 * isPlaying after each sleep. Calling setMetronSpeed while playing only changes speed, which the
 * loop uses from its next beat.
 */
package com.dravitro.record.commmon.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.dravitro.record.R;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MetronSetingUtil {
    private static MetronSetingUtil mInstance; //当前类的引用
    private Context mContext;
    private ExecutorService mExecutors;

    private SoundPool mSoundPool;
    private static final int MAX_STREAMS = 5;
    private static final int streamType =  AudioManager.STREAM_MUSIC;
    private float volume = 1.0f;
    /**
     * Volatile so the playback thread sees the write from stopMetron without locking.
     */
    private volatile boolean isPlaying = false;

    //播放的编号，因为这里只需要播放第一个音频文件，所以赋值为0
    HashMap<Integer,Integer> musicId = new HashMap<>();

    private int deno = 4; // 分母
    private int molecule = 1;// 分子
    private int speed; // 节拍
    int index = -1;//为0时播放节拍音
    /**
     * 私有构造函数，通过 getInstance 获取单例
     *
     * @param context 上下文对象
     */
    private MetronSetingUtil(Context context) {
        mContext = context;

        init();
    }

    public static MetronSetingUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MetronSetingUtil.class) {
                if (mInstance == null) {
                    // Keeps the application context, so the singleton does not hold on to the
                    // caller's context.
                    mInstance = new MetronSetingUtil(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private void init(){
        // API 21 and later use the builder; older releases use the stream-type constructor.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();

        }else{
            mSoundPool = new SoundPool(MAX_STREAMS,streamType, 1);
        }


        // load returns a sample id at once while decoding goes on in the background; play looks it
        // up under key 0.
        musicId.put(0, mSoundPool.load(mContext, R.raw.metronome2,1));

    }

    public void setMetronSpeed(final int speed){
        this.speed = speed;
        // Only the first call after a stop starts a thread; setting index to 0 turns the click on.
        if(!isPlaying){
            isPlaying = true;
            index = 0;
            mExecutors  = Executors.newSingleThreadExecutor();
            mExecutors.execute(playTask);
        }

    }

    ///停止播放
    public void stopMetron(){
        if(mExecutors!=null&&playTask!=null){
            // shutdownNow interrupts the play loop while it sleeps, which makes it return.
            mExecutors.shutdownNow();
        }
        isPlaying = false;
        index = -1;

    }

    Runnable playTask = new Runnable() {
        @Override
        public void run() {
            play();
        }
    };

    //循环播放节拍音，直到停止播放
    private void play(){

        // Sounds only while index is 0, then sleeps one beat, and exits after isPlaying turns
        // false or stopMetron interrupts it.
        do {
            if(index ==0){
                mSoundPool.play(musicId.get(0), 1, 1, 1, 0, 1.0f);
            }

            try {
                //根据分母计算节拍间隔
                final int beat = 60000 / speed/(deno/4);
                Thread.sleep(beat);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // stopMetron interrupts the sleep: this loop ends, so a quick restart plays alone.
                return;
            }
        } while (isPlaying);
    }
}
