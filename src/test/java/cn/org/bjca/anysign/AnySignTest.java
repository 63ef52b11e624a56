/*
 * Exercises the handwriting comment signer and the identity check under Robolectric. Each test
 * builds a screen, finds its views by child position, feeds synthetic touch events and reads what
 * reaches the result listener. Every comment test first registers a listener on the
 * AnySignMemcache singleton that appends to this instance's results list, then adds a CommentObj
 * to the singleton's comment list. It then releases and re-fetches the CommentSigner and sets
 * context and comment id, calling startSign before taking the signer's view. Because the views are
 * found by index, a change to the signer's layout breaks these tests even when behaviour is
 * unchanged.
 */
package cn.org.bjca.anysign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.AnySignMemcache;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.CommentSigner;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyFlow;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyObject;
import com.soldenia.doctor.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AnySign: white-board and normal comments (CommentSigner, CommentDialog) and the real-name check (IdentifyFlow). */
@RunWith(RobolectricTestRunner.class)
public class AnySignTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh resumed host activity and an
     * empty results list.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<SignResult> results = new ArrayList<>();

    private AnySignMemcache memcache() {
        AnySignMemcache memcache = AnySignMemcache.getInstance();
        // The listener is set on a singleton, so each call replaces the one from an earlier test;
        // only sign results are recorded, while cancel and dismiss are ignored.
        memcache.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override
            public void onSignResult(SignResult signResult) {
                results.add(signResult);
            }

            @Override
            public void onCancel(int index, SignatureType signType) {
            }

            @Override
            public void onDismiss(int index, SignatureType signType) {
            }
        });
        return memcache;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now and meta state is 0. Coordinates are relative to
        // the receiving view, since the event is dispatched straight to it.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The word that a button's background draws. */
    private static String word(View button) {
        // The label is drawn by the background drawable, not held as view text. It is read back by
        // drawing onto a 120×48 bitmap and taking the first text the shadow canvas recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888));
        button.getBackground().setBounds(0, 0, 120, 48);
        button.getBackground().draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    @Test
    public void whiteBoardCommentReturnsTheWrittenImage() {
        AnySignMemcache memcache = memcache();
        // The same id, 301, is passed to setCommentId below.
        CommentObj comment = new CommentObj(301);
        comment.mass_dlg_type = CommentInputType.WhiteBoard;
        comment.commitment = "本人已阅读";
        comment.lineMax = 5;
        memcache.getCommentObjs().add(comment);
        // The signer is released and fetched again, so the one used here is obtained after release
        // rather than left over from an earlier test.
        CommentSigner.getInstance(memcache).release();
        CommentSigner signer = CommentSigner.getInstance(memcache);
        signer.setContext(host);
        signer.setCommentId(301);
        signer.startSign();
        host.setContentView(signer.getView());

        ViewGroup root = (ViewGroup) signer.getView();
        // Child 0 of the root is the writing pad and child 1 is the button row.
        View pad = root.getChildAt(0);
        // A down–move–up stroke from (20,20) through (120,90) to (160,40) puts ink on the pad
        // before confirming.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 90);
        touch(pad, MotionEvent.ACTION_UP, 160, 40);
        // In the button row, OK is child 0, clear is child 2 and cancel is child 4.
        View ok = ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        // the buttons show their words
        assertEquals("确定", word(ok));
        assertEquals("清除", word(((ViewGroup) root.getChildAt(1)).getChildAt(2)));
        assertEquals("取消", word(((ViewGroup) root.getChildAt(1)).getChildAt(4)));
        // A down and then an up at (1,1), inside the button, makes a tap.
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);

        assertEquals(1, results.size());
        assertEquals(0, results.get(0).resultCode);
        // Besides code 0, the result must have sign index 1 and an image wider than 100 px, and
        // the comment object's imageData must be filled.
        assertEquals(1, results.get(0).signIndex);
        assertTrue(results.get(0).signature.getWidth() > 100);
        assertTrue(comment.imageData.length > 0);
        // Confirming also finishes the host activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void scrollableCommentReturnsTheWrittenImage() {
        AnySignMemcache memcache = memcache();
        CommentObj comment = new CommentObj(304);
        // The scrollable type uses the same pad and button positions as the white board.
        comment.mass_dlg_type = CommentInputType.Scrollable;
        comment.commitment = "同意该处方";
        comment.lineMax = 5;
        memcache.getCommentObjs().add(comment);
        CommentSigner.getInstance(memcache).release();
        CommentSigner signer = CommentSigner.getInstance(memcache);
        signer.setContext(host);
        signer.setCommentId(304);
        signer.startSign();
        host.setContentView(signer.getView());

        ViewGroup root = (ViewGroup) signer.getView();
        View pad = root.getChildAt(0);
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 90);
        touch(pad, MotionEvent.ACTION_UP, 160, 40);
        View ok = ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);

        assertEquals(1, results.size());
        assertEquals(0, results.get(0).resultCode);
        assertTrue(results.get(0).signature.getWidth() > 100);
    }

    /** The double view: each character on the pad, "下一字" between them, "确定" joins them into one picture. */
    @Test
    public void doubleViewCommentJoinsTheCharacters() {
        AnySignMemcache memcache = memcache();
        CommentObj comment = new CommentObj(305);
        comment.mass_dlg_type = CommentInputType.DoubleView;
        comment.commitment = "同意";
        comment.lineMax = 2;
        memcache.getCommentObjs().add(comment);
        CommentSigner.getInstance(memcache).release();
        CommentSigner signer = CommentSigner.getInstance(memcache);
        signer.setContext(host);
        signer.setCommentId(305);
        signer.startSign();
        host.setContentView(signer.getView());

        // Here the root's first child holds the pad at index 1 and the button bar at index 2.
        ViewGroup view = (ViewGroup) ((ViewGroup) signer.getView()).getChildAt(0);
        View pad = view.getChildAt(1);
        ViewGroup bar = (ViewGroup) view.getChildAt(2);
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 90);
        touch(pad, MotionEvent.ACTION_UP, 160, 40);
        // Bar child 0 moves to the next character, so the second stroke forms a separate
        // character; child 2 confirms.
        bar.getChildAt(0).performClick();
        touch(pad, MotionEvent.ACTION_DOWN, 30, 80);
        touch(pad, MotionEvent.ACTION_UP, 150, 20);
        bar.getChildAt(2).performClick();
        // Idling the main looper runs whatever the click posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(0, results.get(0).resultCode);
        assertTrue(results.get(0).signature.getWidth() > 0);
    }

    @Test
    public void normalCommentIsWrittenCharacterByCharacter() {
        AnySignMemcache memcache = memcache();
        CommentObj comment = new CommentObj(302);
        comment.commitment = "阅";
        // No input type is set, so this uses the character-by-character layout located below.
        comment.lineMax = 1;
        memcache.getCommentObjs().add(comment);
        CommentSigner.getInstance(memcache).release();
        CommentSigner signer = CommentSigner.getInstance(memcache);
        signer.setContext(host);
        signer.setCommentId(302);
        signer.startSign();
        host.setContentView(signer.getView());

        ViewGroup root = (ViewGroup) signer.getView();
        // In this layout the pad is root child 4, then its child 1, then child 1; the written-text
        // box is root child 2, child 0; the button row is root child 5.
        ViewGroup canvasFrame = (ViewGroup) ((ViewGroup) root.getChildAt(4)).getChildAt(1);
        View pad = canvasFrame.getChildAt(1);
        touch(pad, MotionEvent.ACTION_DOWN, 30, 30);
        touch(pad, MotionEvent.ACTION_MOVE, 80, 120);
        touch(pad, MotionEvent.ACTION_UP, 130, 60);
        // The clock is advanced one second before the box is read, letting delayed work after the
        // stroke run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText written = (EditText) ((ViewGroup) root.getChildAt(2)).getChildAt(0);
        // One written character adds 4 to the box's text length, the same step the backspace test
        // counts by.
        assertEquals(4, written.getText().length());

        View ok = ((ViewGroup) root.getChildAt(5)).getChildAt(0);
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(1, results.size());
        // The result must have sign index 2 and an image 200 px high.
        assertEquals(2, results.get(0).signIndex);
        assertEquals(200, results.get(0).signature.getHeight());
    }

    /** The normal comment's delete button takes the last written character (and its picture) back. */
    @Test
    public void backspaceRemovesTheLastWrittenCharacter() {
        AnySignMemcache memcache = memcache();
        CommentObj comment = new CommentObj(303);
        comment.commitment = "已阅";
        comment.lineMax = 2;
        memcache.getCommentObjs().add(comment);
        CommentSigner.getInstance(memcache).release();
        CommentSigner signer = CommentSigner.getInstance(memcache);
        signer.setContext(host);
        signer.setCommentId(303);
        signer.startSign();
        host.setContentView(signer.getView());

        ViewGroup root = (ViewGroup) signer.getView();
        View pad = ((ViewGroup) ((ViewGroup) root.getChildAt(4)).getChildAt(1)).getChildAt(1);
        EditText written = (EditText) ((ViewGroup) root.getChildAt(2)).getChildAt(0);
        // Each round writes one character and the length grows by 4: 4 after the first round, 8
        // after the second. Line breaks are stripped first, so any that the box inserts are not
        // counted.
        for (int i = 1; i <= 2; i++) {
            touch(pad, MotionEvent.ACTION_DOWN, 30, 30);
            touch(pad, MotionEvent.ACTION_MOVE, 80, 120);
            touch(pad, MotionEvent.ACTION_UP, 130, 60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(4 * i, written.getText().toString().replace("\n", "").length());
        }
        // Backspace takes one character back: 8 − 4 = 4.
        View backspace = backspaceOf((ViewGroup) root.getChildAt(2));
        touch(backspace, MotionEvent.ACTION_DOWN, 1, 1);
        touch(backspace, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(4, written.getText().toString().replace("\n", "").length());

        // A third character after the deletion brings the count back to 8, and confirming then
        // gives sign index 3.
        touch(pad, MotionEvent.ACTION_DOWN, 40, 40);
        touch(pad, MotionEvent.ACTION_UP, 120, 90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, written.getText().toString().replace("\n", "").length());
        View ok = ((ViewGroup) root.getChildAt(5)).getChildAt(0);
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(1, results.size());
        assertEquals(3, results.get(0).signIndex);
    }

    /** The delete button: the image button of the input box. */
    private static View backspaceOf(ViewGroup inputBox) {
        // Returns the first ImageButton child, or null if there is none, in which case the touch
        // that follows fails.
        for (int i = 0; i < inputBox.getChildCount(); i++) {
            if (inputBox.getChildAt(i) instanceof android.widget.ImageButton) return inputBox.getChildAt(i);
        }
        return null;
    }

    @Test
    public void identityCheckPassesForAKnownPersonOnly() {
        AnySignMemcache memcache = memcache();
        // The first flow's outcome is read from this slot's status and transId fields, not from
        // the listener.
        IdentifyObject slot = new IdentifyObject(1);
        memcache.getIdenfityObjs().add(slot);
        // The two flows differ only in the ID number and the sign index passed (201, then 202).
        new IdentifyFlow(host, "李明", "110101198001010011", 201, "sps").startIdentify();
        waitFor(() -> "SUCCESS".equals(slot.status));
        assertTrue(slot.transId.startsWith("TR"));

        new IdentifyFlow(host, "李明", "110101199901010099", 202, "sps").startIdentify();
        // results.get(0) must be the failure, so the successful first check must not have added a
        // result to the listener.
        waitFor(() -> !results.isEmpty());
        assertEquals("FAIL", results.get(0).bjcaIdentityResult);
        assertEquals(2, results.get(0).signIndex);
        // The test server's request log must include a call to the verify path.
        assertTrue(AppTestSupport.SERVER.calls.stream().anyMatch(c -> c.path.equals("/identity/v1/verify")));
    }
}
