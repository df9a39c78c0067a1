/*
 * A general-purpose dialog builds its view from one layout in the constructor, sizes its window to
 * 80% of the screen width, then looks up the title, message and button views once so the setters
 * can change text and visibility. Optional message views become visible only when given non-empty
 * text. Clicks on the left, mid and right buttons go to a WatchDialogButtonListener and then close
 * the dialog. The bottom button only reaches listeners that also implement WatchDialogListenerV2.
 * A static helper builds and shows a ready cancel/confirm dialog.
 */
package com.alvivel.watcherserver.daemon;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvivel.watcherserver.R;

import io.reactivex.annotations.NonNull;

/**
 * @brief : 通用dialog
 */
public class WatchDialog extends Dialog implements View.OnClickListener {
    /**
     * The three main buttons; onClick tells them apart by view id, not by these fields.
     */
    private Button left;
    private Button mid;
    private Button right;

    /**
     * While this is null, onClick ignores every click, so the buttons then neither call back nor
     * dismiss the dialog.
     */
    private WatchDialogButtonListener buttonClickListener;

    /**
     * Inflated layout root; every child view is looked up from it, so it must be set before
     * initView runs.
     */
    private View rootView;
    private Context mContext;

    private CheckBox miitBox;
    public WatchDialog(Context context) {
        /**
         * 设置该Dialog的风格样式
         */
        super(context, R.style.WatchTheme_Dialog_Translucent);
        mContext = context;
        rootView = View.inflate(context, R.layout.watch_dialog_common, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 自动适配 0.8倍屏幕宽度
        double width = getContext().getResources().getDisplayMetrics().widthPixels * 0.8;
        // The cast truncates: on a 1080 px wide screen the width is 864.0 and lp.width is 864; on
        // 1081 px it is 864.8, which also becomes 864.
        lp.width = (int) width;
        // The changed params are written back so the window picks up the new width.
        dialogWindow.setAttributes(lp);

        // initView must run before setListener, which uses the buttons that initView assigns; in
        // the other order setListener would meet null buttons.
        initView();
        setListener();
    }

    public void setOnDialogButtonClickListener(WatchDialogButtonListener buttonListener)
    {
        this.buttonClickListener = buttonListener;
    }


    @Override
    public void setTitle(CharSequence text) {
        // title is assigned by initView during construction, so the setters work right after the
        // dialog is created.
        title.setText(text);
    }

    @Override
    public void setTitle(int resId) {
        title.setText(mContext.getResources().getText(resId));
    }

    public void setMessageGravity(int gravity){
        message.setGravity(gravity);
    }

    /**
     * Empty or null text leaves the view's visibility unchanged rather than hiding it, so a
     * message shown earlier stays visible.
     */
    public void setMessage(CharSequence text) {
        message.setText(text);
        if (!TextUtils.isEmpty(text)){
            message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves resId through the dialog's Context, then applies the same visibility rule as
     * setMessage(CharSequence).
     */
    public void setMessage(int resId) {
        CharSequence text = mContext.getResources().getText(resId);
        message.setText(text);
        if (!TextUtils.isEmpty(text)){
            message.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage2(CharSequence text) {
        message2.setText(text);
        if (!TextUtils.isEmpty(text)){
            message2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever shows the image; false does nothing, so it cannot hide an image shown earlier.
     */
    public void setMessageImage(boolean show){
        if(show){
            rootView.findViewById(R.id.message_img).setVisibility(View.VISIBLE);
        }
    }

    public void setReplyMessage(CharSequence text) {
        replyMessage.setText(text);
        if (!TextUtils.isEmpty(text)){
            replyMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting the mid text always also shows the button, through setMidButtonVisible.
     */
    public void setMidButtonText(String text){
        setMidButtonVisible(text);
    }

    /**
     * The left label may get the gray color through setButtonTextColor; setRightButtonText never
     * runs that check.
     */
    public void setLeftButtonText(String text){
        left.setText(text);
        setButtonTextColor(left,text);
    }

    public void setRightButtonText(String text){
        right.setText(text);
    }

    /**
     * The bottom view gets its click listener only here, not in setListener, so bottom clicks
     * reach onClick only after this call.
     */
    public void setBottomButtonText(String text) {
        bottom.setVisibility(View.VISIBLE);
        bottom.setText(text);
        bottom.setOnClickListener(this);
    }

    public void setMidButtonVisible(String text) {
        mid.setText(text);
        mid.setVisibility(View.VISIBLE);
        // Hides the view_ajust_width view whenever the mid button is shown.
        findViewById(R.id.view_ajust_width).setVisibility(View.GONE);
        setButtonTextColor(mid, text);
    }

    /**
     * Neither shows mid nor sets its text, so pair it with setMidButtonVisible. The right padding
     * is 13 dp: at a density of 2.0 that is 26 px.
     */
    public void setOnlyMidButtonVisible() {
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        findViewById(R.id.view_ajust_width).setVisibility(View.GONE);
        mid.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        float dp = getContext().getResources().getDisplayMetrics().density;
        mid.setPadding(0, 0, (int) (dp * 13), 0);
    }

    /**
     * The bottom view is not touched here.
     */
    public void setAllButtonGone(){
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        mid.setVisibility(View.GONE);
    }

    public void setTitleGone(){
        title.setVisibility(View.GONE);
    }

    public void setTitleVisibile(){
        title.setVisibility(View.VISIBLE);
    }

    private void setListener()
    {
        left.setOnClickListener(this);
        mid.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    private TextView title;
    private TextView message;
    private TextView message2;
    private TextView replyMessage;
    private TextView bottom;


    /**
     * All lookups go through rootView. The constructor calls this before any setter can run.
     */
    private void initView() {
        title = rootView.findViewById(R.id.title);
        message = rootView.findViewById(R.id.message);
        message2 = rootView.findViewById(R.id.message2);
        replyMessage = rootView.findViewById(R.id.reply_message);
        left = rootView.findViewById(R.id.left);
        mid = rootView.findViewById(R.id.mid);
        right = rootView.findViewById(R.id.right);
        bottom = rootView.findViewById(R.id.tv_bottom);
    }

    @Override
    public void onClick(@NonNull View v) {
        // With no listener, the click is dropped before the id checks.
        if (buttonClickListener == null) return;
        int id = v.getId();
        if (id == R.id.left)
        {
            buttonClickListener.ClickLeft();
            // Each of the three main buttons calls its callback first and dismisses afterwards.
            dismiss();
        }
        else if (id == R.id.mid)
        {
            buttonClickListener.ClickMid();
            dismiss();
        }
        else if (id == R.id.right)
        {
            buttonClickListener.ClickRight();
            dismiss();
        }else if(id == R.id.tv_bottom){
            // Bottom clicks never dismiss the dialog. A listener that does not implement V2 gets
            // no call.
            if(buttonClickListener instanceof WatchDialogListenerV2){
                ((WatchDialogListenerV2)buttonClickListener).clickBottomButtom();
            }
        }

    }

    /**
     * Labels are wrapped in & on both sides. Because the lookup adds & around the text, only whole
     * labels match: text "A" matches only when "&A&" is in the string.
     */
    private static String mSetColorText = "&取消&,&放弃&,&否&,&一并删除&,&总是不转发&,&继续下载&,&继续上传&,&重试&,&开启wifi&,&输入密码重新登录&,&重新发送&,&稍后再试&,&下次提醒&,&关闭&";

    /**
     * Empty or null text returns early. Labels not in mSetColorText keep their current color;
     * nothing is reset.
     */
    public void setButtonTextColor(@NonNull TextView textView, String text){
        if(TextUtils.isEmpty(text)){
            return;
        }
        if(mSetColorText.contains("&"+text+"&")){
            ColorStateList csl=getContext().getResources().getColorStateList(R.color.selector_actionbar_textcolor_gray);
            if(csl!=null){
                textView.setTextColor(csl);
            }
        }
    }



    /**
     * Tries the resource as a color state list first. If that gives null, it falls back to a
     * single color from the same id.
     */
    public void setLeftButtonTextColor(int colorRes) {
        ColorStateList csl=getContext().getResources().getColorStateList(colorRes);
        if(csl!=null){
            left.setTextColor(csl);
        }else{
            int color = getContext().getResources().getColor(colorRes);
            left.setTextColor(color);
        }
    }

    /**
     * Same lookup order as setLeftButtonTextColor, applied to the right button.
     */
    public void setRightButtonTextColor(int colorRes) {
        ColorStateList csl=getContext().getResources().getColorStateList(colorRes);
        if(csl!=null){
            right.setTextColor(csl);
        }else{
            int color = getContext().getResources().getColor(colorRes);
            right.setTextColor(color);
        }
    }

    /**
     * 用于显示提示信息并带有取消跟确定时的使用方式
     *
     * @param message
     * @param okRunnable
     */
    public static void showConfirmCancelDialog(Context context, String message, final Runnable okRunnable) {
        // Left is cancel and right is confirm. The listener is attached before show, so no click
        // can arrive without it.
        final WatchDialog dialog = new WatchDialog(context);
        dialog.setMessage(message);
        dialog.setLeftButtonText(context.getString(R.string.cancel));
        dialog.setRightButtonText(context.getString(R.string.confirm));
        dialog.setOnDialogButtonClickListener(new WatchDialogButtonListener() {
            @Override
            public void ClickLeft() {
                // After this returns, onClick also calls dismiss.
                dialog.cancel();
            }

            @Override
            public void ClickMid() {

            }

            @Override
            public void ClickRight() {
                // okRunnable must be non-null. It runs before the dialog is dismissed.
                okRunnable.run();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Gives callers direct access to the message view for styling beyond the setters.
     */
    public TextView getMessageView() {
        return message;
    }
}
