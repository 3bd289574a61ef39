package cn.com.dalnofen.mydarling.android.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

/**
 * Plays an MJPEG stream: a worker thread reads the frames of the source and the view draws the
 * newest one, sized by the display mode, with the frame rate in a corner when asked.
 */
public class MjpegView extends View
{
    public static final int         SIZE_STANDARD   = 1;

    public static final int         SIZE_BEST_FIT   = 4;

    public static final int         SIZE_FULLSCREEN = 8;

    private volatile MjpegInputStream source;

    private volatile Thread         playThread;

    private volatile Bitmap         frame;

    private volatile int            displayMode     = SIZE_STANDARD;

    private volatile boolean        showFps;

    private volatile String         fpsText         = "";

    private final Paint             fpsPaint        = new Paint();

    private final Paint             fpsBackground   = new Paint();

    public MjpegView(Context context)
    {
        super(context);
        init();
    }

    public MjpegView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        fpsPaint.setColor(Color.WHITE);
        fpsPaint.setTextSize(24);
        fpsBackground.setColor(Color.BLACK);
    }

    /** Starts playing the stream; callable from any thread. A source already playing is stopped. */
    public void setSource(MjpegInputStream source)
    {
        stopPlayback();
        this.source = source;
        Thread thread = new Thread("MjpegView")
        {
            @Override
            public void run()
            {
                play(this);
            }
        };
        playThread = thread;
        thread.start();
    }

    private void play(Thread self)
    {
        MjpegInputStream in = source;
        long second = System.currentTimeMillis();
        int frames = 0;
        try
        {
            while (playThread == self)
            {
                byte[] bytes = in.readFrame();
                if (bytes == null)
                {
                    break;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null || playThread != self)
                {
                    continue;
                }
                frame = bitmap;
                frames++;
                long now = System.currentTimeMillis();
                if (now - second >= 1000)
                {
                    fpsText = (frames * 1000 / (now - second)) + " fps";
                    second = now;
                    frames = 0;
                }
                postInvalidate();
            }
        } catch (IOException e)
        {
            // the camera closed the connection or sent no frame; the last frame stays shown
        }
    }

    public void setDisplayMode(int mode)
    {
        displayMode = mode;
        postInvalidate();
    }

    public void showFps(boolean show)
    {
        showFps = show;
        postInvalidate();
    }

    /** Stops the reading thread and closes the stream; nothing happens without a source. */
    public void stopPlayback()
    {
        playThread = null;
        MjpegInputStream in = source;
        source = null;
        if (in != null)
        {
            try
            {
                in.close();
            } catch (IOException e)
            {
                // already closed
            }
        }
    }

    /** The newest frame read, or null before the first. */
    public Bitmap getFrame()
    {
        return frame;
    }

    /** Where a frame of the given size is drawn in a view of the given size, by the display mode. */
    Rect destination(int frameWidth, int frameHeight, int width, int height)
    {
        if (displayMode == SIZE_FULLSCREEN)
        {
            return new Rect(0, 0, width, height);
        }
        int w = frameWidth;
        int h = frameHeight;
        if (displayMode == SIZE_BEST_FIT)
        {
            if (w * height > h * width)
            {
                h = h * width / w;
                w = width;
            } else
            {
                w = w * height / h;
                h = height;
            }
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Bitmap bitmap = frame;
        if (bitmap == null)
        {
            return;
        }
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, null, destination(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight()),
                null);
        if (showFps && fpsText.length() > 0)
        {
            float textWidth = fpsPaint.measureText(fpsText);
            canvas.drawRect(0, 0, textWidth + 12, fpsPaint.getTextSize() + 12, fpsBackground);
            canvas.drawText(fpsText, 6, fpsPaint.getTextSize() + 2, fpsPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        stopPlayback();
        super.onDetachedFromWindow();
    }
}
