package com.dravitro.record.ui.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that the grade, joined-game and sport-data layouts declare.
 */
public class RVVPRecyclerView extends RecyclerView {
    public RVVPRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
