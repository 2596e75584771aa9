/*
 * Shows a camera preview on this surface and records it with MediaRecorder to an MP4 file,
 * counting seconds on a timer and writing a JPEG thumbnail beside the video when recording stops.
 * The surface callbacks drive the camera: creation opens, configures and previews it, and
 * destruction stops any recording and releases both recorder and camera. startRecording needs the
 * camera already opened and unlocked by the preview path; it then creates a timestamped file,
 * prepares the recorder and ticks the listener each second until maxRecordSeconds or a stop.
 * Preview and video sizes are chosen from the camera's supported lists by closeness to aspectRatio
 * under a camcorder-profile height, and the chosen sizes are kept in static fields shared by all
 * instances.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecorderView extends SurfaceView implements MediaRecorder.OnErrorListener,
		SurfaceHolder.Callback {
	
	/**
	 * 预览及镜头大小
	 */
	public static int 
		previewWidth = 0,previewHeight = 0,
		videoWidth = 0,videoHeight = 0;
	
	/**
	 * Target frame rate; applyParameters uses it when the camera supports it, and otherwise uses
	 * the closest supported rate not above it.
	 */
	protected static int defaultFrameRate = 20;
	protected static int videoBitRate = 1300000;
	private final String tag = this.getClass().getSimpleName();
	protected Camera.Parameters parameters = null;
	
	/**
	 * Both lists are sorted in place by the size finders, so indexes they return refer to the
	 * sorted order. The video list may be the same object as the preview list.
	 */
	protected List<Camera.Size> supportedPreviewSizes;
	protected List<Camera.Size> supportedVideoSizes;

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private Context context;
	private MediaRecorder mediaRecorder;
	private RecordListener listener; // 录像监听
	private File outputFile; // 录像文件
	private String outputDir;//录像保存路径
	/**
	 * Starts at 1 when recording begins and grows by one per timer tick; stopRecording compares it
	 * with minRecordSeconds and resets it to 0.
	 */
	private int elapsedSeconds; // 已消耗时间（录像已录多少秒）
	private Timer timer; // 计时器
	protected int frameRate = defaultFrameRate; // 帧速
	
	public int maxRecordSeconds = 3 * 60; // 最大录像时长，单位秒
	public int minRecordSeconds = 2; // 最小录像时长，单位秒
	public static int reserved = 0;
	/**
	 * Height divided by width, so 9/16 means a portrait frame; used both for size matching and for
	 * onMeasure.
	 */
	public float aspectRatio = 9f / 16f; // 屏幕宽高比（预览及录像宽高）
	public ZoomController zoomController;
	
	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 * @param outputDir 录像输出路径
	 * @param maxRecordSeconds 最大录像时长，单位秒
	 * @param minRecordSeconds 最小录像时长，单位秒
	 * @param videoBitRate 录像比特率，清晰度
	 */
	public VideoRecorderView(Context context, AttributeSet attrs, int defStyle,String outputDir,int maxRecordSeconds,int minRecordSeconds,int videoBitRate,ZoomController zoomController) {
		super(context, attrs, defStyle);

		this.outputDir = outputDir;
		// The bit rate is static, so constructing another instance changes the rate used by every
		// instance.
		VideoRecorderView.videoBitRate = videoBitRate;
		this.maxRecordSeconds = maxRecordSeconds;
		this.minRecordSeconds = minRecordSeconds;
		this.context = context;
		this.zoomController = zoomController;
		
		// Registering the callback ties the camera lifecycle to the surface; push buffers is the
		// surface type the legacy camera preview expects on old platform versions.
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public VideoRecorderView(Context context, String outputDir,int maxRecordSeconds,int minRecordSeconds,int videoBitRate,ZoomController zoomController) {
		this(context, null,  outputDir, maxRecordSeconds, minRecordSeconds, videoBitRate, zoomController);
	}

	public VideoRecorderView(Context context, AttributeSet attrs, String outputDir,int maxRecordSeconds,int minRecordSeconds,int videoBitRate,ZoomController zoomController) {
		this(context, attrs, -1,  outputDir, maxRecordSeconds, minRecordSeconds, videoBitRate, zoomController);
	}

	/**
	 * The camera is opened only once a surface exists, because setPreviewDisplay needs a valid
	 * holder.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		this.openCamera();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (surfaceHolder.getSurface() == null) {
			return;
		}
	}

	/**
	 * Stops any running recording and releases recorder and camera, so a destroyed surface leaves
	 * no camera held.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopRecording();
	}

	/**
	 * Resetting puts the recorder back to its idle state; it must be configured again, which
	 * prepareRecorder does on the next start.
	 */
	public void onError(MediaRecorder mr, int what, int extra) {
		if (mr != null) {
			try {
				mr.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始预览
	 */
	public void startPreview() {
		openCamera();
	}

	/**
	 * 打开摄像头
	 */
	private void openCamera() {
		// Any camera already held is released first, so calling this twice does not leave the
		// device locked.
		if (camera != null) {
			releaseCamera();
		}
		try {
			if ((this.camera = Camera.open()) == null) {
				return;
			}
			this.configureCamera();

			// The zoom controller receives the camera plus whether zoom is supported and its
			// maximum step, then starts with its controls hidden.
			zoomController.setCamera(camera);
			Boolean isZoom = this.parameters.isZoomSupported();
			int maxZoom = this.parameters.getMaxZoom();
			zoomController.setupTicks(isZoom,maxZoom);
			zoomController.hideControls();

			// Portrait gets a 90 degree preview rotation and landscape 180; any other orientation
			// value leaves the default rotation.
			int rotate = context.getResources().getConfiguration().orientation;
			if (rotate == Configuration.ORIENTATION_LANDSCAPE)
				camera.setDisplayOrientation(180);
			else if (rotate == Configuration.ORIENTATION_PORTRAIT)
				camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder); // 通过surfaceView显示取景画面
			camera.startPreview();
			// Unlocking hands the camera to MediaRecorder, which requires an unlocked camera in
			// setCamera; releaseCamera locks it again before release.
			camera.unlock();
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
		}
	}

	/**
	 * 配置摄像头参数
	 */
	private void configureCamera() {

		this.parameters = this.camera.getParameters();
		this.supportedPreviewSizes = this.parameters.getSupportedPreviewSizes();
		// Devices that report no separate video sizes fall back to the preview sizes, which makes
		// both fields the same list.
		this.supportedVideoSizes = this.parameters.getSupportedVideoSizes();
		if(supportedVideoSizes == null)
			supportedVideoSizes = supportedPreviewSizes;

		// The preview height bound comes from the 480p profile if present, otherwise the
		// high-quality profile.
		int pid = this.findBestPreviewSize(this.getBestCamcorderProfile().videoFrameHeight);
		previewWidth = supportedPreviewSizes.get(pid).width;
		previewHeight = supportedPreviewSizes.get(pid).height;

		Log.i("preview***:", previewWidth + " * " + previewHeight);
		parameters.setPreviewSize(previewWidth, previewHeight);
		applyParameters();
		this.camera.setParameters(parameters);
	}
	
	protected void applyParameters() 
	{
		if(this.parameters==null) return;
		// Frame-rate choice: with supported rates 15, 24 and 30 and a default of 20, sorting
		// ascending and scanning down picks 15; with only 24 and 30, none is at most 20, so the
		// smallest, 24, is used. If the list is null, frameRate keeps its previous value.
		List<Integer> supportedPreviewFrameRates = this.parameters .getSupportedPreviewFrameRates();
		boolean rateSetted = false;
		if (supportedPreviewFrameRates != null) {
			if (!supportedPreviewFrameRates.contains(defaultFrameRate)) {
				Collections.sort(supportedPreviewFrameRates);
				for (int i = supportedPreviewFrameRates.size() - 1; i >= 0; i--) {
					if (supportedPreviewFrameRates.get(i) <= defaultFrameRate) {
						frameRate = supportedPreviewFrameRates.get(i);
						rateSetted = true;
						break;
					}
				}
				if (!rateSetted) {
					frameRate = supportedPreviewFrameRates.get(0);
				}
			} else
				frameRate = defaultFrameRate;
		}
		parameters.setPreviewFrameRate(frameRate);
		
		int customPreviewFormat = 842094169; // YV12表示的是一种“平面”格式，而NV21则属于“半平面”格式
		parameters.setPreviewFormat(customPreviewFormat);
		
		// 自动聚焦模式
		String focusMode = this.getAutoFocusMode();
		// A focus mode is set only when one of the preferred modes is supported; the "null" string
		// check also skips a literal text value.
		if (focusMode != null && focusMode.length() != 0 && !focusMode.equalsIgnoreCase("null")) {
			parameters.setFocusMode(focusMode);
		}
		
		// 镜头稳定模式
		if("true".equals(this.parameters.get("video-stabilization-supported"))) 
			parameters.set("video-stabilization", "true");

		// 自动白平衡
		if (containsValue(parameters.getSupportedWhiteBalance(),Camera.Parameters.WHITE_BALANCE_AUTO))
			parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

		
		
		// The camera mode keys are skipped on the three listed device models and set to 1 on every
		// other device, under both spellings of the key.
		if (!DeviceModelChecker.matchesModel("GT-N7100", "GT-I9308", "GT-I9300")) {
			parameters.set("cam_mode", 1);
			parameters.set("cam-mode", 1);
		}
	}
	

	private boolean containsValue(List<String> list, String value) {
		return list != null && list.contains(value);
	}

	/**
	 * Preference order: continuous-picture only for the listed model prefixes and suffixes, then
	 * continuous-video, then auto; returns null if parameters are missing or none match.
	 */
	private String getAutoFocusMode() {
		if (parameters != null) {
			List<String> focusModes = parameters.getSupportedFocusModes();
			if ((Build.MODEL.startsWith("GT-I950") || Build.MODEL.endsWith("SCH-I959") || Build.MODEL.endsWith("MEIZU MX3")) && containsValue(focusModes, "continuous-picture")) {
				return "continuous-picture";
			}
			if (containsValue(focusModes, "continuous-video")) {
				return "continuous-video";
			}
			if (containsValue(focusModes, "auto")) {
				return "auto";
			}
		}
		return null;
	}

	/**
	 * 释放摄像头资源
	 */
	private void releaseCamera() {
		// The preview callback is cleared and preview stopped before lock and release, and the
		// field is nulled so later calls are no-ops.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.lock();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 开始录像
	 * @param listener
	 * @param rotate 旋转角度
	 */
	public void startRecording(final RecordListener listener,int rotate) {
		this.listener = listener;
		createOutputFile();
		try {
			prepareRecorder(rotate);
			// The first tick fires immediately and reports 1; tick n reports n, so with
			// maxRecordSeconds 180 the 180th tick, about 179 seconds in, stops recording.
			elapsedSeconds = 1;
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					// Runs on the Timer's own thread, so onTick and any stopRecording triggered
					// here are not on the UI thread.
					VideoRecorderView.this.listener.onTick(VideoRecorderView.this.elapsedSeconds);
					if (VideoRecorderView.this.elapsedSeconds >= VideoRecorderView.this.maxRecordSeconds)
						stopRecording();
					VideoRecorderView.this.elapsedSeconds++;
				}
				// Tick every second.
			}, 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing or the data source is rejected; getFrameAtTime with no
	 * argument lets the retriever pick a representative frame.
	 */
	private Bitmap extractVideoFrame(String videoPath) {
		if (!new File(videoPath).exists())
			return null;
		Log.i("tag", videoPath);
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Writes JPEG at quality 70 into the given directory under the given name; a null bitmap
	 * writes nothing.
	 */
	private void saveBitmap(String videoPath, String fileName, Bitmap bitmap) {
		if (bitmap == null)
			return;
		File videoFile = new File(videoPath + File.separator + fileName);
		try {
			FileOutputStream fos = new FileOutputStream(videoFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 准备录像机
	 * @param rotate 旋转角度 0,90,180,270
	 */
	private void prepareRecorder(int rotate) {
		try {
			// The recorder is reused across recordings by resetting it, and its error listener is
			// set only once, when created.
			if (mediaRecorder == null) {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setOnErrorListener(this);
			} else {
				mediaRecorder.reset();
			}
			// MediaRecorder requires sources before the output format, and the format before size
			// and encoders; prepare must precede start.
			mediaRecorder.setCamera(camera);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			
			// Video size uses the same profile height bound and aspect matching as the preview,
			// but over the video size list.
			int vid = this.findBestVideoSize(this.getBestCamcorderProfile().videoFrameHeight);
			videoWidth = supportedVideoSizes.get(vid).width;
			videoHeight = supportedVideoSizes.get(vid).height;
			Log.i("录像宽高:", videoWidth + "  * " + videoHeight);
			mediaRecorder.setVideoSize(videoWidth,videoHeight);
			
			mediaRecorder.setAudioEncodingBitRate(44100);
			// 清晰度
			mediaRecorder.setVideoEncodingBitRate(videoBitRate * 1);
			
			//编码  
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);  
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); 
			
			// Only right-angle hints are accepted; any other value, such as 45, becomes 90.
			if (rotate != 0 && rotate != 90 && rotate != 180 && rotate != 270)
				rotate = 90;
			mediaRecorder.setOrientationHint(rotate);
			
			mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// startRecording then starts no timer
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the 480p profile when available, else the high-quality one, and null on platforms
	 * before Honeycomb or when neither exists.
	 */
	private CamcorderProfile getBestCamcorderProfile() {
		CamcorderProfile camcorderProfile = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 录像质量
				if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P))
					camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
				else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH))
					camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camcorderProfile;
	}

	/**
	 * 适配大分辨率尽量高
	 * @return 最佳预览尺寸的索引
	 */
	private int findBestPreviewSize(int bestSizeValue) {
		// Sizes are sorted widest first, then the scan keeps the first size whose height fits the
		// bound with the smallest gap between height/width and aspectRatio; because the comparison
		// is strict, ties keep the wider size, and if nothing fits index 0, the widest size, is
		// returned.
		int index = 0;
		float newAspectRatio = 1f;

		// Sort preview sizes by width from high to low
		Collections.sort(supportedPreviewSizes, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return compareSizesByWidth((Size) o1, (Size) o2);
			}

			public int compareSizesByWidth(Size a, Size b) {
				if (a.width > b.width) {
					return -1;
				} else if (a.width == b.width) {
					return 0;
				} else {
					return 1;
				}
			}

		});

		// Use minimum diff with aspect ratio to find best preview size
		float diff = Float.POSITIVE_INFINITY;
		for (int i = 0; i < supportedPreviewSizes.size(); i++) {
			Size size = supportedPreviewSizes.get(i);
			newAspectRatio = (float) size.height / (float) size.width;
			// With a bound of 480 and aspectRatio 0.5625: 1920x1080 is skipped for height, 864x480
			// gives ratio 0.5556 and gap 0.0069, and 640x480 gives 0.75 and gap 0.1875, so 864x480
			// wins.
			if (Math.abs(newAspectRatio - aspectRatio) < diff && size.height <= bestSizeValue) {
				diff = Math.abs(newAspectRatio - aspectRatio);
				index = i;
			}
		}

		return index;
	}
	
	/**
	 * Same selection as findBestPreviewSize, applied to the video size list; when that list is the
	 * preview list, both sorts act on the same object.
	 */
	private int findBestVideoSize(int bestSizeValue) {
		int index = 0;
		float newAspectRatio = 1f;

		// Sort video sizes by width from high to low
		Collections.sort(supportedVideoSizes, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return compareSizesByWidth((Size) o1, (Size) o2);
			}

			public int compareSizesByWidth(Size a, Size b) {
				if (a.width > b.width) {
					return -1;
				} else if (a.width == b.width) {
					return 0;
				} else {
					return 1;
				}
			}

		});

		// Use minimum diff with aspect ratio to find best video size
		float diff = Float.POSITIVE_INFINITY;
		for (int i = 0; i < supportedVideoSizes.size(); i++) {
			Size size = supportedVideoSizes.get(i);
			newAspectRatio = (float) size.height / (float) size.width;
			if (Math.abs(newAspectRatio - aspectRatio) < diff && size.height <= bestSizeValue) {
				diff = Math.abs(newAspectRatio - aspectRatio);
				index = i;
			}
		}

		return index;
	}

	/**
	 * Stops recording video.
	 */
	public void stopRecording() {
		// Order matters: the recorder is stopped before it is released, and the camera is released
		// last, since the recorder uses it.
		stopCapture();
		releaseRecorder();
		releaseCamera();
		// Recordings not longer than minRecordSeconds produce no thumbnail and no onFinished
		// callback. The thumbnail is written beside the video as "<name>.mp4.jpg", matching
		// getRecordThumbDir. The count is then cleared, so a later stop reports nothing.
		if (elapsedSeconds > minRecordSeconds) {
			saveBitmap(outputFile.getParent(), outputFile.getName() + ".jpg", extractVideoFrame(this.getRecordDir()));
			if (listener != null)
				listener.onFinished();
		}
		elapsedSeconds = 0;
	}

	/**
	 * The error listener is removed before release so a late error cannot call onError on a
	 * released recorder; the field is nulled even when release throws.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.setOnErrorListener(null);
			try {
				mediaRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mediaRecorder = null;
	}

	/**
	 * Stop recording video.
	 */
	public void stopCapture() { 
		// Cancelling the timer ends ticks, including the automatic stop at maxRecordSeconds.
		if (this.timer != null)
			this.timer.cancel();
		if (this.mediaRecorder != null) {
			this.mediaRecorder.setOnErrorListener(null);
			this.mediaRecorder.setPreviewDisplay(null);
			try {
				// stop() throws a RuntimeException when no valid data was recorded, as with a very
				// short clip; it is caught so release can still proceed.
				this.mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Create output file
	 */
	private void createOutputFile() {
		// Each recording gets its own folder named by the yyyyMMddHHmmss timestamp, with the video
		// named after the same timestamp plus ".mp4".
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		File dateFolder = new File(outputDir + File.separator + timeStamp);
		if (!dateFolder.exists())
			dateFolder.mkdirs();
		outputFile = new File(dateFolder + File.separator + timeStamp + ".mp4");
	}

	/**
	 * Get output file path
	 */
	public String getRecordDir() {
		if (outputFile == null)
			return "";
		return outputFile.getPath();
	}

	public String getRecordThumbDir() {
		if (outputFile == null)
			return "";
		return outputFile.getPath() + ".jpg";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Height follows width through aspectRatio: a width of 1080 with 9/16 gives 1920, and both
		// dimensions are forced exact.
		int height = (int) (width / aspectRatio);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/**
	 * onTick is called once per second with the seconds count; onFinished only after a stop that
	 * passed minRecordSeconds.
	 */
	public interface RecordListener {
		public void onTick(int seconds);

		public void onFinished();
	}
}
