/*
 * Static helpers for null-aware string checks, measuring drawn text, reading app and device info,
 * converting between pixels and dip or sp, and laying a paper texture behind a view.
 * setBackgroundPaperTexture reads the view's visible screen rectangle, gets the matching crop of
 * one cached paper bitmap from getBackgroundPaper, optionally multiplies a tint over it, and sets
 * the crop as the view's background. A single Paint, the paper bitmap and two density values are
 * kept in static fields and filled in on first use from the application context.
 */
package com.selvefen.memozy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.selvefen.memozy.MemoZyApplication;
import com.selvefen.memozy.R;

/*-----------------------------------------------------------
 	Common Util 모음
 ------------------------------------------------------------*/

public class CommonUtils {

	/**
	 * Every call to getTextWidth resets its size and typeface before measuring, so settings from
	 * an earlier call never carry over.
	 */
	private static Paint paint = null; // 글자 너비 계산을 위한 페인트 객체
	/**
	 * Built on the first getBackgroundPaper call and kept for the rest of the process; this class
	 * never recycles it.
	 */
	private static Bitmap bgPaper = null;
	/**
	 * Zero means the display metric has not been read yet; each converter fills its own value on
	 * first use.
	 */
	private static float scale = 0, scaledDensity = 0;

	/**
	 * Two nulls count as equal, exactly one null as unequal; otherwise equals or equalsIgnoreCase
	 * decides.
	 */
	public static boolean isEqualString(String firstString,
			String secondString, boolean ignoreCase) {
		boolean result = false;

		if (firstString == null) {
			if (secondString == null) {
				result = true;
			}
		} else {
			if (secondString == null) {
				result = false;
			} else {
				if (ignoreCase) {
					result = firstString.equalsIgnoreCase(secondString);
				} else {
					result = firstString.equals(secondString);
				}
			}
		}

		return result;
	}

	public static boolean isNullOrEmptyString(String string) {
		if (string == null) {
			return true;
		} else {
			return string.isEmpty();
		}
	}

	// 해당 문자열 Drawing 했을 때의 길이
	public static float getTextWidth(String string, float size, Typeface typeFace) {
		if (paint == null)
			paint = new Paint();
		paint.setTextSize(size);
		paint.setTypeface(typeFace);

		// The string must not be null because its length is read here; an empty string gives a
		// zero-length array and a width of 0.
		float[] arrayWidth = new float[string.length()];
		float result = 0;
		// getTextWidths reports how many widths it wrote, and only that many entries are summed.
		int arrayLen = paint.getTextWidths(string, 0, string.length(),
				arrayWidth);

		for (int i = 0; i < arrayLen; i++) {
			result += arrayWidth[i];
		}

		return result;
	}

	public static String getAppName() {
		Context context = MemoZyApplication.getContext();
		String appName = (String)context.getApplicationInfo().loadLabel(context.getPackageManager());
		return appName;
	}

	public static String getAppVersion() {
		Context context = MemoZyApplication.getContext();
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A failed package lookup returns an empty string instead of null.
		return pInfo == null ? "" : pInfo.versionName;
	}

	public static String getDeviceInfo() {
		StringBuilder	sb = new StringBuilder();

		sb.append(Build.MANUFACTURER);
		sb.append(" ");
		sb.append(Build.MODEL);

		return sb.toString();
	}

	public static String systemVersion() {
		return Build.VERSION.RELEASE;
	}

	// 사용되는 Paper Texture Bitmap을 가져오는 메소드
	private static Bitmap getBackgroundPaper(int left, int top, int right, int bottom) {
		if (bgPaper == null) {
			Context context = MemoZyApplication.getContext();
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// The bitmap is made square on the longer screen side so one cache covers both
			// orientations; a 1080x1920 display gives 1920, and a 1024x1024 paper is scaled to
			// 1920x1920.
			int maxValue = Math
					.max(display.getWidth(), display.getHeight());
			Bitmap paper = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.background_paper);
			// 화면보다 bitmap이 작으면 화면 사이즈에 맞게 확대
 			if (paper.getWidth() < maxValue || paper.getHeight() < maxValue) {
				bgPaper = Bitmap.createScaledBitmap(paper, maxValue, maxValue, true);
				// The decoded bitmap is recycled only when a scaled copy replaces it; otherwise it
				// is kept as the cache.
				paper.recycle();
			} else {
				bgPaper = paper;
			}
		}
		// 전달받은 범위에 따른 bitmap 반환
		if (left < 0) left = 0;
		// Together with the left check above, the rectangle is clamped to the bitmap, so (-20,
		// 100, 1100, 300) on a 1920 square crops from x 0 with width 1100 and height 200.
		if (top < 0) top = 0;
		if (right > bgPaper.getWidth()) right = bgPaper.getWidth();
		if (bottom > bgPaper.getHeight()) bottom = bgPaper.getHeight();
		// createBitmap throws IllegalArgumentException when the clamped width or height is not
		// positive.
		return Bitmap.createBitmap(bgPaper, left, top, right - left, bottom - top);
	}

	// 입력받은 view에 paper texture 띄워주는 기능 - view 당시 크기 참조하여 가장 가까운 부분을 cross 한다.
	// 생성된 bitmap은 view의 배경이미지로 할당한다.
	public static void setBackgroundPaperTexture(View view, int bgColor) {
		// Views that have not been laid out yet have no size, and nothing is drawn for them.
		if (view == null || view.getWidth() < 1 || view.getHeight() < 1) {
			return;
		}
		// 영역 파악
		// A view scrolled off screen or fully clipped has no visible part to crop, so nothing is
		// set.
		Rect r = new Rect();
		if (!view.getGlobalVisibleRect(r)) {
			return;
		}
		// 기존 bitmap이 있는 경우 recycle
		Drawable d = view.getBackground();
		// Only a bitmap background is recycled; color or other drawables are left as they are.
		if ( d instanceof BitmapDrawable) {
			Bitmap oldBitmap = ((BitmapDrawable)d).getBitmap();
			if ( oldBitmap != null )
				oldBitmap.recycle();
		}
		// bitmap 얻기 
		Bitmap bmp = getBackgroundPaper(r.left, r.top, r.right, r.bottom);
		// A color of 0 means no tint; any other color is multiplied channel by channel, so a paper
		// channel of 200 under a tint channel of 128 becomes about 100.
		if(bgColor != 0) {
			// background color 지정
			Canvas canvas = new Canvas(bmp);
	        Paint p = new Paint();
	        p.setColor(bgColor);
	        /* It is called Multiply by the way.
	         * Draws source and destination colors and multiplies their values. */
	        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
	        canvas.drawPaint(p);
		}
		// view 배경이미지로 설정
		Context context = MemoZyApplication.getContext();
		view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bmp));
	}
	
	// dip == pixel * 160 / dpi(dpi는 default가 160)
    public static float getDipFromPixel(int pixel) {
    	if(scale == 0) {
    		Context context = MemoZyApplication.getContext();
    		scale = context.getResources().getDisplayMetrics().density;
    	}
    	// Divides by the density, so 30 px at density 2.0 gives 15 dip.
    	return pixel / scale;   
    }
	
	public static int getPixelFromDip(float dip) {
		if(scale == 0) {
			Context context = MemoZyApplication.getContext();
			scale = context.getResources().getDisplayMetrics().density;
		}
		// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 7 dip
		// at 1.5 is 10.5, then 11.0, then 11.
		return (int) (dip * scale + 0.5f);
	}

	// sp == pixel / scaledDensity
    public static float getSpFromPixel(int pixel) {
    	if(scaledDensity == 0) {
    		Context context = MemoZyApplication.getContext();
    		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    	}
        return pixel / scaledDensity;
    }
	
	public static float getPixelFromSp(float sp) {
		if(scaledDensity == 0) {
			Context context = MemoZyApplication.getContext();
			scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		}
		// The result is cast to int before it is returned as a float, so it is always a whole
		// number: 14 sp at 1.3 gives 18.2 + 0.5, truncated to 18.0.
		return (int) (sp * scaledDensity + 0.5f);
	}

}
