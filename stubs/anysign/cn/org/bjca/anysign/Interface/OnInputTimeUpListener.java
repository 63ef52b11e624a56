// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.Interface;

/** Called when the writer has lifted the pen and paused: the character is complete. */
public interface OnInputTimeUpListener {
    void onInputTimeUp();
}
