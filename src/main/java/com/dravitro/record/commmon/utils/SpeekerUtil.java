/*
 * Speaks running-distance announcements by chaining short MP3 clips from the app assets.
 * playMileSound(double,long) builds a '#'-separated token string for each newly reached whole
 * kilometre. It remembers announced kilometres and their elapsed times in SharedPreferences, maps
 * each token to a male or female asset path, loads the clips into a SoundPool and queues their
 * indices. After 500 ms a VoicePlaySchedule worker on a thread pool plays the queue in order,
 * waits out each clip's measured duration, then releases the pool. Each announcement first drops
 * the singleton, so the next getInstance builds a fresh pool while the current instance finishes
 * playing.
 */
package com.dravitro.record.commmon.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.dravitro.record.SportApp;
import com.dravitro.record.step.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SpeekerUtil {
    private static final int MAX_STREAMS = 20;   //最大声音音频数量
    /**
     * Maps a queue index, meaning a clip's position in the current announcement, to the sample id
     * that SoundPool.load returned for that clip.
     */
    private SparseIntArray musicId = new SparseIntArray(MAX_STREAMS);
    /**
     * Maps a queue index to the clip's duration in milliseconds, read from the file metadata.
     * SparseIntArray.get returns 0 for a missing index, which ends the post-play wait at once.
     */
    private SparseIntArray musicIdLength = new SparseIntArray(MAX_STREAMS);
    private SoundPool mSoundPool;
    private static SpeekerUtil mInstance;
    private long lastPlayStartTime = 0;

    private long lastAsyncPlayStartTime = 0;

    private int lastRawId;

    /**
     * Holds clip indices in play order. asyncPlaySound fills it and VoicePlaySchedule drains it,
     * both under the SpeekerUtil.class lock.
     */
    private volatile BlockingQueue<Integer> soundQueue = new LinkedBlockingQueue<Integer>();

    /**
     * Created on the first scheduled run and reused if this instance schedules another run.
     */
    private VoicePlaySchedule task;
    private SpeekerUtil() {

        init();
    }

    /**
     * Uses double-checked locking on SpeekerUtil.class. clearSoundList resets mInstance to null,
     * so the next call builds a new instance with its own SoundPool.
     */
    public static SpeekerUtil getInstance() {
            if (mInstance == null) {
                synchronized (SpeekerUtil.class) {
                    if (mInstance == null) {
                        mInstance = new SpeekerUtil();
                    }
                }
            }
            return mInstance;
    }


    public void init() {
        // SoundPool.Builder exists from API 21; older devices use the legacy constructor on the
        // music stream. Both allow 20 simultaneous streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();
        } else {
            mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 1);
        }
    }

    /**
     * Returns an empty map when nothing is stored under has_speek; otherwise the stored JSON is
     * parsed with Gson. Keys are whole kilometres, and values are the elapsed seconds at that
     * kilometre as decimal strings.
     */
    public static HashMap<Integer,String> getHashMapData() {
        HashMap<Integer, String> datas = new HashMap<>();
        SharedPreferencesUtils sharedPreferencesUtils1 = SharedPreferencesUtils.getInstance(
                SportApp.app);
        String datasJson = (String) sharedPreferencesUtils1.getParam("has_speek", "");

        Type type = new TypeToken<Map<Integer, String>>() {
        }.getType();
        if (TextUtils.isEmpty(datasJson)) {
            return datas;
        }
        Map<Integer, String> retMap = new Gson().fromJson(datasJson, type);
        return (HashMap<Integer, String>)retMap;
    }

    /**
     * Overwrites the whole stored map as JSON. A failure is only printed, so the kilometre is not
     * recorded and can be announced again.
     */
    public static void putHashMapData(HashMap<Integer, String> map) {
        SharedPreferencesUtils sharedPreferencesUtils1 = SharedPreferencesUtils.getInstance(
                SportApp.app);
        try {
            sharedPreferencesUtils1.setParam("has_speek",new Gson().toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * mile is truncated to whole kilometres, so 3.7 gives 3. Kilometre 0, or one already in the
     * stored map, gives an empty string. Example: time 1000 with kilometre 2 stored at 640 yields
     * tokens for 3 km, 16 min 40 s, and a last kilometre of 6 min, then saves 3 with 1000.
     */
    private String getContent(double mile, long time) {
        int roundMile =(int)mile;
        HashMap<Integer, String> hashMapData = getHashMapData();
        if (roundMile != 0 && !hashMapData.containsKey(roundMile)) {
            String timeStr = getTimeStr(time);
            String mileStr;
            // Kilometre 2 uses the token 2两 instead of 2, so a different clip file is played;
            // getTimeStr does the same for hours, minutes and seconds.
            if (roundMile == 2) {
                mileStr = "2两";
            }else {
                mileStr = String.valueOf(roundMile);
            }
            //得到上一公里时间
            String lastValue = "";
            if (roundMile > 1) {
                String lastTime = hashMapData.get(roundMile - 1);
                if (!TextUtils.isEmpty(lastTime)) {
                    // The last kilometre's split is this elapsed time minus the one stored for the
                    // previous kilometre, so it is added only when that kilometre was recorded.
                    long lt = time - Long.parseLong(lastTime);
                    lastValue = "#最近1公里#用时#"+getTimeStr(lt);
                }
            }
            String content = "你已经跑了#"+mileStr+"#公里#用时#"+timeStr+lastValue;
            // Recorded before returning, so a repeat call for the same kilometre returns an empty
            // string.
            hashMapData.put(roundMile,time+"");
            putHashMapData(hashMapData);
            return content;
        }else {
            return "";
        }
    }

    /**
     * Turns seconds into '#'-separated unit tokens, dropping zero hours, zero seconds, and zero
     * minutes when there are no hours. Examples: 3725 (1 h, 2 min, 5 s) gives 1#时#2两#分#5#秒, and 45
     * gives 45#秒. 3605 gives 1#时#0#5#秒, where the lone 0 token stands for the empty minutes and
     * carries no unit.
     */
    private String getTimeStr(long second) {
        //得到小时
        String hour = second/3600+"";
        if (second/3600 > 9) {
            hour = second/3600+"";
        }else {
            hour = ""+second/3600;
        }
        long sec = second%3600;
        //得到分钟
        String min = sec/60+"";
        if (sec/60 > 9) {
            min = sec/60+"";
        }else {
            min = ""+sec/60;
        }

        String seconds = sec%60+"";
        //得到秒
        if (sec%60 > 9) {
            seconds = sec%60+"";
        }else {
            seconds = ""+sec%60;
        }
        if (hour.equals("0")) {
            hour = "";
        } else if (hour.equals("2")) {
            hour = "2两#时#";
        } else {
            hour = hour+"#时#";
        }

        if (hour.equals("")&&min.equals("0")) {
            min = "";
        } else if (min.equals("0")) {
            min = "0#";
        }else if (min.equals("2")) {
            min = "2两#分#";
        }else {
            min = min+"#分#";
        }

        if (seconds.equals("0")) {
            seconds = "";
        }else if (seconds.equals("2")) {
            seconds = "2两#秒";
        }else {
            seconds = seconds+"#秒";
        }

        return hour+min+seconds;
    }

    /**
     * Only the static reference is dropped; this instance keeps its pool, queue and maps for the
     * current announcement.
     */
    public void playMileSound(double mile, long time) {
        //每次有新的公里数来的话就重置实例
        clearSoundList();
        String text = getContent(mile, time);
        List<String> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        LogUtils.i("SpeekerUtil", "播放内容="+text);

       SharedPreferencesUtils sharedPreferencesUtils1 = SharedPreferencesUtils.getInstance(
               SportApp.app);
       boolean mMaleGender = (boolean)sharedPreferencesUtils1.getParam("male_voice", false);

       String folderName;
        if (mMaleGender) {
            folderName = "male";
        }else {
            folderName = "female";
        }

       // 开始拼接需要播放的音频
       String names[] = text.split("#");
       for (int i=0;i<names.length;i++) {
           String fileName = names[i];
           if (TextUtils.isEmpty(fileName)) {
               continue;
           }
           arrayList.add(folderName+"/"+fileName+".mp3");
       }
       LogUtils.i("SpeekerUtil", "播放文件="+arrayList.toString());

        try {
            for (int i=0;i<arrayList.size();i++) {
                String fileName = arrayList.get(i);
                // An IOException for a missing clip stops the loop, and the worker below is never
                // scheduled; indices already queued stay in the queue.
                AssetFileDescriptor afd = SportApp.app.getAssets().openFd(fileName);
                musicId.put(i,mSoundPool.load(afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength(), 1));
                // The duration from the metadata is in milliseconds and sets how long the worker
                // waits after playing this clip.
                String ringDuring = getRingDuring(afd);
                int duration = Integer.parseInt(ringDuring);
                musicIdLength.put(i,duration);
                // Only queues the index; nothing plays until the worker starts.
                asyncPlaySound(i);
            }

            // SoundPool.load works asynchronously, so the 500 ms delay gives the loads time before
            // the first play call. The worker runs on a pool thread because it blocks for the
            // whole announcement.
            SportApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (task == null) {
                        task = new VoicePlaySchedule();
                    }
                    ThreadPoolHelp.Builder.cached().builder().execute(task);
                }
            },500);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the duration in milliseconds as a string, or null when the metadata cannot be read
     * because the exception is swallowed. afd is closed afterwards, so it must already be loaded
     * into the SoundPool before this call.
     */
    public String getRingDuring(AssetFileDescriptor afd){

        String duration = null;



        MediaMetadataRetriever retriever = new MediaMetadataRetriever();


        try {


            if (afd != null) {

                retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            }

            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        } catch (Exception ex) {



        } finally {

            try {
                retriever.release();
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        LogUtils.e("SpeekerUtil", "duration "+duration);

        return duration;

    }

    /**
     * Clears only the static reference; this object and any pending worker stay alive until
     * playback ends.
     */
    private void clearSoundList() {
        mInstance = null;
    }

    /**
     * Locks and notifies on SpeekerUtil.class, the monitor the worker waits on. The worker holds
     * that lock while playing, so a call from another thread blocks until the worker waits or
     * returns.
     */
    public void asyncPlaySound(int soundId) {
        synchronized (SpeekerUtil.class) {
            soundQueue.add(soundId);
            SpeekerUtil.class.notify();
        }
    }

    /**
     * Plays one clip and spins on the calling thread until its duration has passed, so the caller
     * is blocked for the clip's length.
     */
    public void playMileSound(int index) {
        lastPlayStartTime = System.currentTimeMillis();
        mSoundPool.play(musicId.get(index), 1, 1, 0, 0, 1);
        while (true) {
            if (!(System.currentTimeMillis() > lastPlayStartTime + musicIdLength.get(index))) {
                continue;
            } else {
                break;
            }
        }
    }

    /**
     * Holds the class lock for its whole run and gives it up only inside wait().
     */
    private class VoicePlaySchedule implements Runnable {

        @Override
        public void run() {

            synchronized (SpeekerUtil.class) {
                while (true) {
                    // 队列中有音频，依次播放
                    if (soundQueue.size() > 0) {
                        try {
                            // take() does not block here, because the size was just checked under
                            // the lock that every producer uses.
                            lastRawId = soundQueue.take();
                            lastAsyncPlayStartTime = System.currentTimeMillis();

                            mSoundPool.play(musicId.get(lastRawId), 1, 1, 0, 0, 1);
                            while (true) {
                                // Spinning for the clip's duration makes clips play back to back
                                // without overlapping. A duration of 0 moves on immediately.
                                if (!(System.currentTimeMillis() > lastAsyncPlayStartTime + musicIdLength.get(
                                        lastRawId))) {
                                    continue;
                                } else {
                                    break;
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // 队列空，则等待
                    } else {
                        // While the pool is set, an empty queue ends the worker instead of
                        // waiting. The wait below is reached only when the pool is null.
                        if (soundQueue.size() == 0 && mSoundPool != null) {

                            // The pool is released once the queue drains, so this instance cannot
                            // play again. That is why playMileSound drops the singleton before
                            // every announcement, and why this worker ends here.
                            mSoundPool.release();
                            return;
                        }
                        try {
                            SpeekerUtil.class.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
