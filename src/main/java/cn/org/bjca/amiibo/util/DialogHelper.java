/*
 * Shows a spinner progress dialog and three kinds of PopupWindow over an Activity passed as a
 * Context: a tip or confirm popup, a full-screen agreement popup with two tappable links, and the
 * info popup those links open. The progress dialog, tip and agreement popups are cached in static
 * fields that their dismiss methods clear. Every show method casts the Context to Activity and
 * returns early if that activity is finishing. showPopupAt is the shared display step, and its
 * outside-touch handling also dismisses the overlay and finishes the activity. The tip popup
 * reports its outcome to a Handler through SdkHelper, and userConfirmed tells an OK press apart
 * from any other dismissal.
 */
package cn.org.bjca.amiibo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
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

import cn.org.bjca.amiibo.api2.AmiiboConstants;
import cn.org.bjca.amiibo.db.AppDao;
import cn.org.bjca.amiibo.enums.TipDialogType;

public class DialogHelper implements AmiiboConstants.Flags {

    /**
     * One shared spinner. While it is non-null, showProgress creates nothing new; dismissProgress
     * always clears it.
     */
    public static ProgressDialog progressDialog = null;

    /**
     * Cached tip popup. obtainTipPopup creates it only when it is null, and dismissTip clears it.
     */
    private static PopupWindow tipPopup = null;
    /**
     * Dismissed and cleared by dismissOverlay, which every outside touch handled by showPopupAt
     * calls.
     */
    public static PopupWindow overlayPopup = null;
    /**
     * Cached agreement popup. obtainAgreementPopup creates it only when it is null, and
     * dismissAgreement clears it.
     */
    private static PopupWindow agreementPopup = null;
    /**
     * Reset to false whenever a tip is shown and set true only by its OK button. The dismiss
     * listener reads it to tell an OK press from a cancel or any other dismissal.
     */
    public static boolean userConfirmed = false;

    public static void showProgress(final Context windowToken) {
        // The Context must be an Activity, or the cast throws, and a finishing activity gets no
        // dialog. Repeated calls while a dialog exists do nothing, so dialogs never stack.
        if (((Activity) windowToken).isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(windowToken);
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    public static void dismissProgress() {
        // Any error from dismissing is swallowed. The field is cleared in every case, so the next
        // showProgress builds a new dialog.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        } finally {
            progressDialog = null;
        }
    }

    public static void showNotice(Context context, final Handler handler, final String errorString) {
    }

    public static void dismissTip() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    public static void showTipDialog(final Context context, String tipText, final Handler mHandler, final TipDialogType type) {
        final View popupLayout = DialogLayouts.createTipLayout(context);
        if (((Activity) context).isFinishing()) {
            return;
        }

        // Cleared before showing, so an earlier tip's confirmation cannot suppress this tip's
        // cancel message.
        userConfirmed = false;
        tipPopup = obtainTipPopup(popupLayout);
        tipPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0
                        || event.getY() > popupLayout.getHeight()
                        || event.getX() < 0
                        || event.getX() > popupLayout.getWidth()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setWindowAlpha(context, 1.0f);
                    }
                });
                if (!userConfirmed) {
                    SdkHelper.sendMessageToHandler(2115, null, mHandler);
                }
            }
        });
        showPopupAt(tipPopup, popupLayout, context, false);

        TextView title = (TextView) popupLayout.findViewById(536870913);
        title.setText("提示");

        TextView msg = (TextView) popupLayout.findViewById(536870914);
        // TYPE_TIP shows the text as given. Every other type prefixes a line asking the user to
        // confirm the action is their own.
        if (type == TipDialogType.TYPE_TIP) {
            msg.setText(tipText);
        } else {
            msg.setText("请确认为本人操作\n" + tipText);
        }

        TextView cancel = (TextView) popupLayout.findViewById(536870916);
        // Cancel leaves userConfirmed false, so the dismiss listener sends message 2115.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTip();
            }
        });

        Button ok = (Button) popupLayout.findViewById(536870915);
        // TYPE_TIP labels the button "close" and other types "confirm". Either way, pressing it
        // suppresses message 2115.
        ok.setText(type == TipDialogType.TYPE_TIP ? "关闭" : "确认");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismissTip, which fires the dismiss listener, so the listener sees
                // the press and skips message 2115.
                userConfirmed = true;
                dismissTip();
                // Only TYPE_CONFIRM goes further. The value stored under _RANDOM_PIN for the id
                // configured as CURRENT_MSSP_ID is sent as message 2119. A CryptoException from
                // the lookup goes to the handler through handleErrorTo instead.
                if (type == TipDialogType.TYPE_CONFIRM) {
                    try {
                        String cachedPin = AppDao.getInstance(context).queryField(ConfigReader.getValue(context, "CURRENT_MSSP_ID"), "_RANDOM_PIN");
                        SdkHelper.sendMessageToHandler(2119, cachedPin, mHandler);
                    } catch (CryptoException e) {
                        SdkHelper.handleErrorTo(e, mHandler);
                    }
                }
            }
        });
    }

    public static void showAgreementDialog(final Context context,
                                           String title,
                                           String tipInfo,
                                           String agreementTag,
                                           String agreementButton,
                                           View.OnClickListener agreeListener,
                                           String cancelButton,
                                           View.OnClickListener cancelListener) {
        final View agreementLayout = DialogLayouts.createAgreementLayout(context);
        if (((Activity) context).isFinishing()) {
            return;
        }
        agreementPopup = obtainAgreementPopup(agreementLayout);
        agreementPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0
                        || event.getY() > agreementLayout.getHeight()
                        || event.getX() < 0
                        || event.getX() > agreementLayout.getWidth()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        agreementPopup.setTouchable(true);
        agreementPopup.setFocusable(false);
        agreementPopup.setOutsideTouchable(false);
        showPopupAt(agreementPopup, agreementLayout, context, false);

        TextView tip = (TextView) agreementLayout.findViewById(1342177282);
        tip.setText(tipInfo);
        // The final text is tipInfo followed by the fixed notice. Spans are set on the notice
        // alone, and appending keeps them attached to the same characters.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String tmp = "请您阅读个人信息保护政策和用户服务协议，点击\u201c同意\u201d后开始接受我们的服务。";
        SpannableString pp = new SpannableString(tmp);
        ssb.append(tipInfo);
        // Characters 4 up to 12 of the notice, 个人信息保护政策 (the personal information protection
        // policy), open info popup 0. The 和 at index 12 stays plain.
        pp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showInfoPopup(context, 0);
            }
        }, 4, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Characters 13 up to 19, 用户服务协议 (the user service agreement), open info popup 1. The
        // comma at index 19 is excluded.
        pp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showInfoPopup(context, 1);
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.append(pp);
        tip.setText(ssb);
        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the pressed-state colour.
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        tip.setHighlightColor(Color.TRANSPARENT);

        TextView titleText = (TextView) agreementLayout.findViewById(1342177281);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        Button agree = (Button) agreementLayout.findViewById(1342177284);
        agree.setText(agreementButton);
        agree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        agree.setTextColor(0xff48c997);
        // Agree and cancel run only the caller's listeners and do not dismiss the popup
        // themselves; dismissAgreement does that.
        agree.setOnClickListener(agreeListener);

        Button cancel = (Button) agreementLayout.findViewById(1342177283);
        cancel.setText(cancelButton);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancel.setTextColor(0xfff29076);
        cancel.setOnClickListener(cancelListener);
    }

    public static void dismissAgreement() {
        if (agreementPopup != null) {
            agreementPopup.dismiss();
            agreementPopup = null;
        }
    }

    public static void dismissOverlay() {
        if (overlayPopup != null) {
            overlayPopup.dismiss();
            overlayPopup = null;
        }
    }

    public static void showInfoPopup(final Context context, int infoId) {
        final View infoLayout = DialogLayouts.createInfoLayout(context, infoId);
        if (((Activity) context).isFinishing()) {
            return;
        }

        // Not cached: each call creates a new full-screen popup, which its close button or an
        // outside touch dismisses. An outside touch also finishes the activity.
        final PopupWindow infoPopup = new PopupWindow(infoLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        infoPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0
                        || event.getY() > infoLayout.getHeight()
                        || event.getX() < 0
                        || event.getX() > infoLayout.getWidth()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        infoPopup.setTouchable(true);
        infoPopup.setFocusable(false);
        infoPopup.setOutsideTouchable(false);
        showPopupAt(infoPopup, infoLayout, context, false);

        ImageButton close = (ImageButton) infoLayout.findViewById(805306377);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoPopup.dismiss();
            }
        });
    }

    private static PopupWindow obtainTipPopup(View contentView) {
        // Creates a wrap-content popup only when none is cached; otherwise the cached one is
        // returned.
        if (tipPopup == null) {
            tipPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        return tipPopup;
    }

    private static PopupWindow obtainAgreementPopup(View contentView) {
        // Same caching as obtainTipPopup, but the popup fills the parent in both directions.
        if (agreementPopup == null) {
            agreementPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        return agreementPopup;
    }

    // Shows the popup over the activity; a touch outside it closes the popup and finishes the activity.
    private static void showPopupAt(final PopupWindow popup, final View contentView, final Context context,
                                    boolean full) {
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_OUTSIDE stops any further handling of that event. All other
                // events pass through to the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    dismissOverlay();
                    ((Activity) context).finish();
                    return true;
                }
                return false;
            }
        });
        popup.update();
        int[] contentLoc = new int[2];
        contentView.getLocationInWindow(contentLoc);
        // With full set, the popup uses bottom gravity; on API 24 and later the y offset is the
        // content view's bottom in its window, and older versions use 0. Otherwise the popup is
        // centred with that same offset. Every caller here passes false.
        if (full) {
            if (Build.VERSION.SDK_INT >= 24) {
                popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, contentLoc[1] + contentView.getHeight());
            } else {
                popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        } else {
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, contentLoc[1] + contentView.getHeight());
        }
    }

    private static void setWindowAlpha(Context context, float alpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The tip popup's dismiss listener calls this with 1.0 to return the window to full
        // opacity.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

}
