/*
 * Each load decodes a Bitmap on a new thread and posts it to the main thread. There fitImage sets
 * imageMatrix so the image covers the crop frame. Drags then shift imageMatrix, and
 * keepFrameCovered pushes it back whenever an edge enters the frame. crop inverts imageMatrix to
 * find the frame in bitmap pixels, then cuts, scales and writes the JPEG on another thread.
 * frameRect is the single source of the frame for drawing, fitting, clamping and cropping.
 */
package lib.glide.costumcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows an image under a centred crop frame (cropSize). The image can be dragged and is scaled to
 * cover the frame; crop() saves the part inside the frame as JPEG. Crop mode 1 shows a round frame,
 * any other mode a rectangle. Loading and saving run off the main thread; the listener hears the
 * results on the main thread.
 */
public class CropImageView extends AppCompatImageView {
    /**
     * Values for setCropMode.
     */
    public static final int MODE_RECT = 0;
    public static final int MODE_CIRCLE = 1;

    /**
     * Moves results from the worker threads back to the main thread, where the view and the
     * listener are touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps bitmap pixels to view coordinates. fitImage resets it, drags translate it, and crop
     * inverts it.
     */
    private final Matrix imageMatrix = new Matrix();
    private CropListener listener;
    /**
     * Set only on the main thread, in onDecoded. It stays null until a load succeeds, which turns
     * off dragging and makes crop report an error.
     */
    private Bitmap bitmap;
    /**
     * Frame size in view pixels. A value of 0 or less makes that side of the frame the full view,
     * and crop also uses these as the largest output size.
     */
    private int cropWidth;
    private int cropHeight;
    private int cropMode = MODE_RECT;
    /**
     * The previous touch point, so each move pans by the distance since the last event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw through setImageMatrix; other scale types would
        // override the matrix.
        setScaleType(ScaleType.MATRIX);
        // Translucent black, darkening everything outside the frame.
        maskPaint.setColor(Color.parseColor("#99000000"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke converted to pixels for the screen density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    /**
     * The image is refitted so it covers the new frame.
     */
    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        fitImage();
        invalidate();
    }

    public void setCropMode(int mode) {
        cropMode = mode;
        invalidate();
    }

    /**
     * Each call starts its own thread, so with two loads the result posted last is the one shown.
     */
    public void loadImagePath(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap decoded = decodeSampled(new File(path));
                    onDecoded(decoded, null);
                } catch (Exception e) {
                    onDecoded(null, e);
                }
            }
        }).start();
    }

    /**
     * Unlike the file path load, this decodes at full size with no subsampling; an undecodable
     * stream gives a null bitmap, which becomes onLoadError.
     */
    public void loadImageUri(final Uri uri) {
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    onDecoded(BitmapFactory.decodeStream(in), null);
                } catch (Exception e) {
                    onDecoded(null, e);
                }
            }
        }).start();
    }

    /**
     * The first pass reads only the bounds, and the sample size doubles until the longest side
     * fits 2048. Example: 5000 px needs 2, then 4, giving about 1250 px. When the bounds cannot be
     * read, the loop never runs, and the null from the second decode leads to onLoadError.
     */
    private Bitmap decodeSampled(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / sample > 2048) {
            sample *= 2;
        }
        // New options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * On the main thread, a null bitmap becomes onLoadError, using the caught exception when there
     * is one. Otherwise the bitmap replaces the current one and is shown and fitted before
     * onLoaded runs.
     */
    private void onDecoded(final Bitmap decoded, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (decoded == null) {
                    if (listener != null) {
                        listener.onLoadError(error != null ? error : new IllegalArgumentException("image not readable"));
                    }
                    return;
                }
                bitmap = decoded;
                setImageBitmap(decoded);
                fitImage();
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A load that finished before layout, when getWidth() was 0, is fitted here once the view
        // has a size.
        fitImage();
    }

    /**
     * Centres the frame in the view. Example: a 1080x1920 view with an 800x800 crop gives left 140
     * and top 560, and a crop larger than the view gives negative edges.
     */
    private RectF frameRect() {
        float w = cropWidth > 0 ? cropWidth : getWidth();
        float h = cropHeight > 0 ? cropHeight : getHeight();
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Scales the image to cover the crop frame and centres it.
     */
    private void fitImage() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF frame = frameRect();
        // The larger ratio makes the image cover the frame. Example: a 2000x1000 bitmap with an
        // 800x800 frame takes max(0.4, 0.8) = 0.8, giving 1600x800, and the translation centres it
        // in the view and so on the frame.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image, touches get the default handling.
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true for DOWN is needed for the later MOVE events to arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Pans by the delta, clamps, and only then applies the matrix, so an uncovered
                // frame is never drawn.
                imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                keepFrameCovered();
                setImageMatrix(imageMatrix);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            // UP, CANCEL and the rest are consumed but change nothing.
            default:
                return true;
        }
    }

    /**
     * Moves the image back so none of its edges lies inside the frame, correcting one side per
     * axis. Example: if image.left is 150 and frame.left is 140, dx = -10. This holds because
     * fitImage's scale makes the image at least as large as the frame.
     */
    private void keepFrameCovered() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(image);
        RectF frame = frameRect();
        float dx = 0;
        float dy = 0;
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = frameRect();
        Path mask = new Path();
        // EVEN_ODD with the full-view rectangle plus the frame shape turns the frame into a hole,
        // so only the area outside it is darkened.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropMode == MODE_CIRCLE) {
            mask.addOval(frame, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawOval(frame, framePaint);
        } else {
            mask.addRect(frame, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(frame, framePaint);
        }
    }

    /**
     * Saves the part of the image inside the frame to outPath as JPEG (quality 0..1).
     */
    public void crop(final float quality, final String outPath) {
        if (bitmap == null) {
            if (listener != null) {
                listener.onCropError(new IllegalStateException("no image loaded"));
            }
            return;
        }
        // The inverse maps the frame from view coordinates into bitmap pixels. Example: at scale
        // 0.8, an 800 px frame covers 1000 source pixels.
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        final RectF source = frameRect();
        inverse.mapRect(source);
        // The bitmap is taken now, so a load that finishes during the crop does not change which
        // image is cut.
        final Bitmap src = bitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rounding can put the rectangle a pixel outside the bitmap, so the origin is
                    // clamped to 0 and the size to what remains, keeping createBitmap within
                    // bounds.
                    int left = Math.max(0, Math.round(source.left));
                    int top = Math.max(0, Math.round(source.top));
                    int width = Math.min(src.getWidth() - left, Math.round(source.width()));
                    int height = Math.min(src.getHeight() - top, Math.round(source.height()));
                    Bitmap cropped = Bitmap.createBitmap(src, left, top, width, height);
                    // Only a cut larger than the crop size is scaled, and it becomes exactly
                    // cropWidth x cropHeight. Example: 1000x1000 becomes 800x800, while a 600x600
                    // cut is kept as it is.
                    if (cropWidth > 0 && cropHeight > 0 && (cropped.getWidth() > cropWidth || cropped.getHeight() > cropHeight)) {
                        cropped = Bitmap.createScaledBitmap(cropped, cropWidth, cropHeight, true);
                    }
                    File out = new File(outPath);
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        // The result of mkdirs is not checked. If the folder cannot be made,
                        // FileOutputStream throws and the caller gets onCropError.
                        parent.mkdirs();
                    }
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        // Quality is clamped, then scaled to the 0..100 range compress takes: 0.85
                        // gives 85, 1.5 gives 100 and -1 gives 0.
                        cropped.compress(Bitmap.CompressFormat.JPEG, (int) (Math.max(0f, Math.min(1f, quality)) * 100), fos);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCropped(outPath);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCropError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Every callback runs on the main thread.
     */
    public interface CropListener {
        void onLoadError(Exception e);

        void onCropError(Exception e);

        void onLoaded();

        void onCropped(String croppedPath);
    }
}
