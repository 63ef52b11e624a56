/*
 * Builds and runs a handwriting comment screen. The constructor turns a comment configuration into
 * per-character cell sizes and screen-relative dimensions, and show() then builds one of four
 * layouts into a shared static root view: whiteboard, scrollable, keyboard-style normal entry in
 * portrait or landscape, or a double-view pad. In the normal layouts the commitment text is
 * displayed with the current character enlarged and coloured, and that character is also rendered
 * to bitmaps and posted to uiHandler when the library format of it is empty. getResultBitmap
 * stitches the bitmaps list into rows for normal mode, or asks the sign view or the double-view
 * field for the result. Callers construct, call show(), read getRootView(), and finish with
 * close() or destroy() to release the touch and sign views.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.DrawPanel;
import cn.org.bjca.anysign.android.api.core.UI.SignView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.params.BitmapParams;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SealCommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.core.utils.ActivityUtil;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.core.BJCAAnySignGenUtil;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;
import cn.org.bjca.anysign.core.UI.BJCADoubleSignatureView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one comment session; most fields are written by the constructor and the build method
 * chosen in show(), then read by the listener classes and by getResultBitmap, so a build method
 * must run before any of those listeners fire.
 */
public class CommentDialog {

	private static final int ONE = 1;

	private static final int TWO = 2;

	private static final int THREE = 3;

	/**
	 * Used both as a divisor when spacing three buttons into four gaps and as the number of text
	 * units per handwritten character in onInputChanged.
	 */
	private static final int FOUR = 4;

	private static final int FIVE = 5;

	private static final int SIX = 6;

	private static final int TWENTY = 20;

	private static final int HUNDRED = 100;

	private static final int FOUR_SPACING = 4;

	/**
	 * Default relative size of the highlighted commitment character when currentEditBarTextSize is
	 * still the -1 sentinel.
	 */
	private static final float TEXT_SCALE = 1.8F;

	/**
	 * Static, so every instance shares it and each build method replaces what getRootView returns;
	 * the last dialog shown wins.
	 */
	private static LinearLayout rootLayout;

	static int defaultWidth = 200;

	/**
	 * Used as the target height, not width, of the thumbnail bitmap made in sendCharBitmaps.
	 */
	static int thumbWidth = 200;
	static int defaultLineWidth = 200, defaultLineHeight = 200;

	private static final int PADDING_SMALL = 15;

	private static final int PADDING_LARGE = 55;

	private static final int BUTTON_SIZE = 50;

	private static final int BUTTON_SIZE_2 = 50;

	private static final int CANVAS_MIN = 150;

	private static final int ROW_HEIGHT = 40;

	/**
	 * Collects pen and layout settings derived from the comment object; SignView receives it
	 * directly in the whiteboard and scrollable layouts.
	 */
	private SignDialogAttribute attribute;

	/**
	 * Set by applyComment; the normal and double-view layouts read and write its text-size and
	 * colour fields, so it carries state between build time and onInputChanged.
	 */
	CommentObj commentObj;

	private int contentWidth;

	private int paddingTop;

	private int editWidth;

	private int editHeight;

	private int inputWidth;

	private int inputHeight;

	private int canvasWidth;

	private int canvasHeight;

	private int buttonBarHeight;

	private int bottomBarHeight;

	private int deleteWidth;

	private int deleteHeight;

	String text;

	Bitmap doubleViewBitmap;

	DrawPanel drawPanel;

	boolean isLoaded;

	SignView signView;

	BJCAAnySignCmd526TouchViewForApi touchView;

	BJCAAnySignCustomizedEditText inputEdit;

	TextView commitmentView;

	TextView bgTextView;

	private CommentInputType inputType = CommentInputType.Scrollable;

	/**
	 * Starts as a design size and is converted once to pixels in initScreenMetrics;
	 * buildScrollableLayout uses it as the preferred gap between its two buttons.
	 */
	private int maxWidth = 200;

	public boolean enabled = false;

	/**
	 * Reused after a normal build to hold the commitment length; textToBitmap has its own local
	 * variable of the same name.
	 */
	int textSize = 40;

	boolean isWaiting = false;

	private boolean isShowing = false;

	/**
	 * Side of one character cell in pixels, filled by applyComment; stays -1 for DoubleView input
	 * because that branch returns early.
	 */
	public int textLineWidth = -1;

	public int textLineHeight = -1;

	/**
	 * Written by buildNormalLayout to record which of the two normal layouts was built.
	 */
	public boolean isPortrait = true;

    int lineCount = 0;

    /**
     * Per-character bitmaps that getResultBitmap joins in order in normal mode; an empty list
     * makes it return null.
     */
    List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	OnConfirmListener confirmListener;

	Context context;

	ConfigManager configManager;

	/**
	 * Snapshot of the commitment as displayed, taken after setText; onInputChanged rebuilds its
	 * spans from this rather than from the view's current text.
	 */
	CharSequence commitmentText;

	private int buttonWidth;

	private int buttonHeight;

	/**
	 * Receives the message posted by sendCharBitmaps; it is created with this instance, so both
	 * handlers keep the dialog reachable while messages are queued.
	 */
	Handler uiHandler = new UiMessageHandler(this);

	private BitmapParams bitmapParams;

	Handler timerHandler = new ResultMessageHandler(this);

	/**
	 * Order matters: inputType must be set before applyComment, which branches on it, and
	 * applyComment must run before bitmapParams is built from textLineWidth and textLineHeight.
	 */
	public CommentDialog(CommentInputType commentInputType, Context context,
                         Object comment) {
		super();

		// Because && binds tighter than ||, the test accepts any of the four listed types; null or
		// any other value keeps the Scrollable default.
		if (commentInputType != null
				&& (commentInputType == CommentInputType.Scrollable || commentInputType == CommentInputType.WhiteBoard)
				|| commentInputType == CommentInputType.Normal
				|| commentInputType == CommentInputType.DoubleView) {
			this.inputType = commentInputType;
		}
		this.context = context;
		configManager = ConfigManager.getInstance(this.context);
		applyComment(comment);
		configManager.checkNeedReConfig();
		this.buttonWidth = configManager.getFlexablePxSize(150);
		this.buttonHeight = configManager.getFlexablePxSize(40);

		// An else-if chain, so at most one of word width, word height and words per line receives
		// a default on each construction, checked in that order.
		if (attribute.mass_word_width <= 0)
			attribute.mass_word_width = 600;
		else if (attribute.mass_word_height <= 0)
			attribute.mass_word_height = 50;
		else if (attribute.mass_words_in_single_line <= 0)
			attribute.mass_words_in_single_line = 25;

		// Captures the cell size and line length as they stand now; the whiteboard build later
		// overwrites its width and height with the whole-area sizes.
		bitmapParams = new BitmapParams(textLineWidth, textLineHeight,
				attribute.mass_words_in_single_line);

		// Must follow the ConfigManager lookup, since the pixel conversions it does depend on that
		// instance.
		this.initScreenMetrics();

	}

	/**
	 * Re-renders the touch view's recorded strokes into a new transparent ARGB bitmap; returns
	 * null when either reference dimension is zero or negative.
	 */
	final Bitmap drawPointsBitmap(float left, float top, int widthPixels,
			int heightPixels) {
		if (left <= 0 || top <= 0) {
			return null;
		}

		Bitmap targetBitmap = Bitmap.createBitmap(widthPixels, heightPixels,
				Bitmap.Config.ARGB_8888);

		Canvas targetCanvas = new Canvas(targetBitmap);

		// Each record line is "x,y,size"; a size of -1 closes the current stroke so the next point
		// starts a fresh one.
		String pointStr = touchView.getPointsRecordString();

		String[] pointList = pointStr.split("\n");
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(commentObj.penColor);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeCap(Paint.Cap.ROUND);

		paint.setStrokeWidth(1);
		paint.setStrokeJoin(Paint.Join.ROUND);

		float lastX = 0;
		float lastY = 0;
		boolean isDown = true;
		for (int i = 0; i < pointList.length; i += 1) {
			String str = pointList[i];
			String[] partStr = str.split(",");

			// a pen size of -1 marks the end of a stroke
			if (partStr[TWO].equals("-1")) {
				isDown = true;
				continue;
			}

			// One factor scales x, y and stroke size, taken from the larger reference side.
			// Example: left 400, top 300, heightPixels 200 gives 0.5, so the point 100,80,4 is
			// drawn at 50,40 with width 2.
			float scale = 0;
			if (left >= top) {
				scale = (float) heightPixels / left;
			} else {
				scale = (float) widthPixels / top;
			}

			float currentX = Float.parseFloat(partStr[0]) * scale;
			float currentY = Float.parseFloat(partStr[1]) * scale;
			float currentSize = Float.parseFloat(partStr[TWO]) * scale;
			// Keeps very thin or zero pressure strokes visible by flooring the width at one pixel.
			if (currentSize <= 1) {
				currentSize = 1;
			}
			paint.setStrokeWidth(currentSize);

			// After a pen-up, the first point sets the start to itself, so a one-point stroke
			// still draws a dot instead of a line from the previous stroke.
			if (isDown) {
				lastX = currentX;
				lastY = currentY;
				isDown = false;
			}

			targetCanvas.drawLine(lastX, lastY, currentX, currentY, paint);
			lastX = currentX;
			lastY = currentY;
		}
		return targetBitmap;
	}

	/**
	 * Derives square cell sizes from the comment object and copies pen, text and OCR settings into
	 * attribute; lineMax must be positive for the integer divisions below.
	 */
	private void applyComment(Object obj) {
		SealCommentObj sealCommentObj;
		attribute = new SignDialogAttribute();
		CommentObj commentObj = (CommentObj) obj;
		// Caps the characters per line at the commitment length; for example a two-character
		// commitment with lineMax 10 ends up with lineMax 2.
		if (commentObj.commitment!=null&&!commentObj.commitment.equals(""))
			if (commentObj.lineMax > commentObj.commitment.length()) {
				commentObj.lineMax = commentObj.commitment.length();
			}
		// Whiteboard cells are square at single_width divided by lineMax, for example 600 over 10
		// gives 60 by 60.
		if (commentObj.mass_dlg_type == CommentInputType.WhiteBoard) {
			int split2 = (int) commentObj.single_width / commentObj.lineMax;
			textLineWidth = split2;
			textLineHeight = split2;
		} else if (commentObj.mass_dlg_type == CommentInputType.DoubleView) {
			this.commentObj = commentObj;
			return;
		} else {
			// Height per line is single_height divided by the rounded-up line count, then both
			// sides shrink to the smaller one. Example: 23 characters, lineMax 10, width 600,
			// height 150 gives 60, three lines, 50, so 50 by 50.
			textLineWidth = (int) commentObj.single_width / commentObj.lineMax;
			int lines = commentObj.commitment.length() % commentObj.lineMax == 0 ? commentObj.commitment
					.length()
					/ commentObj.lineMax
					: commentObj.commitment.length() / commentObj.lineMax + 1;
			textLineHeight = (int) commentObj.single_height / lines;
			if (textLineWidth > textLineHeight) {
				textLineWidth = textLineHeight;
			} else {
				textLineHeight = textLineWidth;
			}
		}

		if (obj instanceof CommentObj) {
			this.commentObj = commentObj;
			this.attribute.penColor = commentObj.penColor;
			this.attribute.penSize = commentObj.penSize;
			this.attribute.commitment = commentObj.commitment;

			// Whiteboard passes the full writing area to attribute, while the other types pass one
			// character cell.
			if (inputType == CommentInputType.WhiteBoard) {
				this.attribute.mass_word_width = (int) commentObj.single_width;
				this.attribute.mass_word_height = (int) commentObj.single_height;
			} else {
				this.attribute.mass_word_width = textLineWidth;
				this.attribute.mass_word_height = textLineHeight;
			}

			this.attribute.mass_words_in_single_line = commentObj.lineMax;
			// OCR recognition is enabled only when the comment asks for it and the OCR singleton
			// also reports PAD_DIS as true.
			this.attribute.isdistinguish = (commentObj.isdistinguish)
					&& (BJCAAnySignOCRObj.getSingleton().PAD_DIS == true);
			this.attribute.ocrErrorTime = commentObj.ocrErrorTime;
			this.attribute.isNoBrushes = commentObj.isNoBrushes;
		} else if (obj instanceof SealCommentObj) {
			this.attribute.penColor =(sealCommentObj = (SealCommentObj) obj).penColor;
			this.attribute.lines = sealCommentObj.lineMax;
			if (sealCommentObj.mass_dlg_type == SealCommentInputType.DoubleView) {
				this.attribute.mass_dlg_type = CommentInputType.DoubleView;
			} else {
				this.attribute.mass_dlg_type = CommentInputType.WhiteBoard;
			}
			this.attribute.penSize = sealCommentObj.penSize;
			this.attribute.single_height = sealCommentObj.single_height;
			this.attribute.single_width = sealCommentObj.single_width;
			this.attribute.commitment = sealCommentObj.commitment;
			this.attribute.mass_words_in_single_line = sealCommentObj.lineMax;
		}

	}

    /**
     * Renders one character twice, once at thumbnail height and once at the cell height, and posts
     * both in that order as message 1 to uiHandler for the UI thread to consume.
     */
    private void sendCharBitmaps(String str) {

        Bitmap bitmap1 = textToBitmap(str,attribute.penColor,thumbWidth);
        Bitmap editViewTextBitmap = textToBitmap(str,attribute.penColor,textLineHeight);

        List<Bitmap> bitmapList = new ArrayList<Bitmap>();
        bitmapList.add(bitmap1);
        bitmapList.add(editViewTextBitmap);
        Message msg = uiHandler.obtainMessage();
        msg.what = 1;
        msg.obj = bitmapList;
        uiHandler.sendMessage(msg);
    }

	/**
	 * Returns whatever layout the most recent build left in the static field, or null before any
	 * instance has been shown.
	 */
	public static View getRootView() {
		return rootLayout;
	}

	/**
	 * Sizes are fixed fractions of the current display. Example on a 1080 by 1920 screen:
	 * editWidth 972, editHeight 384, inputHeight 576, canvasWidth 486, inputWidth 864.
	 */
	private void initScreenMetrics() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		paddingTop = configManager.getFitPxSize(PADDING_SMALL);
		editWidth = (int) (screenWidth * 0.9);
		contentWidth = editWidth;

		editHeight = (int) (screenHeight * 0.2);

		inputHeight = (int) (screenHeight * 0.3);

		canvasWidth = (int) (screenWidth * 0.45);

		canvasHeight = inputHeight;

		inputWidth = (int) (screenWidth * 0.8);

		buttonBarHeight = configManager.getFitPxSize(PADDING_LARGE);

		bottomBarHeight = editHeight;

		deleteWidth = configManager.getFitPxSize(50);
		deleteHeight = configManager.getFitPxSize(BUTTON_SIZE);

		// Converts the field in place, so the result is valid only because this runs once per
		// instance.
		maxWidth = configManager.getFitPxSize(maxWidth);
	}

	/**
	 * Builds a full-screen SignView above a bar of OK, erase and cancel buttons whose touches go
	 * to a single ToolButtonTouchListener.
	 */
	private void buildWhiteBoardLayout() {

		rootLayout = new LinearLayout(context);

		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		rootLayout.setLayoutParams(rootLayoutParams);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		rootLayout.setOrientation(LinearLayout.VERTICAL);

		rootLayout.setBackgroundColor(Color.rgb(218, 221, 226));

        ImageButton ok = new ImageButton(context);
        ImageButton erase = new ImageButton(context);
        ImageButton cancel = new ImageButton(context);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				configManager.getScreenWidthPixals(),
				configManager.getScreenHeightPixals() - buttonBarHeight);

		// Overrides the cell sizes in bitmapParams with the whole-area sizes that applyComment set
		// for whiteboard mode.
		bitmapParams.height = attribute.mass_word_height;
		bitmapParams.width = attribute.mass_word_width;
		signView = new SignView(CommentInputType.WhiteBoard, context,
				layoutParams, attribute, bitmapParams);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				buttonWidth,
		        buttonHeight);

		ok.setLayoutParams(buttonLayoutParams);
		erase.setLayoutParams(buttonLayoutParams);
		cancel.setLayoutParams(buttonLayoutParams);

        ok.setBackground(configManager.getOK());
        erase.setBackground(configManager.getEraser());
        cancel.setBackground(configManager.getCancel());
        
        LinearLayout buttonBar = new LinearLayout(context);
        LinearLayout.LayoutParams buttonBarLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
        buttonBar.setLayoutParams(buttonBarLayoutParams);
        buttonBar.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams divider = null;

        LinearLayout spaceLinearLayout1 = new LinearLayout(context);

        LinearLayout spaceLinearLayout
				= new LinearLayout(context);

		// Splits the leftover width into four equal gaps around three buttons; only the two middle
		// gaps become spacer views. Example: screen 1080 and button width 300 give 45 pixels.
		int numberSpace = (configManager.getScreenWidthPixals()-buttonWidth*THREE)/FOUR;

		divider = new LinearLayout.LayoutParams(numberSpace,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		spaceLinearLayout1.setLayoutParams(divider);

		spaceLinearLayout.setLayoutParams(divider);

        buttonBar.addView(ok);
        buttonBar.addView(spaceLinearLayout1);
        buttonBar.addView(erase);
        buttonBar.addView(spaceLinearLayout);
        buttonBar.addView(cancel);

        rootLayout.addView(signView);

        rootLayout.addView(buttonBar);

		ToolButtonTouchListener handler = new ToolButtonTouchListener(this,
				ok, erase, cancel);

		ok.setOnTouchListener(handler);

		cancel.setOnTouchListener(handler);

		erase.setOnTouchListener(handler);

	}

	/**
	 * Builds a SignView that fills the usable app height above an OK and cancel bar handled by
	 * OkCancelTouchListener.
	 */
	private void buildScrollableLayout() {

		int maxWidth = this.maxWidth;

		// A newly constructed Rect has all edges at zero, so the two terms subtracted from the
		// height below convert zero.
		Rect rectf = new Rect();

		rootLayout = new LinearLayout(context);

		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		rootLayout.setLayoutParams(rootLayoutParams);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		rootLayout.setOrientation(LinearLayout.VERTICAL);

		rootLayout.setBackgroundColor(Color.rgb(218, 221, 226));

        ImageButton ok = new ImageButton(context);
        ImageButton cancel = new ImageButton(context);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				configManager.getScreenWidthPixals(),
				configManager.getAppUsableAreaHeight() - buttonBarHeight
						- configManager.dipToPixel(rectf.bottom)
						- configManager.dipToPixel(rectf.top));

		signView = new SignView(CommentInputType.Scrollable, context,
				layoutParams, attribute, bitmapParams);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);

		ok.setLayoutParams(buttonLayoutParams);
		cancel.setLayoutParams(buttonLayoutParams);

        ok.setBackground(configManager.getOK());
        cancel.setBackground(configManager.getCancel());
        
        LinearLayout buttonBar = new LinearLayout(context);
        LinearLayout.LayoutParams buttonBarLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
        buttonBar.setLayoutParams(buttonBarLayoutParams);
        buttonBar.setGravity(Gravity.CENTER);

        LinearLayout spaceLinearLayout = new LinearLayout(context);

		// The gap prefers maxWidth but shrinks so that both buttons and the gap fit the view
		// width, never going below zero. Example: width 1080, buttons 300, maxWidth 600 gives 480.
		int numberSpace = maxWidth;

		if (maxWidth + (buttonWidth << 1) > layoutParams.width)
			numberSpace = Math.max(
					layoutParams.width - (buttonWidth << 1), 0);

		LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(
				numberSpace, LinearLayout.LayoutParams.MATCH_PARENT);

		spaceLinearLayout.setLayoutParams(divider);

        buttonBar.addView(ok);
        buttonBar.addView(spaceLinearLayout);
        buttonBar.addView(cancel);

        rootLayout.addView(signView);

        rootLayout.addView(buttonBar);

		OkCancelTouchListener handler = new OkCancelTouchListener(this, ok,
				cancel);

		ok.setOnTouchListener(handler);

		cancel.setOnTouchListener(handler);

	}

	/**
	 * Builds the portrait keyboard-style screen: commitment text on top, the handwritten-character
	 * input box with a delete key, a square drawing canvas, then OK and cancel, all routed through
	 * KeyboardTouchListener.
	 */
	private void buildNormalPortraitLayout() {

		float titleTextSize = configManager.getFitPxSize(30);

		float editBarTextSize = configManager.getFitPxSize(20);

		// contentWidth and editWidth are set to the same value in initScreenMetrics, so this
		// padding is zero unless one of them changes first.
		float inputBoxHorizonPadding = (contentWidth - editWidth) / 2;

		// Normalises unset sizes to the -1 sentinel that later checks compare against.
		if (commentObj.editBarTextSize <= 0) {
			commentObj.editBarTextSize = -1;
		}

		if (commentObj.currentEditBarTextSize <= 0) {
			commentObj.currentEditBarTextSize = -1f;
		}


		// Forces the canvas square on its smaller side; with the 1080 by 1920 example, 486 by 576
		// becomes 486 by 486.
		if (canvasHeight > canvasWidth) {
			canvasHeight = canvasWidth;
		} else {
			canvasWidth = canvasHeight;
		}

		if (!configManager.isBelow7InchDevice()) {
			editBarTextSize = configManager.getFitPxSize(7);
		} else {
			// On small devices the delete key scales with 90 percent of screen width against a 600
			// design width; a 1080 wide screen gives 1.62.
			float p = (float)(configManager.getScreenWidthPixals()*0.9 / 600);
			deleteHeight *= p;
			deleteWidth *= p;
		}

		rootLayout = new LinearLayout(context);

		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		rootLayout.setLayoutParams(rootLayoutParams);

		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		rootLayout.setOrientation(LinearLayout.VERTICAL);

		rootLayout.setBackground(configManager.getMultipleBackground());

        RelativeLayout canvasContainerLayout = new RelativeLayout(context);

		LinearLayout.LayoutParams canvasContainerLayoutParams = new LinearLayout.LayoutParams(
				contentWidth, canvasHeight);

		canvasContainerLayoutParams.topMargin = configManager.dipToPixel(15);

		canvasContainerLayout.setLayoutParams(canvasContainerLayoutParams);
        
        RelativeLayout canvasLayout = new RelativeLayout(context);
        
        RelativeLayout.LayoutParams canvasLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

        canvasLayout.setLayoutParams(canvasLayoutParams);

		canvasLayout.setGravity(Gravity.RIGHT);

        // A tiny focusable field with no input type that takes focus at build time, so focus does
        // not start on the character input box.
        EditText textEdit = new EditText(context);

		textEdit.setFocusable(true);
		textEdit.setFocusableInTouchMode(true);

		LinearLayout.LayoutParams textEditLayoutParams = new LinearLayout.LayoutParams(
				1, 10);

		textEdit.setLayoutParams(textEditLayoutParams);

		textEdit.setInputType(InputType.TYPE_NULL);

		textEdit.requestFocus();

        RelativeLayout doodleFramework = new RelativeLayout(context);
        
        ViewGroup.LayoutParams doodleFrameworkLayout = new ViewGroup.LayoutParams(
                canvasWidth, canvasHeight);

		doodleFramework.setLayoutParams(doodleFrameworkLayout);

		doodleFramework.setBackground(configManager.getDoodleFrameWork());

		// Shows the current target character in large faint type behind the canvas; it is attached
		// only when isShowBgText is set, though its text is still updated either way.
		bgTextView = new TextView(context);

		ViewGroup.LayoutParams bgTextViewParams = new ViewGroup.LayoutParams(
				canvasWidth, canvasHeight);

		bgTextView.setLayoutParams(bgTextViewParams);

		bgTextView.setBackground(configManager.getDoodleFrameWork());

		bgTextView.setTextSize(HUNDRED);

		bgTextView.setGravity(Gravity.CENTER);

		bgTextView.setTextColor(Color.parseColor("#5b7b7e80"));

		try {
			touchView = new BJCAAnySignCmd526TouchViewForApi(context,
					canvasWidth, canvasHeight, true, commentObj.isNoBrushes);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		touchView.setPenColor(attribute.penColor);
		touchView.setPenSize(attribute.penSize);

		if (commentObj.isShowBgText) {
			doodleFramework.addView(bgTextView);
		}

		canvasLayout.addView(doodleFramework);
        
        // The panel spans the full content width behind the right-aligned canvas frame.
        drawPanel = new DrawPanel(context, contentWidth, canvasHeight);

        FrameLayout canvasFrameLayout = new FrameLayout(context);

		RelativeLayout.LayoutParams canvasFrameLayoutParams = new RelativeLayout.LayoutParams(
				canvasWidth, canvasHeight);

		canvasFrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		canvasFrameLayout.setLayoutParams(canvasFrameLayoutParams);

        canvasFrameLayout.addView(canvasLayout);
        canvasFrameLayout.addView(touchView);
        
        canvasContainerLayout.addView(drawPanel);
        canvasContainerLayout.addView(canvasFrameLayout);

        RelativeLayout inputBoxLayout = new RelativeLayout(context);

		RelativeLayout.LayoutParams inputBoxLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		inputBoxLayout.setLayoutParams(inputBoxLayoutParams);

		inputBoxLayout.setPadding((int) inputBoxHorizonPadding, 0, 0, 0);

        ImageButton deleteButton = new ImageButton(context);

		RelativeLayout.LayoutParams deleteButtonParams = new RelativeLayout.LayoutParams(
				deleteWidth, deleteHeight);

		deleteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		deleteButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);

		deleteButton.setLayoutParams(deleteButtonParams);

		deleteButton.setBackground(configManager.getDelete());

		inputEdit = new BJCAAnySignCustomizedEditText(context);

		// Characters per line in the input box follow from the box width and the cell width, for
		// example 864 over 50 gives 17.
		inputEdit.setWordsInSingleLine(inputWidth / textLineWidth);
		inputEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		inputEdit.setBackground(configManager.getTextBackground());

		ViewGroup.LayoutParams editTextLayoutParams = new ViewGroup.LayoutParams(
				inputWidth, inputHeight);

		inputEdit.setLayoutParams(editTextLayoutParams);
		// Below API 14 the input type is cleared instead, since the method called by reflection
		// below is not available there.
		if (Build.VERSION.SDK_INT < 14) {
			inputEdit.setInputType(0);
		} else {
			Method mMethod;
			try {
				// keep the soft keyboard hidden when the field gets focus
				mMethod = EditText.class.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				mMethod.setAccessible(true);
				mMethod.invoke(inputEdit, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		inputEdit.setSingleLine(false);

		inputEdit.setTextSize(titleTextSize);
		inputEdit.setLines(THREE);
		inputEdit.setHorizontallyScrolling(false);
		inputEdit.setLongClickable(false);

		inputEdit.setMyTextChangeListener(new TextChangeListener(this));
		inputEdit.setOnClickListener(new ClearClickListener(this));

		inputEdit.setCursorVisible(false);

		// A transparent view of the same size added after inputEdit, so it sits on top and its
		// touches reach KeyboardTouchListener instead of the field.
		View editTextOverlay = new View(context);

		ViewGroup.LayoutParams overlayLayoutParams = new ViewGroup.LayoutParams(
				inputWidth, inputHeight);

		editTextOverlay.setLayoutParams(overlayLayoutParams);

		editTextOverlay.setBackgroundColor(Color.TRANSPARENT);

		inputBoxLayout.addView(inputEdit);

        inputBoxLayout.addView(editTextOverlay);

		inputBoxLayout.addView(deleteButton);

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 2);

		commitmentView = new TextView(context);

		ViewGroup.LayoutParams commitmentViewLayoutParams = new ViewGroup.LayoutParams(
				editWidth, editHeight);

		commitmentView.setLayoutParams(commitmentViewLayoutParams);

		commitmentView.setText(attribute.commitment);

		commitmentView
				.setLineSpacing(configManager.getFitPxSize(16),
						1.0f);

		if (commentObj.editBarTextSize != -1) {
			commitmentView.setTextSize(commentObj.editBarTextSize);
		}else{
			commitmentView.setTextSize(editBarTextSize);
		}

		if (commentObj.editBarTextColor != -1) {
			commitmentView.setTextColor(commentObj.editBarTextColor);
		} else {
			commitmentView.setTextColor(Color.parseColor("#7b7e80"));
		}

		commitmentView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		// With currentEditBarTextSize still at -1 the quotient is negative, and the sign flip
		// below restores it. Example: editHeight 384 and line height 48 give -8, then 8 lines.
		int lines = (int) (editHeight / (commitmentView.getLineHeight() * commentObj.currentEditBarTextSize));

		if (lines < 0) {
			lines = -lines;
		}

		commitmentView.setLines(lines);

		commitmentText = (commitmentView.getText());
		textSize = commitmentText.length();



		// Requires a non-empty commitment; the first character is the first target to write.
		String charAt0 = commitmentText.subSequence(0, 1).toString();

		String format = BJCAAnySignGenUtil.format(charAt0);
		if(TextUtils.isEmpty(format))
			sendCharBitmaps(charAt0);

        SpannableString spannableString = new SpannableString(commitmentText);

		// 设置字体大小（相对值） 参数表示为默认字体大小的多少倍
		RelativeSizeSpan service = commentObj.currentEditBarTextSize == -1 ? new RelativeSizeSpan(
				TEXT_SCALE) : new RelativeSizeSpan(
				commentObj.currentEditBarTextSize);

		spannableString.setSpan(service, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Chooses the highlight colour from the current colour, else the edit bar colour, else
        // grey, and stores it back into currentEditBarTextColor so onInputChanged reuses the same
        // colour.
        if (commentObj.currentEditBarTextColor == -1) {
            if (commentObj.editBarTextColor == -1) {
                commentObj.currentEditBarTextColor = Color.parseColor("#7b7e80");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7b7e80")), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字颜色
            }
            else{
                commentObj.currentEditBarTextColor = commentObj.editBarTextColor;
                spannableString.setSpan(new ForegroundColorSpan(commentObj.editBarTextColor), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字颜色
            }
        }
        else{
       // 设置指定位置文字颜色
                spannableString.setSpan(new ForegroundColorSpan(commentObj.currentEditBarTextColor), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

		commitmentView.setText(spannableString);

		bgTextView.setText(charAt0);

		touchView.setOnInputTimeUpListener(new InputTimeUpMessageListener(
				this));

        ImageButton ok = new ImageButton(context);
        ImageButton cancel = new ImageButton(context);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

		ok.setLayoutParams(buttonLayoutParams);

		cancel.setLayoutParams(buttonLayoutParams);

        ok.setBackground(configManager.getOK());
        cancel.setBackground(configManager.getCancel());
        
        LinearLayout buttonBar = new LinearLayout(context);
        
        LinearLayout.LayoutParams buttonBarLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

        buttonBar.setLayoutParams(buttonBarLayoutParams);

        buttonBar.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(configManager.getFitPxSize(100),
				LinearLayout.LayoutParams.MATCH_PARENT);
        
        LinearLayout spaceLinearLayout = new LinearLayout(context);

		spaceLinearLayout.setLayoutParams(divider);

		buttonBar.addView(ok);

        buttonBar.addView(spaceLinearLayout);

        buttonBar.addView(cancel);

        // An empty TextView acts as top spacing of paddingTop; the order of the additions below
        // sets the vertical order on screen.
        rootLayout.addView(new TextView(context), contentWidth, paddingTop);

        rootLayout.addView(commitmentView, editWidth, editHeight);

        rootLayout.addView(inputBoxLayout, contentWidth, inputHeight);

        rootLayout.addView(textEdit);

        rootLayout.addView(canvasContainerLayout);

        rootLayout.addView(buttonBar, contentWidth, bottomBarHeight);

		KeyboardTouchListener handler = new KeyboardTouchListener(this, ok,
				cancel, deleteButton, editTextOverlay);

		editTextOverlay.setOnTouchListener(handler);

		ok.setOnTouchListener(handler);

		cancel.setOnTouchListener(handler);

		deleteButton.setOnTouchListener(handler);

	}

	/**
	 * Builds the landscape screen: a title bar with return and confirm text buttons, the
	 * commitment text and input box on the left, and the drawing canvas on the right.
	 */
	@SuppressWarnings("deprecation")
    private void buildLandscapeLayout() {

		int theme_color = Color.parseColor("#0079ff");
		int hTextPx = 30;
		int hButtonTextPx = 20;

		int contentPx = 20;
		int btnPx = 7;
		int btnMaxPx = 15;

		rootLayout = new LinearLayout(context);

		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		rootLayout.setOrientation(LinearLayout.VERTICAL);

		rootLayout.setLayoutParams(rootLayoutParams);

		rootLayout
				.setBackgroundColor(Color.parseColor("#f5f5f5"));

        RelativeLayout textLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (configManager.getScreenHeightPixals() * 0.12));

		textLayout.setLayoutParams(textLayoutParams);
		textLayout.setBackgroundColor(Color.WHITE);

		RelativeLayout.LayoutParams returnButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		returnButtonParams.leftMargin = configManager.dipToPixel(20);

		returnButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        Button returnBtn = new Button(context);

		returnBtn.setLayoutParams(returnButtonParams);
		returnBtn.setText("<返回");
		returnBtn.setTextSize(hButtonTextPx);
		returnBtn.setGravity(Gravity.LEFT);
		returnBtn.getPaint().setFakeBoldText(true);

		returnBtn.setTextColor(theme_color);
		returnBtn.setBackgroundColor(Color.TRANSPARENT);

        Button confirmButton = new Button(context);

		RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		confirmButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		confirmButtonParams.rightMargin = configManager
				.dipToPixel(btnMaxPx);

		confirmButtonParams
				.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		confirmButton.setLayoutParams(confirmButtonParams);
		confirmButton.setText("确定");
		confirmButton.setGravity(Gravity.RIGHT);
		confirmButton.getPaint().setFakeBoldText(true);
		confirmButton.setTextSize(hButtonTextPx);

		confirmButton.setTextColor(theme_color);

		confirmButton.setBackgroundColor(Color.TRANSPARENT);

		textLayout.addView(returnBtn);

		textLayout.addView(confirmButton);

		float titleTextSize = configManager.getFitPxSize(hTextPx);

		float editBarTextSize = configManager.getFitPxSize(hButtonTextPx);

		// Small devices start from a fixed design width that is rescaled below; larger ones take
		// half the screen width directly.
		if (configManager.isBelow7InchDevice()) {
			contentWidth = configManager.getFitPxSize(600);
			editBarTextSize = configManager.getFitPxSize(contentPx / 2);
		} else {
			contentWidth = configManager
					.getScreenWidthPixals() / 2;
			editBarTextSize = configManager.getFitPxSize(btnPx + 1);
		}

		float canvasTextFactor = 100;
		if (configManager.isBelow7InchDevice()) {
			// p rescales the design width to half the screen, so contentWidth ends close to half
			// the screen width before the navigation bar adjustment. Example: screen 2000 and a
			// design width of 900 give p of about 1.11 and roughly 1000.
			float p = (float)(configManager.getScreenWidthPixals()*0.5 / contentWidth);
			contentWidth *= p;
			if (hasNavigationBar(context)) {
				contentWidth -= getNavigationBarHeight(context)/2;
			}
			canvasHeight *= p;
			canvasWidth *= p;
			editWidth *= 0.5;
			editWidth *= p;
			editHeight += 5;
			editHeight *= p;
			// The scaled editHeight and inputHeight are replaced by 30 percent of screen height
			// right after being scaled.
			editHeight = (int) (configManager.getScreenHeightPixals()*0.3);
			inputWidth *= p;
			inputHeight *= p;
			inputHeight = (int) (configManager.getScreenHeightPixals()*0.3);
			bottomBarHeight *= p;
			deleteHeight *= p;
			deleteWidth *= p;
			// When getDeviceDensity() over 160 exceeds 2, the background character and the text
			// sizes are enlarged by half.
			float p2 = configManager.getDeviceDensity() / 160;
			if (p2 > 2) {
				canvasTextFactor = 150;
				editBarTextSize *= 1.5;
				titleTextSize = editBarTextSize*1.5f;
			}
		}

		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				configManager.getScreenWidthPixals(),
				(int) (configManager.getScreenHeightPixals() * 0.88));

		contentLayoutParams.topMargin = configManager.dipToPixel(10);

		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout editBarLayout = new LinearLayout(context);

		LinearLayout.LayoutParams editBarLayoutParams = new LinearLayout.LayoutParams(
				(int) (configManager.getScreenWidthPixals() * 0.48),
				(int) (configManager.getScreenHeightPixals() * 0.88));

		editBarLayoutParams.rightMargin = configManager.dipToPixel(10);
		editBarLayoutParams.leftMargin = configManager.dipToPixel(10);
		editBarLayoutParams.bottomMargin = configManager.dipToPixel(20);
		editBarLayout.setLayoutParams(editBarLayoutParams);
		editBarLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout canvasFrameLayout = new FrameLayout(context);

		LinearLayout.LayoutParams canvasFrameLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		canvasFrameLayoutParams.rightMargin = configManager
				.dipToPixel(10);

		canvasFrameLayoutParams.bottomMargin = configManager
				.dipToPixel(20);

		canvasFrameLayout.setLayoutParams(canvasFrameLayoutParams);

        RelativeLayout canvasLayout = new RelativeLayout(context);

		RelativeLayout.LayoutParams canvasLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		canvasLayout.setLayoutParams(canvasLayoutParams);
        
        EditText textEdit = new EditText(context);

		textEdit.setFocusable(true);
		textEdit.setFocusableInTouchMode(true);

		LinearLayout.LayoutParams textEditLayoutParams = new LinearLayout.LayoutParams(
				0, 0);

		textEdit.setLayoutParams(textEditLayoutParams);

        textEdit.setInputType(InputType.TYPE_NULL);

        textEdit.requestFocus();

        RelativeLayout doodleFramework = new RelativeLayout(context);
        
        // The canvas, its background and the touch view share one size: contentWidth by 90 percent
        // of screen height minus 20 dp.
        ViewGroup.LayoutParams doodleFrameworkLayout = new ViewGroup.LayoutParams(
                contentWidth, (int) (configManager.getScreenHeightPixals() * 0.9 - configManager
						.dipToPixel(20)));

		doodleFramework.setLayoutParams(doodleFrameworkLayout);

		doodleFramework.setBackground(configManager.getDoodleFrameWork());

		bgTextView = new TextView(context);

		ViewGroup.LayoutParams bgTextViewParams = new ViewGroup.LayoutParams(
				contentWidth, (int) (configManager.getScreenHeightPixals() * 0.9 - configManager
						.dipToPixel(20)));

		bgTextView.setLayoutParams(bgTextViewParams);

		bgTextView.setBackground(configManager.getDoodleFrameWork());

		bgTextView.setTextSize(configManager.getFitPxSize(canvasTextFactor));

		bgTextView.setGravity(Gravity.CENTER);

		bgTextView.setTextColor(Color.parseColor("#5b7b7e80"));

		try {
			touchView = new BJCAAnySignCmd526TouchViewForApi(
					context,
					contentWidth,
					(int) (configManager.getScreenHeightPixals() * 0.9 - configManager
							.dipToPixel(20)), true, commentObj.isNoBrushes);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		touchView.setPenColor(attribute.penColor);
		touchView.setPenSize(attribute.penSize);
		if (commentObj.isShowBgText) {
			doodleFramework.addView(bgTextView);
		}

        canvasLayout.addView(doodleFramework);

        canvasFrameLayout.addView(canvasLayout);
        canvasFrameLayout.addView(touchView);
        
        LinearLayout inputBoxLayout = new LinearLayout(context);

		LinearLayout.LayoutParams inputBoxLayoutParams = new LinearLayout.LayoutParams(
				contentWidth - configManager.dipToPixel(20),
				(int) (configManager.getScreenHeightPixals() * 0.6));

		inputBoxLayout.setLayoutParams(inputBoxLayoutParams);

		inputBoxLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout deleteLayout = new RelativeLayout(context);

		RelativeLayout.LayoutParams deleteLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, deleteHeight);

		deleteLayout.setLayoutParams(deleteLayoutParams);

        ImageButton deleteButton = new ImageButton(context);

		RelativeLayout.LayoutParams deleteButtonLayoutParams = new RelativeLayout.LayoutParams(
				deleteWidth, deleteHeight - configManager.getFitPxSize(22));

		deleteButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		deleteButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		deleteButtonLayoutParams.rightMargin = configManager
				.dipToPixel(20);

		deleteButton.setLayoutParams(deleteButtonLayoutParams);

		deleteButton.setBackground(configManager.getDelete_ph());

        RelativeLayout editTextGroup = new RelativeLayout(context);

		editTextGroup.setBackgroundColor(Color.WHITE);

        RelativeLayout editTextLayout = new RelativeLayout(context);
        
        RelativeLayout.LayoutParams editTextLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		editTextLayout.setLayoutParams(editTextLayoutParams);

		inputEdit = new BJCAAnySignCustomizedEditText(context);

		// Unlike portrait, characters per line come from the content width rather than inputWidth.
		inputEdit.setWordsInSingleLine(contentWidth / textLineWidth);
		inputEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		if (Build.VERSION.SDK_INT < 14) {
			inputEdit.setInputType(0);
		} else {
			Method mMethod;
			try {
				// keep the soft keyboard hidden when the field gets focus
				mMethod = EditText.class.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				mMethod.setAccessible(true);
				mMethod.invoke(inputEdit, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		inputEdit.setBackground(null);

		inputEdit.setSingleLine(false);

		inputEdit.setTextSize(titleTextSize);
		inputEdit.setLines(THREE);
		inputEdit.setHorizontallyScrolling(false);
		inputEdit.setLongClickable(false);

		// Landscape uses its own change and click listeners, and routes the overlay's clicks to
		// the same listener as confirm and return.
		inputEdit.setMyTextChangeListener(new ContentChangeListener(this));
		inputEdit.setOnClickListener(new ClearDrawingClickListener(this));

		inputEdit.setCursorVisible(false);

		View editTextOverlay = new View(context);

		ViewGroup.LayoutParams overlayLayoutParams = new ViewGroup.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		editTextOverlay.setLayoutParams(overlayLayoutParams);

		editTextOverlay.setBackgroundColor(Color.TRANSPARENT);

		deleteLayout.addView(deleteButton);

		inputBoxLayout.addView(deleteLayout);

		editTextLayout.addView(this.inputEdit);

        editTextLayout.addView(editTextOverlay);

		editTextGroup.addView(editTextLayout);

		inputBoxLayout.addView(editTextGroup);

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 2);

		commitmentView = new TextView(context);

		LinearLayout.LayoutParams commitmentViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		commitmentView.setLayoutParams(commitmentViewLayoutParams);

		commitmentView.setText(attribute.commitment);

		commitmentView.setTextColor(Color.parseColor("#666666"));

		commitmentView.setLineSpacing(configManager.getFitPxSize(16),
				1.0f);

		if (commentObj.editBarTextSize != -1) {
			commitmentView.setTextSize(commentObj.editBarTextSize);
		}else{
			commitmentView.setTextSize(editBarTextSize);
		}

		if (commentObj.editBarTextColor != -1) {
			commitmentView.setTextColor(commentObj.editBarTextColor);
		} else {
			commitmentView.setTextColor(Color.parseColor("#7b7e80"));
		}

		commitmentText = commitmentView.getText();
		textSize = commitmentText.length();
		
		// Same first-character highlight and colour fallback as the portrait layout; the
		// commitment must be non-empty.
		String str = commitmentText.subSequence(0, 1).toString();
		String format = BJCAAnySignGenUtil.format(str);
		if(TextUtils.isEmpty(format))
			sendCharBitmaps(str);

        SpannableString spannableString = new SpannableString(commitmentText);

		// 设置字体大小（相对值） 参数表示为默认字体大小的多少倍
		RelativeSizeSpan service = commentObj.currentEditBarTextSize == -1 ? new RelativeSizeSpan(
				TEXT_SCALE) : new RelativeSizeSpan(
				commentObj.currentEditBarTextSize);

		spannableString.setSpan(service, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (commentObj.currentEditBarTextColor == -1) {
            if (commentObj.editBarTextColor == -1) {
                commentObj.currentEditBarTextColor = Color.parseColor("#7b7e80");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7b7e80")), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字颜色
            }
            else{
                commentObj.currentEditBarTextColor = commentObj.editBarTextColor;
                spannableString.setSpan(new ForegroundColorSpan(commentObj.editBarTextColor), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字颜色
            }
        }
        else{
       // 设置指定位置文字颜色
                spannableString.setSpan(new ForegroundColorSpan(commentObj.currentEditBarTextColor), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

		commitmentView.setText(spannableString);

		bgTextView.setText(str);
		touchView.setOnInputTimeUpListener(new InputTimeUpHandler(this));

		editBarLayout.addView(commitmentView);

		editBarLayout.addView(inputBoxLayout);

		contentLayout.addView(editBarLayout);

		contentLayout.addView(canvasFrameLayout);

		ConfirmCancelClickListener confirmCancelClickListener = new ConfirmCancelClickListener(
				this, confirmButton, returnBtn);

		// The delete key has its own BackspaceTouchListener rather than sharing the confirm
		// listener.
		deleteButton.setOnTouchListener(new BackspaceTouchListener(this,
				deleteButton));

		confirmButton.setOnClickListener(confirmCancelClickListener);

		returnBtn.setOnClickListener(confirmCancelClickListener);

		editTextOverlay.setOnClickListener(confirmCancelClickListener);

        rootLayout.addView(textLayout);

        rootLayout.addView(contentLayout);

	}

	/**
	 * Requires context to be an Activity: it switches the window to full screen, forces landscape,
	 * and hosts the double signature view, whose result is reported to DoubleViewResultListener.
	 */
	private void buildDoubleViewLayout() {

		Activity activity = (Activity) context;
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		((Activity) context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		ActivityUtil.setupWindow((Activity) context);

		rootLayout = new LinearLayout(context);
		rootLayout.setBackgroundColor(Color.GRAY);

		rootLayout.setGravity(Gravity.CENTER);
		// An empty commitment is replaced by a fixed default caption so the view always has text
		// to show.
		if (commentObj != null && TextUtils.isEmpty(commentObj.commitment)) {
			commentObj.commitment = "批注书写";
		}
		BJCADoubleSignatureView doubleSignatureView = new BJCADoubleSignatureView(
				context, commentObj.doubleViewScale, commentObj.commitment);

		doubleSignatureView.setActivity((Activity) context);
		doubleSignatureView.setBackgroundColor(Color.WHITE);
		doubleSignatureView
				.setAnySignImgType(AnySignImgType.SIGN_LR_CUTOUT_IMG);
		doubleSignatureView.setPenColor(commentObj.penColor);
		doubleSignatureView.setPenSize(commentObj.penSize);

		rootLayout.addView(doubleSignatureView.getDoubleSignLinearLayout());

		doubleSignatureView.setDoubleListener(new DoubleViewResultListener(
				this));
	}

	/**
	 * Original mode always uses the portrait build; otherwise the current configuration decides,
	 * and an orientation that is neither landscape nor portrait builds nothing.
	 */
	private void buildNormalLayout() {
		if (!commentObj.isOriginalMode) {
			int orientation = context.getResources().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isPortrait = false;
				buildLandscapeLayout();
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				isPortrait = true;
				buildNormalPortraitLayout();
			}
		} else {
			isPortrait = true;
			buildNormalPortraitLayout();
		}
	}

    /**
     * Moves the highlight to the next character to write as input changes. Each handwritten
     * character counts as four units of edit text, so 12 units mean three characters done and a
     * cursor at 8 marks index 2.
     */
    final void onInputChanged() {
		SpannableString service = null;
		service = new SpannableString(commitmentText);
		int spanStart = 100;
		int spanEnd = 100;
        int position = inputEdit.getSelectionStartWithoutLineBreak();
        position = position / FOUR;
        int inputCount = inputEdit.getEditableWithoutLineBreak().length()/FOUR;
        // When every commitment character has been written, a completion message replaces the
        // commitment and the background character is cleared.
        if (inputCount == commitmentText.length()) {
            commitmentView.setText("您已输入完毕！");
            bgTextView.setText("");
            return;
        } else {
            // A cursor outside the commitment leaves the display as it was.
            if (position < 0 || position >= commitmentText.length()) {
                return;
            }
            spanStart = position;
            spanEnd = position + 1;
        }

		// 设置字体大小（相对值） 参数表示为默认字体大小的多少倍
		RelativeSizeSpan sizeSpan = commentObj.currentEditBarTextSize == -1 ? new RelativeSizeSpan(
				TEXT_SCALE) : new RelativeSizeSpan(
				commentObj.currentEditBarTextSize);

		String charAt0 = commitmentText.subSequence(spanStart, spanEnd).toString();

		// If the library format of the character comes back empty, the character is sent as
		// bitmaps and the highlight is not moved.
		String format = BJCAAnySignGenUtil.format(charAt0);
		if(TextUtils.isEmpty(format)) {
			sendCharBitmaps(charAt0);
			return;
		}

		service.setSpan(sizeSpan, spanStart, spanEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		service.setSpan(new ForegroundColorSpan(commentObj.currentEditBarTextColor), spanStart
				, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字颜色
		bgTextView.setText(charAt0);
		commitmentView.setText(service);

	}

	/**
	 * Releases the sign view, finishes the hosting Activity, then releases the touch view; context
	 * must be an Activity.
	 */
	final void close() {
		if (signView != null) {
			signView.release();
			signView = null;
		}

		if (context != null) {
			((Activity) context).finish();
		}
		destroy();
	}

	/**
	 * Reads the qemu.hw.mainkeys system property by reflection on KitKat and later; returns null
	 * on older releases or when the lookup throws.
	 */
	private String getVirtualKeyProperty() {
		String Virtual_Key = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class<?> SystemProperties = Class
						.forName("android.os.SystemProperties");
				Method Get = SystemProperties.getDeclaredMethod("get",
						String.class);
				Get.setAccessible(true);
				Virtual_Key = (String) Get.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
			}
		}
		return Virtual_Key;
	}

	/**
	 * Renders text into a bitmap of the given height by raising the text size one step at a time
	 * until the font box reaches four fifths of the height. Example: height 50 stops at the first
	 * size whose box is at least 40.
	 */
	public Bitmap textToBitmap(String text,int penColor,int height) {
		int height2 = height * 4/5;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(penColor);
		int textSize = 0;
		float heightT ;
		float baseline;
		// grow the text size until the glyphs fill 4/5 of the height
        do {
			paint.setTextSize(++textSize);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			heightT = fontMetrics.bottom - fontMetrics.top;
			// Offsets the baseline so that the font box sits vertically centred in the bitmap.
			baseline = (height - heightT) / TWO
					- fontMetrics.top;
		} while (heightT < height2);

		float textWidth = paint.measureText(text);
        // Adds 20 percent to the measured width and centres the text horizontally in the bitmap.
        int width = (int) (textWidth * 1.2);

		Bitmap bitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		// 去除背景赋值为透明色
		canvas.drawColor(4095);
		canvas.drawText(text, (width-textWidth) / 2, baseline, paint);
		return bitmap;
	}

    /**
     * Maps ASCII to full-width forms: a space becomes U+3000 and codes 33 to 126 shift by 65248,
     * so 'A' at 65 becomes U+FF21; all other characters pass through unchanged.
     */
    public String toFullWidth(CharSequence input)
    {
        char[] c   = input.toString().toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            if (((int)c[i]) == 32)
            {
                c[i] = (char) 12288;
                continue;
            }

            if (((int)c[i]<127) && ((int) c[i]>32))
            {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

	/**
	 * Picks the layout for the input type chosen in the constructor; any Throwable from a build is
	 * printed and swallowed, leaving rootLayout as that build left it.
	 */
	public void show() {

		CommentInputType type = inputType;
		try {
			if (type == CommentInputType.Normal) {
				buildNormalLayout();
			} else if (type == CommentInputType.WhiteBoard) {
				buildWhiteBoardLayout();
			} else if (type == CommentInputType.Scrollable) {
				buildScrollableLayout();
			} else if (type == CommentInputType.DoubleView) {
				buildDoubleViewLayout();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setConfirmListener(OnConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * Starts from the platform config_showNavigationBar resource and lets the qemu.hw.mainkeys
	 * property override it, 1 meaning no bar and 0 meaning a bar; without the resource, no
	 * permanent menu key implies a bar.
	 */
	public boolean hasNavigationBar(Context context) {
		boolean hasNavigationBar = true;
		Resources resources = context.getResources();
		int id = resources.getIdentifier("config_showNavigationBar", "bool",
				"android");
		if (id != 0) {
			hasNavigationBar = resources.getBoolean(id);
			String Virtual_Key = getVirtualKeyProperty();
			if ("1".equals(Virtual_Key)) {
				hasNavigationBar = false;
			} else if ("0".equals(Virtual_Key)) {
				hasNavigationBar = true;
			}
		} else {
			hasNavigationBar = !ViewConfiguration.get(context)
					.hasPermanentMenuKey();
		}
		return hasNavigationBar;
	}

	/**
	 * Returns the platform navigation_bar_height dimension in pixels, or 0 when there is no bar or
	 * no such resource.
	 */
	public int getNavigationBarHeight(Context context) {
		if (hasNavigationBar(context)) {
			Resources resources = context.getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height",
					"dimen", "android");
			if (resourceId > 0) {
				return resources.getDimensionPixelSize(resourceId);
			}
		}
		return 0;
	}

	/**
	 * Only the scrollable layout has a signature bitmap; every other type returns null.
	 */
	public Bitmap getSignBitmap() {
		if (this.inputType == CommentInputType.Scrollable) {
			return this.signView.getSignBitmap();
		} else {
			return null;
		}
	}

	/**
	 * In normal mode joins the bitmaps list into rows of mass_words_in_single_line pieces, using
	 * the first bitmap's height as the row height.
	 */
	public Bitmap getResultBitmap() {
		if (inputType == CommentInputType.Normal && bitmaps != null && bitmaps.size() > 0) {
            Bitmap result = null;
            int y = 0;
            int tempY = 0;
            int x = 0;
            Paint paint = new Paint(Paint.DITHER_FLAG);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            short count = (short) attribute.mass_words_in_single_line;
            for (int i = 0; i < bitmaps.size(); i++) {
                if (result == null) {
                    result = bitmaps.get(i);

                    if (result == null) {
                        return null;
                    }

                    tempY = result.getHeight();
                } else {
                    Bitmap bprg = bitmaps.get(i);
                    boolean isference = false;

                    // start a new row after every count characters
                    if (i % count == 0) {
                        isference = true;
                    }
                    if (isference) {
                        Bitmap BMP = null;// 创建新的位图作画布

                        // A new row grows the height by one row but keeps the current width, which
                        // the first row set.
                        BMP = Bitmap.createBitmap(result.getWidth(),
                                result.getHeight() + tempY,
                                Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas();

                        canvas.setBitmap(BMP);

                        canvas.drawBitmap(result, 0, 0 + 0, paint);

                        canvas.drawBitmap(bprg, 0, 0 + result.getHeight(), paint);

                        x = bprg.getWidth();

                        y += tempY;

                        result = BMP.copy(Bitmap.Config.ARGB_8888, true);
                    } else {
                        // Once a second row exists, pieces are drawn into a copy of the full image
                        // at the running x and y, without widening it.
                        if (y != 0) {
                            Bitmap BMP = null;// 创建新的位图作画布

                            BMP = result.copy(Bitmap.Config.ARGB_8888, true);

                            Canvas cas = new Canvas();

                            cas.setBitmap(BMP);

                            cas.drawBitmap(bprg, x, y, paint);

                            x += bprg.getWidth();

                            result = BMP.copy(Bitmap.Config.ARGB_8888, false);

                        } else {
                            Bitmap BMP = null;// 创建新的位图作画布

                            // While still on the first row, each piece widens the image by its own
                            // width.
                            BMP = Bitmap.createBitmap(result.getWidth()
                                            + bprg.getWidth(), result.getHeight(),
                                    Bitmap.Config.ARGB_8888);

                            Canvas cas = new Canvas();

                            cas.setBitmap(BMP);

                            cas.drawBitmap(result, 0, 0 + 0, paint);

                            cas.drawBitmap(bprg, 0 + result.getWidth(), y, paint);

                            x = bprg.getWidth();

                            result = BMP.copy(Bitmap.Config.ARGB_8888, false);
                        }
                    }
                }
            }

            return result;
        } else if (inputType == CommentInputType.Scrollable || inputType == CommentInputType.WhiteBoard) {
            return this.signView.getResultBitmap();
        } else if (inputType == CommentInputType.DoubleView) {
            return doubleViewBitmap;
        }
        else {
            return null;
        }
	}

	/**
	 * Releases the touch view and clears the field, so calling it again does nothing.
	 */
	public void destroy() {
		if(touchView!=null) {
			touchView.destroy();
			touchView = null;
		}
	}
}
