/*
 * Shows joined games as RecyclerView rows with cover, title and date. A header line with the
 * overall count appears above the first row only. The count comes from setTotal, apart from the
 * list, so it can differ from the number of rows.
 */
package com.dravitro.record.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.JoinedGameResult;
import com.dravitro.record.commmon.utils.GlideImagSetUtil;

import java.util.List;

/**
 * One row per joined game (cover, title, date); the first row also shows the server's total.
 */
public class JoindGameAdapter extends RecyclerView.Adapter<JoindGameAdapter.Holder> {
    private final Context context;
    private final List<JoinedGameResult.JoinedGamesData> list;
    /**
     * Zero until setTotal is called. Setting it does not refresh rows, so the caller must notify
     * the adapter for a new total to appear.
     */
    private int total;

    public JoindGameAdapter(Context context, List<JoinedGameResult.JoinedGamesData> list) {
        this.context = context;
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.joined_game_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JoinedGameResult.JoinedGamesData data = list.get(position);
        // Every row carries the header view, hidden everywhere except position 0, so recycled rows
        // do not keep showing it.
        holder.total.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Set even on hidden rows; with a total of 12, the first row reads "共参加 12 场赛事".
        holder.total.setText("共参加 " + total + " 场赛事");
        holder.title.setText(data.getTitle());
        holder.date.setText(data.getDate());
        GlideImagSetUtil.loadImageCenterCrop(data.getCover(), holder.cover);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView total, title, date;
        final ImageView cover;

        Holder(View itemView) {
            super(itemView);
            total = itemView.findViewById(R.id.total);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
