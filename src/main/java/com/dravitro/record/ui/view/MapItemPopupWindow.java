/*
 * Shows a bottom-anchored popup holding a three-column grid of map items, read from
 * MapItemDataManager when the window is constructed. show records which item is selected by its
 * item id and opens the window. The inner adapter draws each cell with that item's selected or
 * default drawable, looked up by resource name. Tapping a cell passes its MapItemBean to the
 * registered OnMapClickListener and closes the window. Each dismiss() call also reports onDismiss
 * to that listener. Tapping the container outside the cells closes the window too.
 */
package com.dravitro.record.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.MapItemBean;
import com.dravitro.record.commmon.utils.UIHelper;
import com.dravitro.record.ui.manager.MapItemDataManager;

import java.util.List;

public class MapItemPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context                mContext;
    private GridView               mGridView;
    /**
     * Fetched once in the constructor; the adapter reads this same reference for its count, items
     * and views.
     */
    private List<MapItemBean>      mapItemBeanList;
    private OnMapClickListener     onMapClickListener;
    private MapItemListAdapter     adapter;

    public MapItemPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        // Height is three quarters of the screen height, multiplied before dividing in integer
        // math: 1920 px gives 1440.
        setHeight(UIHelper.getScreenHeight(this.mContext) * 3/4);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.mapItemBeanList =  MapItemDataManager.getInstance().getMapItemData();
        this.mGridView = new GridView(this.mContext);
        this.mGridView.setNumColumns(3);
        // The grid gets 40 dp between rows and 40 dp of top padding.
        this.mGridView.setVerticalSpacing(UIHelper.dp2px(this.mContext, 40));
        this.mGridView.setPadding(0, UIHelper.dp2px(this.mContext, 40), 0, 0);
        this.mGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new MapItemListAdapter(mContext);
        this.mGridView.setAdapter(adapter);
        this.mGridView.setOnItemClickListener(this);
        LinearLayout layout = new LinearLayout(this.mContext);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(mGridView);
        //点击周围空白处弹出窗体消失
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
        //设置弹出的背景
        setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.black_bg));
    }

    public void show(View anchor, int selectId) {
        // Closing a window that is already showing goes through the dismiss override, so onDismiss
        // fires before the window reopens.
        if (isShowing()) dismiss();
        // selectId is compared with each item's getItemId(), not with its grid position.
        adapter.setDownPosition(selectId);
        setAnimationStyle(R.style.pop_bottom_anim);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Configures a 500 ms animator on the grid's translationY. true runs from twice the grid
     * height down to 0, and false runs from 0 up to twice the height; a 600 px grid gives a range
     * of 1200 to 0.
     */
    public void setWindowAlpa(boolean isShow) {
        if(isShow) {
            ValueAnimator translationAnimator = ValueAnimator.ofFloat(mGridView.getHeight()* 2, 0f);
            translationAnimator.setDuration(500);
            translationAnimator.setTarget(mGridView);
            translationAnimator.addUpdateListener((animation) -> mGridView.setTranslationY((Float)animation.getAnimatedValue()));
        } else {
            ValueAnimator translationAnimator = ValueAnimator.ofFloat(0f, mGridView.getHeight() * 2);
            translationAnimator.setDuration(500);
            translationAnimator.setTarget(mGridView);
            translationAnimator.addUpdateListener((animation)-> mGridView.setTranslationY((Float)animation.getAnimatedValue()));
        }
    }

    /**
     * Forwards unchanged to PopupWindow, without the selection and animation-style setup that show
     * performs.
     */
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener, a tap only closes the window.
        if (null != onMapClickListener && null != adapter) {
            MapItemBean mapItemBean = adapter.getItem(position);
            onMapClickListener.onItemClick(mapItemBean);
            setWindowAlpa(false);
        }
        // Dismiss runs for every tap, so onDismiss follows onItemClick when a listener is set.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every call to dismiss reports onDismiss to the listener if one is set, including calls
        // from show, item taps and the container click.
        if (null != onMapClickListener) onMapClickListener.onDismiss();
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }


    /**
     * Adapter over the outer window's mapItemBeanList; it holds no list of its own.
     */
    public class MapItemListAdapter extends BaseAdapter {
        private Context  mContext;
        /**
         * Item id of the selected cell; it stays 0 until setDownPosition is called.
         */
        private int downPosition;

        public void setDownPosition(int downPosition) {
            this.downPosition = downPosition;
        }

        public MapItemListAdapter(Context context){
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // The count is the list size, 0 when the list is empty.
            return mapItemBeanList.size() == 0 ? 0 : mapItemBeanList.size();
        }

        @Nullable
        @Override
        public MapItemBean getItem(int position) {
            // A null list gives a null item rather than an exception.
            return mapItemBeanList == null ? null : mapItemBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id argument in onItemClick carries no information;
            // the position identifies the item.
            return 0;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches child views on first use; recycled rows reuse the ViewHolder
            // stored in their tag.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.map_function_gridview_item, null);
                viewHolder.icon_img = (ImageView)convertView.findViewById(R.id.icon_img);
                viewHolder.icon_name = (TextView)convertView.findViewById(R.id.icon_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            MapItemBean mapItemBean = getItem(position);
            viewHolder.icon_name.setText(mapItemBean.getItemName());
            // The cell whose item id equals downPosition gets the select drawable name; all others
            // get the default name.
            String imgName = downPosition == mapItemBean.getItemId() ? mapItemBean.getSelectDrawable(): mapItemBean.getDefaultDrawable();
            // Resolves the drawable by name in this app's package; getIdentifier returns 0 when no
            // drawable of that name exists.
            int resId = mContext.getResources().getIdentifier(imgName, "drawable", mContext.getPackageName());
            viewHolder.icon_img.setImageResource(resId);
            return convertView;
        }
    }

    /**
     * Holds a row's icon and label views so that getView avoids repeated findViewById calls.
     */
    public class ViewHolder{
        public ImageView icon_img;
        public TextView icon_name;
    }

    /**
     * Callbacks for a chosen map item and for each dismissal of the window.
     */
    public interface OnMapClickListener {
        void onItemClick(MapItemBean mapItemBean);
        void onDismiss();
    }

}
