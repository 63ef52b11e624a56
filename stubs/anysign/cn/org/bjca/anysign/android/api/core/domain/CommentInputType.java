// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core.domain;

public enum CommentInputType {
    Normal, WhiteBoard, Scrollable, DoubleView
}
