/*
 * Custom view that plays an animated GIF through android.graphics.Movie, loaded from a raw
 * resource, a content Uri or an asset path. Each setter opens a stream into mInputStream and calls
 * init, which decodes the stream, closes it and records the movie's size for onMeasure. onDraw
 * picks the frame from the time elapsed since the first draw, then invalidates itself so drawing
 * repeats.
 */
package com.melnovio.booster.clean.master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melnovio.booster.clean.master.util.GifCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

    private InputStream mInputStream;
    private Movie mMovie;
    private int mWidth;
    private int mHeight;//画面宽高
    private long mStart;//开始播放时间
    private boolean single_shot=false;
    private Context mContext;
    private GifCallback callback;
    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // Reads only the attribute at index 1. When that attribute is named background, its value
        // minus the first character is parsed as a resource id and loaded as the GIF.
        if(attrs.getAttributeName(1).equals("background"))
        {
            int id = Integer.parseInt(attrs.getAttributeValue(1).substring(1));
            setGifImageResource(id);
        }
    }
    public GifView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Decodes whatever stream was assigned just before, then closes it.
     */
    private void init() {
        setFocusable(true);//获取光标
        mMovie = Movie.decodeStream(mInputStream);
        try {
            mInputStream.close();
        } catch (IOException e) {
        }
        // A stream that is no GIF gives no movie, and the view stays 0x0.
        if (mMovie != null) {
            mWidth = mMovie.width();
            mHeight = mMovie.height();
        }
        requestLayout();//重新布局
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the view always takes the decoded GIF's pixel size, which is
        // 0 by 0 before any GIF loads.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();// 获取开机到现在毫秒数(不包括手机睡眠的时间)
        // Zero marks that no frame has been drawn yet, so the first draw fixes the start time.
        if (mStart == 0) { // first time
            mStart = now;
        }
        if (mMovie != null) {
            int duration = mMovie.duration();
            // A zero duration is replaced by 1000 ms so the modulo below never divides by zero.
            if (duration == 0) {
                duration = 1000;
            }
            // Elapsed time wraps into the loop; for example, 2500 ms elapsed over a 1000 ms movie
            // shows the frame at 500.
            int relTime = (int) ((now - mStart) % duration);
            mMovie.setTime(relTime);
            mMovie.draw(canvas, 0, 0);
            // Requesting another draw after each frame keeps the animation running while a movie
            // is loaded.
            invalidate();
        }
    }

    public void setGifImageResource(int resId) {
        // Leaves the opened stream for init to decode and close.
        mInputStream = mContext.getResources().openRawResource(resId);
        this.init();
    }

    public void setGifImageUri(Uri uri) {
        try {
            mInputStream = mContext.getContentResolver().openInputStream(uri);
            this.init();
        } catch (FileNotFoundException e) {
            Log.e("GIfImageView", "File not found");
        }
    }

    public void setGifImageUri(String uri) {
        try {
            // This overload takes a path inside the app's assets, not a Uri string.
            mInputStream = mContext.getResources().getAssets().open(uri);
            this.init();
        } catch (IOException e) {
            Log.e("GIfImageView", "FileIO not found");
        }
    }

    public void setInterface(GifCallback callback){
        this.callback = callback;
    }

}
