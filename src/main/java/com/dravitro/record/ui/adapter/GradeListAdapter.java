/*
 * RecyclerView adapter that shows one row per SportRecord from a list the caller owns. Each row
 * has the record's start date in short form and its distance in kilometres.
 */
package com.dravitro.record.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.utils.DateUtils;

import java.util.List;

/**
 * One row per SportRecord: its date and distance.
 */
public class GradeListAdapter extends RecyclerView.Adapter<GradeListAdapter.Holder> {
    private final List<SportRecord> list;

    public GradeListAdapter(List<SportRecord> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SportRecord record = list.get(position);
        holder.date.setText(DateUtils.getStringDateShort(record.getStarttime()));
        // Divides the distance by 1000 and shows two decimals, so 5234 becomes "5.23公里".
        // String.format uses the default locale, so the decimal separator can vary.
        holder.distance.setText(String.format("%.2f公里", record.getDistance() / 1000));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the two text views so binding does not search the row again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView date, distance;

        Holder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            distance = itemView.findViewById(R.id.distance);
        }
    }
}
