/*
 * Builds and shows dialogs and popup windows over an Activity: a loading dialog, a one-button
 * alert, a full-screen agreement page, and secondary pages opened from links inside that page.
 * Every popup path casts the context to Activity, so callers must pass one, and returns silently
 * if that activity is already finishing. Popup views come from ViewInflater and are displayed by
 * showPopup, which also installs touch handling that finishes the host activity on an outside
 * touch. The agreement flow sets the activity window alpha to 0 and sets it back to 1 when its
 * popup is dismissed.
 */
package cn.org.bjca.signet.coss.impl.crypto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.bjca.signet.coss.impl.dialog.LoadingDialog;
import cn.org.bjca.signet.coss.impl.dialog.MessageDialog;

public class DialogHelper {
    /**
     * Creates a full-screen, focusable popup; showAgreement uses it, while showPopupPage builds
     * the same window inline.
     */
    private static PopupWindow createPopup(View pageView) {
        return new PopupWindow(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /**
     * Shows the dialog at once and returns it, so the caller is responsible for dismissing it.
     */
    public static LoadingDialog showProgress(final Context context) {
        LoadingDialog progressDialog = new LoadingDialog(context);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Opens page number page over the current activity; the agreement links pass 0 and 1.
     * Inflation happens before the finishing check, so the view is built even when nothing ends up
     * shown.
     */
    public static void showPopupPage(final Context context, int page) {
        final View pageView = ViewInflater.inflate(context, page);

        if (((Activity) context).isFinishing())
            return;

        final PopupWindow window = new PopupWindow(pageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getY()< 0
                        || event.getY() > pageView.getHeight()
                        || event.getX() < 0
                        || event.getX() > pageView.getWidth() );
            }
        });
        window.setTouchable(true);
        window.setFocusable(false);
        window.setOutsideTouchable(false);

        showPopup(window, pageView, context, false);

        ((ImageButton) pageView.findViewById((805306368 + 9))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this page; the agreement popup underneath stays open.
                window.dismiss();
            }
        });

    }

    /**
     * Shows a MessageDialog with an empty title, the message and 确定 as the only non-empty button
     * label, passing onClickListener through unchanged.
     */
    public static void showAlert(Context context, String message, View.OnClickListener onClickListener) {
        new MessageDialog(context, "", message, "", "确定", null, onClickListener).show();
    }

    /**
     * Shows the consent page: the title, the message followed by a linked privacy sentence, and
     * two buttons that each dismiss the popup before calling their listener. Both listeners must
     * be non-null, because they are invoked without a check.
     */
    public static void showAgreement(final Context context, String title, String message, String leftBtnText,
                                     final View.OnClickListener leftBtnOnclick, String rightBtnText,
                                     final View.OnClickListener rightBtnOnClick) {

        final View pageView = ViewInflater.inflate(context);
        if (((Activity) context).isFinishing())
            return;
        // Alpha 0 makes the whole activity window fully transparent while the popup is up; the
        // dismiss listener below sets it back to 1.
        setWindowAlpha(context, 0.0f);
        final PopupWindow window = createPopup(pageView);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getY()< 0
                        || event.getY() > pageView.getHeight()
                        || event.getX() < 0
                        || event.getX() > pageView.getWidth() );
            }
        });

        window.setTouchable(true);
        window.setFocusable(false);
        window.setOutsideTouchable(false);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setWindowAlpha(context, 1.0f);
                    }
                });
            }
        });

        showPopup(window, pageView, context, false);

        // View ids are fixed integers that must exist in the inflated layout; a missing id yields
        // null and a NullPointerException on the next call.
        TextView textView = (TextView) pageView.findViewById(1342177282);
        textView.setText(message);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String privacy = "请您阅读个人信息保护政策和电子认证服务协议，点击“同意”后开始接受我们的服务。";



        // Span ranges are character indices into privacy with an exclusive end. Indices 4 to 12
        // cover the eight characters of the personal-information-protection-policy title, and 13
        // to 21 cover the eight of the electronic-certification service agreement, skipping the 和
        // at index 12.
        SpannableString ss =new SpannableString(privacy);

        ss.setSpan(new ClickableSpan() {
            //点击事件
            @Override
            public void onClick(View widget) {
                DialogHelper.showPopupPage(context, 0);
            }
        }, 4, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            //点击事件
            @Override
            public void onClick(View widget) {
                DialogHelper.showPopupPage(context, 1);
            }
        }, 13, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);



        // The spans travel with ss when it is appended, so the links follow message at shifted
        // offsets. LinkMovementMethod is what makes the ClickableSpans react to taps, and the
        // transparent highlight hides the tap background.
        ssb.append(message);
        ssb.append(ss);
        textView.setText(ssb);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);

        TextView titleView = (TextView) pageView.findViewById(1342177281);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        Button button = (Button) pageView.findViewById(1342177284);
        button.setText(leftBtnText);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTextColor(0xff48c997);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, so the window alpha is reset before
                // the caller's handler runs.
                window.dismiss();
                leftBtnOnclick.onClick(v);
            }
        });
        Button button2 = (Button) pageView.findViewById(1342177283);
        button2.setText(rightBtnText);
        button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button2.setTextColor(0xfff29076);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                rightBtnOnClick.onClick(v);
            }
        });

    }

    /**
     * Installs the outside-touch handler, then shows popup on the activity's decor view. With
     * customPostion false, the popup is centred and shifted vertically by the page view's window y
     * plus its height. With true, it is pinned to the bottom and shifted the same way only from
     * Android N on.
     */
    private static void showPopup(final PopupWindow popup, final View pageView, final Context context,
                                  boolean customPostion) {
        // A touch outside the popup closes it together with its activity
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the outside touch; every other event returns false and
                // reaches the popup's views normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    ((Activity) context).finish();
                    return true;
                }

                return false;
            }
        });
        popup.update();
        int[] location = new int[2];

        pageView.getLocationInWindow(location);

        if (customPostion) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, location[1]
                        + pageView.getHeight());
            } else {
                popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        } else {
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, location[1] +
                    pageView.getHeight());
        }


    }

    /**
     * Changes the alpha of the whole activity window, not just the popup, where 0 is invisible and
     * 1 is opaque.
     */
    private static void setWindowAlpha(Context context, float alpha) {

        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();

        params.alpha = alpha;

        ((Activity) context).getWindow().setAttributes(params);

    }


}
