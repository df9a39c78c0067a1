/*
 * Builds a translucent confirmation dialog with a title, up to two message lines, a reply line,
 * left/mid/right buttons and an optional bottom text button, each filled in by setters after
 * construction. The constructor inflates the layout, caches its views and wires click handling, so
 * every setter relies on that having run. Clicks on the three buttons go through onClick to the
 * registered DialogButtonClickListener, then close the dialog. Bottom clicks reach only V2
 * listeners. Some button labels are grayed by matching a fixed list, and a static helper builds a
 * cancel/confirm dialog around a Runnable.
 */
package com.dravitro.record.ui.view;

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

import com.dravitro.record.R;

import io.reactivex.annotations.NonNull;

public class DialogCommon extends Dialog implements View.OnClickListener {

    private TextView title;

    private TextView message, message2;
    private TextView replyMessage;
    private Button left, right, mid;
    private TextView bottom;
    /**
     * Receives the button callbacks; while it is null, clicks do nothing and the dialog stays
     * open.
     */
    private DialogButtonClickListener buttonClickListener;
    private Context mContext;
    private View rootView;

    private CheckBox miitBox;
    /**
     * Labels that get the gray text color, each wrapped in & markers so that setButtonTextColor
     * matches whole labels only: "关闭" becomes "&关闭&" and is found, while "关" becomes "&关&" and is
     * not.
     */
    private static @NonNull String mSetColorText = "&取消&,&放弃&,&否&,&一并删除&,&总是不转发&,&继续下载&,&继续上传&,&重试&,&开启wifi&,&输入密码重新登录&,&重新发送&,&稍后再试&,&下次提醒&,&关闭&";

    public DialogCommon(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        mContext = context;
        rootView = View.inflate(context, R.layout.hjl_dialog_common, null);
        this.setContentView(rootView);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Dialog width is 80% of the screen width, truncated to int: a 1080-pixel-wide display
        // gives 864.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.80);
        mWindow.setAttributes(lp);
        // initView must run before setListener, which attaches this dialog as click handler to the
        // cached button fields.
        initView();
        setListener();
    }

    public void setOnDialogButtonClickListener(DialogButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setTitle(CharSequence c) {
        title.setText(c);
    }

    public void setTitle(int c) {
        title.setText(this.mContext.getResources().getText(c));
    }

    public void setMessageGravity(int gravity) {
        message.setGravity(gravity);
    }

    /**
     * The view is only ever made visible here, never hidden: an empty or null value leaves
     * visibility as it was, so a message shown earlier stays visible with blank text.
     */
    public void setMessage(CharSequence c) {
        message.setText(c);
        if (!TextUtils.isEmpty(c)) {
            message.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(int c) {
        CharSequence tempMsg = this.mContext.getResources().getText(c);
        message.setText(tempMsg);
        if (!TextUtils.isEmpty(tempMsg)) {
            message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same show-only rule as setMessage, applied to the second message line.
     */
    public void setMessage2(CharSequence c) {
        message2.setText(c);
        if (!TextUtils.isEmpty(c)) {
            message2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing false does not hide an image already shown; it only skips the lookup.
     */
    public void setMessageImage(boolean b) {
        if (b) {
            View img = rootView.findViewById(R.id.message_img);
            img.setVisibility(View.VISIBLE);
        }
    }

    public void setReplyMessage(CharSequence c) {
        replyMessage.setText(c);
        if (!TextUtils.isEmpty(c)) {
            replyMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting the mid text also makes the mid button visible, through setMidButtonVisible.
     */
    public void setMidButtonText(String text) {
        setMidButtonVisible(text);
    }

    public void setLeftButtonText(String text) {
        left.setText(text);
        // Left and mid labels are checked against mSetColorText for gray coloring; the right
        // button's label is not.
        setButtonTextColor(left, text);
    }

    public void setRightButtonText(String text) {
        right.setText(text);
    }

    /**
     * The bottom button gets its click handler only here, so it stays inert until this is called;
     * its clicks do not dismiss the dialog.
     */
    public void setBottomButtonText(String text) {
        bottom.setVisibility(View.VISIBLE);
        bottom.setText(text);
        bottom.setOnClickListener(this);
    }

    public void setMidButtonVisible(String text) {
        mid.setText(text);
        mid.setVisibility(View.VISIBLE);
        // Showing the mid button hides the view with id view_ajust_width.
        findViewById(R.id.view_ajust_width).setVisibility(View.GONE);
        setButtonTextColor(mid, text);
    }

    /**
     * Hides left, right and the view_ajust_width view and right-aligns mid with 13 dp of right
     * padding, but does not make mid visible; setMidButtonText does that.
     */
    public void setOnlyMidButtonVisible() {
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        findViewById(R.id.view_ajust_width).setVisibility(View.GONE);
        mid.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts 13 dp to pixels: at density 2.0 the padding is 26 px.
        mid.setPadding(0, 0, (int) (13 * scale), 0);
    }

    public void setAllButtonGone(){
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        mid.setVisibility(View.GONE);
    }

    /**
     * 隐藏title
     */
    public void setTitleGone() {
        title.setVisibility(View.GONE);
    }
    /**
     * 显示title
     */
    public void setTitleVisibile() {
        title.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        left.setOnClickListener(this);
        mid.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    private void initView() {
        title = (TextView) rootView.findViewById(R.id.title);
        message = (TextView) rootView.findViewById(R.id.message);
        message2 = (TextView) rootView.findViewById(R.id.message2);
        replyMessage = (TextView) rootView.findViewById(R.id.reply_message);
        left = (Button) rootView.findViewById(R.id.left);
        mid = (Button) rootView.findViewById(R.id.mid);
        right = (Button) rootView.findViewById(R.id.right);
        bottom = (TextView) rootView.findViewById(R.id.tv_bottom);
    }

    @Override
    public void onClick(@NonNull View v) {
        // With no listener registered, clicks neither call back nor dismiss.
        if (buttonClickListener != null) {
            int i = v.getId();
            if (i == R.id.left) {
                buttonClickListener.ClickLeft();
                // Dismiss follows the callback, so the callback runs while the dialog is still
                // showing.
                dismiss();

            } else if (i == R.id.mid) {
                buttonClickListener.ClickMid();
                dismiss();

            } else if (i == R.id.right) {
                buttonClickListener.ClickRight();
                dismiss();

            } else if (i == R.id.tv_bottom) {
                // Only V2 listeners receive bottom clicks, and the dialog is not dismissed
                // afterward.
                if (buttonClickListener instanceof DialogButtonClickListenerV2) {
                    ((DialogButtonClickListenerV2) buttonClickListener).clickBottomButtom();
                }
            }
        }
    }

    public void setButtonTextColor(@NonNull TextView tv, String text) {
        if(TextUtils.isEmpty(text)){
            return;
        }
        // A match applies the gray selector; text not in the list leaves the current color
        // untouched.
        if(mSetColorText.contains("&" + text +"&")){
            ColorStateList csl = getContext().getResources().getColorStateList(R.color.selector_actionbar_textcolor_gray);
            if (csl != null) {
                tv.setTextColor(csl);
            }
        }
    }

    /**
     * Applies the resource as a color state list when it resolves to one, and falls back to a
     * plain color otherwise.
     */
    public void setLeftButtonTextColor(int id) {
        ColorStateList csl = getContext().getResources().getColorStateList(id);
        if (csl != null) {
            left.setTextColor(csl);
        } else {
            int color = getContext().getResources().getColor(id);
            left.setTextColor(color);
        }
    }

    /**
     * Same lookup as setLeftButtonTextColor, applied to the right button.
     */
    public void setRightButtonTextColor(int id) {
        ColorStateList csl = getContext().getResources().getColorStateList(id);
        if (csl != null) {
            right.setTextColor(csl);
        } else {
            int color = getContext().getResources().getColor(id);
            right.setTextColor(color);
        }
    }

    /**
     * Shows a dialog with cancel on the left and confirm on the right; okRunnable runs only when
     * confirm is tapped.
     */
    public static void showConfirmCancelDialog(Context context, String message, final Runnable okRunnable) {
        final DialogCommon dialog = new DialogCommon(context);
        dialog.setMessage(message);
        // The label goes through setLeftButtonText, so if the cancel string is one of the gray
        // labels it is colored gray.
        dialog.setLeftButtonText(context.getString(R.string.cancel));
        dialog.setRightButtonText(context.getString(R.string.confirm));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                // The Runnable runs before the dialog closes.
                okRunnable.run();
                dialog.dismiss();
            }

            @Override
            public void ClickMid() {
            }

            @Override
            public void ClickLeft() {
                // Uses cancel rather than dismiss, so any cancel listener on the dialog is
                // notified as well.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Exposes the message TextView for callers that need to configure it beyond its text and
     * gravity.
     */
    public TextView getMessageView() {
        return message;
    }
}
