/*
 * Binds a list of SportRecord entries to record_item rows, showing distance, duration, date,
 * average pace and a route image for each, and reports row taps by position. Callers hand in the
 * list with setDataList and register a listener with setOnItemClickListener. onBindViewHolder
 * reads from that shared list each time a row is shown.
 */
package com.dravitro.record.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.utils.DateUtils;
import com.dravitro.record.commmon.utils.DoubleUtil;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.record.RecordUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SportHisPagerListAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller by reference. setDataList only stores it, so callers must notify the
     * adapter themselves after changing or replacing it.
     */
    List<SportRecord> dataList;
    private DecimalFormat intFormat = new DecimalFormat("#");
    private OnItemClickListener onItemClickListener = null;


    public void setDataList(List<SportRecord> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout_width and layout_height are not
        // resolved against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.record_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Views are looked up on every bind because the holder keeps no references to them.
        TextView distanceTv = holder.itemView.findViewById(R.id.distance);
        TextView durationTv = holder.itemView.findViewById(R.id.duration);
        TextView dataTv = holder.itemView.findViewById(R.id.data_tv);
        TextView avgPaceTv = holder.itemView.findViewById(R.id.avg_pace);
        ImageView mapImg = holder.itemView.findViewById(R.id.map_img);
        SportRecord sportRecord = dataList.get(position);
        // 运动距离（公里）
        distanceTv.setText("" + DoubleUtil.divide(sportRecord.getDistance(), 1000.0));
        // 运动时长
        durationTv.setText(RecordUtils.formatseconds(sportRecord.getUsetime()));
        // 运动日期
        dataTv.setText(DateUtils.getStringDateShort(sportRecord.getDateTag().getTime()));
        // 平均配速
        avgPaceTv.setText(SportUtils.formatPace(sportRecord.getAveragepace()));
        // 轨迹图
        String fileurl = sportRecord.getFileurl();
        // TextUtils.isEmpty is true for both null and "", so a record with no file URL falls back
        // to its screenshot path.
        if (TextUtils.isEmpty(fileurl)){
            fileurl = sportRecord.getScreenShot();
        }
        // Loads through the application context, so the request follows the app's lifecycle rather
        // than an activity's. The placeholder shows until the image arrives.
        Glide.with(SportApp.app).load(fileurl).apply(new RequestOptions().placeholder(R.drawable.ditubeijing_narmal)).into(mapImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured when this row was bound, not one looked up at
                    // tap time.
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before setDataList is
        // called.
        return dataList != null ? dataList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View view) {
            super(view);
        }
    }
}
