/*
 * Adapts a list of ContactBean into selectable rows for an AdapterView. The bean's type field
 * serves as the selection flag: it sets the checkbox and is flipped on each row tap. The list is
 * stored, not copied, so the caller can read selections back from the same beans.
 */
package com.dravitro.record.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.ContactBean;
import com.dravitro.record.commmon.utils.GlideImagSetUtil;

import java.util.List;

/**
 * Contact rows (avatar, name, mobile) with a tick for type 1; tapping a row toggles its type
 * between 1 and 0.
 */
public class ContactAdapter extends BaseAdapter {
    private final Context context;
    private final List<ContactBean> list;

    public ContactAdapter(Context context, List<ContactBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old content, so every view below is reset for the current bean.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_chose_item, parent, false);
        }
        ContactBean bean = list.get(position);
        // The address-book name, or the app nickname when the book has none.
        ((TextView) convertView.findViewById(R.id.name)).setText(TextUtils.isEmpty(bean.getName()) ? bean.getNickname() : bean.getName());
        ((TextView) convertView.findViewById(R.id.mobile)).setText(bean.getMobile());
        GlideImagSetUtil.loadCicleCenterCrop(bean.getAvatar(), (ImageView) convertView.findViewById(R.id.avatar));
        ((CheckBox) convertView.findViewById(R.id.check)).setChecked(bean.getType() == 1);
        // Set on every bind so the listener holds this position's bean, not one from the row's
        // earlier use. The refresh then redraws the checkbox.
        convertView.setOnClickListener(v -> {
            bean.setType(bean.getType() == 1 ? 0 : 1);
            notifyDataSetChanged();
        });
        return convertView;
    }
}
