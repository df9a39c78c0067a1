/*
 * Shows warm-up videos as one group of child rows with no header or footer, each row giving a
 * title, a description, a formatted duration and a cover image. Taps report the child index, which
 * doubles as the index into dataList because there is only the one group.
 */
package com.dravitro.record.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.VideoResult;
import com.dravitro.record.commmon.utils.GlideImagSetUtil;
import com.dravitro.record.commmon.utils.SystemUtil;

import java.util.List;

public class WarmUpAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Read on every count and bind; a null list counts as zero children.
     */
    List<VideoResult.WarmupData> dataList;
    private OnItemClickListener onItemClickListener = null;

    public WarmUpAdapter(Context context,List<VideoResult.WarmupData> dataList) {
        super(context, false);
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Headers and footers are turned off here, so the single group consists only of children.
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.view_warmup_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_warmup;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        TextView title = holder.itemView.findViewById(R.id.title);
        TextView dec = holder.itemView.findViewById(R.id.dec);
        TextView time = holder.itemView.findViewById(R.id.time);
        ImageView img = holder.itemView.findViewById(R.id.img);
        // position is the child index within the group; with a single group it maps one-to-one
        // onto dataList.
        VideoResult.WarmupData warmupData = dataList.get(position);
        title.setText(warmupData.getTitle());
        dec.setText(warmupData.getDec());
        // The duration is formatted by SystemUtil.formatSeconds and shown after the 时长： prefix.
        time.setText("时长："+SystemUtil.formatSeconds(warmupData.getTime()));
        GlideImagSetUtil.loadImageCenterInside(warmupData.getCover(),img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the child position captured at bind time.
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
