// Stand-in for the bitmap-combining library (group avatars): draws up to four bitmaps into a size x size
// 2x2 grid with the gap colour between them (empty tiles get the placeholder) and hands it to the listener.
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.othershe.combinebitmap.layout.DingLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.othershe.combinebitmap.listener.OnSubItemClickListener;

public class CombineBitmap {
    private final Context context;
    private int size, gap, gapColor, placeholder;
    private Bitmap[] bitmaps = new Bitmap[0];
    private OnProgressListener listener;

    private CombineBitmap(Context context) {
        this.context = context;
    }

    public static CombineBitmap init(Context context) {
        return new CombineBitmap(context);
    }

    /**
     * The layout manager is ignored and the picture is always a 2x2 grid, unlike the library,
     * which draws the arrangement the layout manager gives.
     */
    public CombineBitmap setLayoutManager(DingLayoutManager layoutManager) {
        return this;
    }

    public CombineBitmap setSize(int size) {
        this.size = size;
        return this;
    }

    public CombineBitmap setGap(int gap) {
        this.gap = gap;
        return this;
    }

    public CombineBitmap setGapColor(int gapColor) {
        this.gapColor = gapColor;
        return this;
    }

    public CombineBitmap setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public CombineBitmap setBitmaps(Bitmap... bitmaps) {
        this.bitmaps = bitmaps;
        return this;
    }

    /**
     * This stub ignores the listener, so tile taps are never reported, unlike the library, which
     * calls it with the tapped tile's index.
     */
    public CombineBitmap setOnSubItemClickListener(OnSubItemClickListener listener) {
        return this;
    }

    public CombineBitmap setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public void build() {
        if (listener != null) {
            listener.onStart();
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(gapColor);
        int tile = (size - gap) / 2;
        Bitmap empty = BitmapFactory.decodeResource(context.getResources(), placeholder);
        for (int i = 0; i < 4; i++) {
            Bitmap b = i < bitmaps.length ? bitmaps[i] : empty;
            if (b != null) {
                int x = (i % 2) * (tile + gap), y = (i / 2) * (tile + gap);
                canvas.drawBitmap(b, null, new Rect(x, y, x + tile, y + tile), null);
            }
        }
        if (listener != null) {
            listener.onComplete(out);
        }
    }
}
