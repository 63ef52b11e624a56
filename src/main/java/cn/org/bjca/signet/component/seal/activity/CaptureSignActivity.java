/*
 * Builds its whole UI in code: a full-screen signature pad with a bottom toolbar, and a camera
 * layer stacked above it that starts hidden and holds the preview surface, result image, threshold
 * slider and buttons. On the pad path, the confirm button crops the strokes into a bitmap and
 * routes it through the save button. On the photo path, the JPEG is decoded at half size and
 * thresholded to black ink on transparency in a background task, and the slider and save button
 * then appear. The camera, photo and threshold fields are shared by the UI callbacks and the task,
 * and the camera is released in onDestroy.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

/**
 * 取签名图片：在手写板上签名，或拍下纸上的签名再按阈值去掉底色。保存时返回 PNG 的
 * Base64（结果码 18），取消返回 19，相机打不开返回 20。
 */
public class CaptureSignActivity extends Activity implements SurfaceHolder.Callback {
    FrameLayout cameraLayout;
    SurfaceView surfaceView;
    SignPadView signPadView;
    LinearLayout signPadToolbar;
    Camera camera;
    SurfaceHolder surfaceHolder;
    ImageView signImageView;
    Button saveButton;
    Button resetButton;
    Button takePictureButton;
    SeekBar seekBar;
    /**
     * Grey level on a 0–255 scale; pixels darker than this become ink. The default of 128 shows on
     * the 0–100 slider as 50, because 12800 / 255 is 50 in integer division.
     */
    int threshold = 128;
    /**
     * Written by jpegCallback on the main thread before ImageProcessTask starts, and read by
     * doInBackground.
     */
    private Bitmap photo;

    /**
     * The shutter and raw callbacks are empty; only the JPEG callback acts on a capture.
     */
    final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };
    final Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };
    final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding at sample size 2 halves each side and keeps a quarter of the pixels. For
            // example, 3264x2448 becomes 1632x1224, which bounds the pixel array built during
            // processing.
            options.inSampleSize = 2;
            photo = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Null data or undecodable bytes restart the preview, since the camera stops
            // previewing after a picture is taken, so the user can shoot again.
            if (photo == null) {
                Toast.makeText(CaptureSignActivity.this, "拍照失败,请重试", Toast.LENGTH_SHORT).show();
                startPreview();
                return;
            }
            // Thresholding runs off the main thread, and the result returns in onPostExecute.
            new ImageProcessTask().execute((Void) null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);

        signPadView = new SignPadView(this);
        // FrameLayout draws children in the order they are added, so the toolbar and camera layer
        // added later sit above the pad.
        root.addView(signPadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        signPadToolbar = new LinearLayout(this);
        addButton(signPadToolbar, "清除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signPadView.clear();
            }
        });
        addButton(signPadToolbar, "拍照签名", new OpenCameraClickListener(this));
        addButton(signPadToolbar, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toBitmap returns null when no stroke has been drawn since the last clear.
                Bitmap bitmap = signPadView.toBitmap();
                if (bitmap == null) {
                    Toast.makeText(CaptureSignActivity.this, "请先签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                signImageView.setImageBitmap(bitmap);
                // performClick runs the save listener even though saveButton is invisible. The pad
                // result therefore goes through the same save step as a photo, with its bitmap
                // already placed in signImageView.
                saveButton.performClick();
            }
        });
        addButton(signPadToolbar, "取消", new CancelClickListener(this));
        root.addView(signPadToolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        cameraLayout = new FrameLayout(this);
        cameraLayout.setVisibility(View.GONE);
        surfaceView = new SurfaceView(this);
        cameraLayout.addView(surfaceView);
        signImageView = new ImageView(this);
        signImageView.setBackgroundColor(Color.WHITE);
        // INVISIBLE keeps the image laid out over the preview until onPostExecute shows it.
        signImageView.setVisibility(View.INVISIBLE);
        cameraLayout.addView(signImageView);
        LinearLayout cameraBar = new LinearLayout(this);
        cameraBar.setOrientation(LinearLayout.VERTICAL);
        seekBar = new SeekBar(this);
        seekBar.setMax(100);
        // The slider runs 0–100 while the threshold runs 0–255, so the value is rescaled here.
        seekBar.setProgress(threshold * 100 / 255);
        seekBar.setVisibility(View.INVISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        cameraBar.addView(seekBar);
        LinearLayout buttons = new LinearLayout(this);
        takePictureButton = addButton(buttons, "拍照", new TakePictureClickListener(this));
        // Reverses what onPostExecute showed and resumes the preview for another shot.
        resetButton = addButton(buttons, "重拍", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signImageView.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
                takePictureButton.setVisibility(View.VISIBLE);
                startPreview();
            }
        });
        saveButton = addButton(buttons, "保存", new SaveSignClickListener(this));
        saveButton.setVisibility(View.INVISIBLE);
        addButton(buttons, "取消", new CancelClickListener(this));
        cameraBar.addView(buttons);
        cameraLayout.addView(cameraBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.addView(cameraLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    /**
     * Width 0 with weight 1 makes the buttons in one bar share its width equally. The button is
     * returned so callers can toggle its visibility.
     */
    private Button addButton(LinearLayout bar, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Does nothing while no camera is held, so the reset and failure paths can call it freely.
     */
    void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview is attached only if a camera is already held when the surface appears; a
        // failure in setPreviewDisplay is logged and the preview stays off.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview before the surface it draws to goes away.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after release turns later startPreview and surface calls into no-ops.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    /** 把照片中暗于阈值的点留作黑色笔迹，其余变透明。 */
    class ImageProcessTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... voids) {
            // All pixels are read into one int array of width*height entries; 1632x1224 gives
            // about two million ints.
            int width = photo.getWidth();
            int height = photo.getHeight();
            int[] pixels = new int[width * height];
            photo.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                // Integer weights that sum to 1000 keep the result in 0–255, and the largest
                // product, 255*1000, fits in an int. Pure red gives 76245 / 1000 = 76, below 128,
                // so it becomes black; white gives 255 and becomes transparent.
                int grey = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                pixels[i] = grey < threshold ? Color.BLACK : Color.TRANSPARENT;
            }
            // ARGB_8888 keeps the alpha channel, so the background stays transparent in the saved
            // image.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread and switches the controls from capture to review: the
            // result, slider and save button appear and the take-picture button hides.
            signImageView.setImageBitmap(bitmap);
            signImageView.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            takePictureButton.setVisibility(View.INVISIBLE);
        }
    }

    /** 手写板：记下每一笔，画成黑色线条；toBitmap 取笔迹所在的区域。 */
    static class SignPadView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * Stays true until a move or up event adds a segment, so a lone down event never counts as
         * a signature.
         */
        private boolean empty = true;

        SignPadView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each down event starts a new subpath, so separate strokes are not joined by a line.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true consumes the down event, which is needed for the move and up events
            // of the same gesture to arrive.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        void clear() {
            // Resetting both the path and the flag makes toBitmap return null again until new
            // strokes are drawn.
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap toBitmap() {
            if (empty) {
                return null;
            }
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            // A pad of 10 exceeds half the 8 px stroke, so round caps at the path's extremes are
            // not clipped.
            int pad = 10;
            int width = Math.max(1, (int) bounds.width() + pad * 2);
            int height = Math.max(1, (int) bounds.height() + pad * 2);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // With bounds from (100,50) to (300,130) the bitmap is 220x100, and translating by
            // (-90,-40) moves the point (100,50) to (10,10).
            canvas.translate(pad - bounds.left, pad - bounds.top);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
