/*
 * Adds tap-to-focus and pinch-zoom reporting to a SurfaceView, for a Camera supplied through
 * setCamera. Lifting a finger with no pinch since the press runs triggerFocus. That call aims the
 * focus and metering areas at the tap, runs one auto-focus cycle and starts a ring animation that
 * onDraw advances frame by frame. Every touch also feeds a ScaleGestureDetector, whose callbacks
 * pass the pinch's accumulated factor to the ZoomListener delegate. The view never changes the
 * camera's zoom itself.
 */
package cn.com.pelrara.util.customcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends SurfaceView
{
	public interface ZoomListener
	{
		public void onZoomBegin();
		public void onZoom(float zoom);
		public void onZoomEnd();
	}

	private Camera camera;
	private boolean autoFocusSupported;

	public CameraView(Context context)
	{
		super(context);
		initView();
	}

	public CameraView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public CameraView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView()
	{
		// SurfaceView skips onDraw by default; without this call the focus ring would never be
		// painted.
		setWillNotDraw(false);

		outerPaint.setColor(0xffffffff);
		outerPaint.setStyle(Paint.Style.STROKE);
		outerPaint.setStrokeWidth(dpToPx(2, getContext()));

		innerPaint.setColor(0x7fffffff);
	}

	/**
	 * Each call resets autoFocusSupported, so a null camera, or one without FOCUS_MODE_AUTO, turns
	 * tap focus off.
	 */
	public void setCamera(Camera camera)
	{
		this.camera = camera;
		this.autoFocusSupported = false;
		if (camera != null)
		{
			List<String> modes = camera.getParameters().getSupportedFocusModes();
			if (modes != null)
			{
				for (String mode : modes)
				{
					if (TextUtils.equals(mode, Camera.Parameters.FOCUS_MODE_AUTO))
					{
						autoFocusSupported = true;
					}
				}
			}
		}
	}

	public void setDelegate(CameraView.ZoomListener listener)
	{
		delegate = listener;
	}

	private long lastFrameTime = System.currentTimeMillis();
	private float animProgress = 0;
	private float innerAlpha = 0;
	private float outerAlpha = 0;
	private Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Interpolator interpolator = new DecelerateInterpolator();
	private int focusX = 0;
	private int focusY = 0;
	private boolean scaled = false;
	private CameraView.ZoomListener delegate = null;

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Drawing continues while any phase is unfinished. Because progress starts at 0, the first
		// draws run the grow phase with both alphas 0, so nothing is visible until a tap.
		if (animProgress != 1.0f || innerAlpha != 0 || outerAlpha != 0)
		{
			float radius = dpToPx(30, getContext());

			long newTime = System.currentTimeMillis();
			long dt = newTime - lastFrameTime;
			// Elapsed time is capped at 17 ms, and a backwards clock also counts as 17. A slow or
			// stalled frame therefore slows the animation instead of skipping it.
			if (dt < 0 || dt > 17)
			{
				dt = 17;
			}
			lastFrameTime = newTime;
			outerPaint.setAlpha((int) (interpolator.getInterpolation(outerAlpha) * 255));
			innerPaint.setAlpha((int) (interpolator.getInterpolation(innerAlpha) * 127));
			float interpolated = interpolator.getInterpolation(animProgress);
			canvas.drawCircle(focusX, focusY, radius + (1.0f - interpolated) * radius, outerPaint);
			canvas.drawCircle(focusX, focusY, radius * interpolated, innerPaint);

			if (animProgress < 1.0f)
			{
				// The grow phase takes about 200 ms. At the 17 ms cap, 12 frames reach 1.02, which
				// is clamped to 1.
				animProgress += dt / 200.0f;
				if (animProgress > 1.0f)
				{
					animProgress = 1.0f;
				}
				invalidate();
			}
			else if (innerAlpha != 0)
			{
				// Only after growing finishes does the inner circle fade over about 150 ms, and
				// then the outer ring does the same.
				innerAlpha -= dt / 150.0f;
				if (innerAlpha < 0)
				{
					innerAlpha = 0;
				}
				invalidate();
			}
			else if (outerAlpha != 0)
			{
				outerAlpha -= dt / 150.0f;
				if (outerAlpha < 0)
				{
					outerAlpha = 0;
				}
				invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				scaled = false;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				// A tap focuses only if no pinch happened since the press. A focus failure is only
				// logged, so the event still reaches the scale detector.
				if (!scaled)
				{
					try
					{
						triggerFocus(this, event);
					}
					catch (Exception e)
					{
						Log.e("CameraView", "hand focus fail", e);
					}
				}
				break;
			}
		}
		scaleDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * This initialiser runs after super(), so getContext() is already valid here even though the
	 * field is declared below the constructors.
	 */
	private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener()
	{
		private float currentScale = 1.0f;

		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			scaled = true;
			float scale = detector.getScaleFactor();
			// A non-finite factor is reported as unhandled, so the detector keeps accumulating
			// movement and currentScale is never multiplied by it.
			if (Float.isNaN(scale) || scale == Float.POSITIVE_INFINITY || scale == Float.NEGATIVE_INFINITY)
			{
				return false;
			}
			// currentScale is the product of the factors since onScaleBegin; for example, 1.1 then
			// 1.2 reports 1.32.
			currentScale *= detector.getScaleFactor();
			if (delegate != null)
			{
				delegate.onZoom(currentScale);
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			currentScale = 1.0f;
			if (delegate != null)
			{
				delegate.onZoomBegin();
			}
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			if (delegate != null)
			{
				delegate.onZoomEnd();
			}
		}
	});

	private void triggerFocus(final View view, MotionEvent event)
	{
		if (camera == null || !autoFocusSupported)
		{
			return;
		}
		//点击对焦
		final int viewWidth = view.getWidth();
		final int viewHeight = view.getHeight();
		Rect handFocusRect = buildFocusRect(event.getX(), event.getY(), 1f, viewWidth, viewHeight);

		final String focusMode;
		camera.cancelAutoFocus();

		Camera.Parameters handFocusParameters = camera.getParameters();

		// 指定對焦區域
		if (handFocusParameters.getMaxNumFocusAreas() > 0)
		{
			List<Camera.Area> focusAreas = new ArrayList<>();
			focusAreas.add(new Camera.Area(handFocusRect, 800));
			handFocusParameters.setFocusAreas(focusAreas);
		}
		else
		{
			Log.i("CameraView", "focus areas not supported");
		}

		// The mode in effect before the tap is saved, so the callback can restore it after the
		// single AUTO cycle, whether focusing succeeded or not.
		focusMode = handFocusParameters.getFocusMode();
		handFocusParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

		// 測光區域，區域要比對焦區域稍大
		Rect meteringRect = buildFocusRect(event.getX(), event.getY(), 1.5f, viewWidth, viewHeight);

		// 指定測光區域
		if (handFocusParameters.getMaxNumMeteringAreas() > 0)
		{
			List<Camera.Area> meteringAreas = new ArrayList<>();
			meteringAreas.add(new Camera.Area(meteringRect, 800));
			handFocusParameters.setMeteringAreas(meteringAreas);
		}
		else
		{
			Log.i("CameraView", "metering areas not supported");
		}
		// Focus and metering changes are applied in one setParameters call before the cycle
		// starts. If that call throws, onTouchEvent catches the exception and logs it.
		camera.setParameters(handFocusParameters);
		camera.autoFocus(new Camera.AutoFocusCallback()
		{

			@Override
			public void onAutoFocus(boolean success, Camera camera)
			{
				Camera.Parameters autoFocusParameters = camera.getParameters();
				autoFocusParameters.setFocusMode(focusMode);
				camera.setParameters(autoFocusParameters);
			}
		});
		startRing(event);
	}

	// Maps a touch point in view coordinates to the camera's -1000..1000 area space
	private Rect buildFocusRect(float x, float y, float coefficient, int viewWidth, int viewHeight)
	{
		// Example: a 1000x2000 view tapped at (250, 500) with coefficient 1 gives size 300,
		// centerX 500 and centerY -500. The rect is then left -650, top 350, right -350, bottom
		// 650. The tap's x, mirrored, sets top and bottom, and its y sets left and right.
		int mFocusAreaSize = 300; //focusing area edge length
		final int areaSize = Float.valueOf(mFocusAreaSize * coefficient).intValue();
		final int centerX = (int) (-x / viewWidth * 2000 + 1000);
		final int centerY = (int) (y / viewHeight * 2000 - 1000);
		// Each edge is clamped on its own, so near a border the square shrinks: centerY -1000
		// gives left -1000 but right -850.
		final RectF rectF = new RectF(clamp(centerY - areaSize / 2, -1000, 1000), clamp(centerX - areaSize / 2, -1000, 1000), clamp(centerY + areaSize / 2, -1000, 1000), clamp(centerX + areaSize / 2, -1000, 1000));
		return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
	}

	private void startRing(MotionEvent event)
	{
		animProgress = 0.0f;
		innerAlpha = outerAlpha = 1.0f;
		focusX = (int) event.getX();
		focusY = (int) event.getY();
		lastFrameTime = System.currentTimeMillis();
		invalidate();
	}

	public void resetZoom() {

	}

	private static int dpToPx(float dp, Context context)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 30 dp at density
		// 2.75 gives 83 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static int clamp(int value, int min, int max)
	{
		if (value > max)
		{
			return max;
		}
		else if (value < min)
		{
			return min;
		}
		return value;
	}
}
