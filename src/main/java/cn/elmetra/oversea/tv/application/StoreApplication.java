/*
 * Prepares the process at start: stores itself as the shared context, sets up image caching,
 * installs itself as the uncaught-exception handler, configures the network client from the
 * build's server type and the device locale, and starts the file downloader. The server type also
 * picks which product, category and channel ids are copied into Const. On a crash the stack trace
 * is appended to a timestamped file on external storage, a fresh LoadingActivity task is started
 * and the process ends. Activities registered with addActivity can be finished together through
 * exit.
 */
package cn.elmetra.oversea.tv.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import cn.elmetra.oversea.tv.ui.LoadingActivity;
import cn.elmetra.oversea.tv.utils.ApkUtils;
import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.tecon.vstoresubclient.R;

import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.elmetra.asp_api.callback.NetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StoreApplication extends Application implements
		Thread.UncaughtExceptionHandler {

	/**
	 * Shared options that cache images on disk and in memory; the loader also uses them as its
	 * defaults.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true).build();
	private static StoreApplication mStoreApplication;
	/**
	 * Activities registered with addActivity and dropped with removeActivity, so that exit can
	 * finish whatever is still open.
	 */
	private ArrayList<Activity> list = new ArrayList<Activity>();
	private static Context context;

	public static StoreApplication getInstance() {
		if (mStoreApplication == null) {
			mStoreApplication = new StoreApplication();
		}
		return mStoreApplication;
	}
	
	/**
	 * 获取一个context
	 * @return
	 */
	public static Context getContext(){
		// Locks on the class so that concurrent callers make one check; once onCreate has run, it
		// returns the running Application.
		synchronized (StoreApplication.class) {
			if(context==null){
				context=new StoreApplication();
			}
		}
		return context;
	}

	private static final String LOG_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/debug/log/";
	/**
	 * The name is fixed when the class is loaded, using a yyyy-MM-dd_HH-mm-ss stamp, so every
	 * crash in one process run appends to the same file.
	 */
	private static final String LOG_NAME = getCurrentDateString() + ".txt";

	private static String getCurrentDateString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
				Locale.getDefault());
		Date nowDate = new Date();
		return sdf.format(nowDate);
	}
	private NetManager mNetManager;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("StoreApplication", "onCreate");
		// Set first so that getContext and the image downloader built later in initImageLoader
		// receive the live Application.
		context=this;

		// Above O_MR1 (API 27) means API 28, Android 9, and later.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1) {
			ApkUtils.closeAndroidPDialog();
		}

		initImageLoader();
		// The crash handler is installed only after image loading is set up; exceptions thrown
		// earlier in onCreate go to the default handler.
		Thread.setDefaultUncaughtExceptionHandler(this);
		initServer();
		FileDownloader.init(this);
	}

	public void initServer() {
		Log.d("StoreApplication", "Language:" + Locale.getDefault().getLanguage());
		// The client logs requests, asks for 300*300 icons, and sends the device's country and
		// language along with the server type read from resources.
		mNetManager = new NetManager.Builder()      
                .openLog(true)   
                .buildIconResolution("300*300")
                .buildServer(getString(R.string.server_type))  
                .buildCountry(Locale.getDefault().getCountry())     
                .buildLanguage(Locale.getDefault().getLanguage())  
                .build(this);
		// If server_type matches none of prod, dev or acc, the Const ids keep whatever values they
		// already had.
		if(getString(R.string.server_type).equals("prod")) {
			Const.PRODUCT_ID = getString(R.string.product_id_pro);
			Const.CATEGORY_ID = getString(R.string.category_id_pro);
			Const.CHANNEL_ID = getString(R.string.channel_id_pro);
		} else if(getString(R.string.server_type).equals("dev")) {
			Const.PRODUCT_ID = getString(R.string.product_id_dev);
			Const.CATEGORY_ID = getString(R.string.category_id_dev);
			Const.CHANNEL_ID = getString(R.string.channel_id_dev);
		} else if(getString(R.string.server_type).equals("acc")) {
			Const.PRODUCT_ID = getString(R.string.product_id_acc);
			Const.CATEGORY_ID = getString(R.string.category_id_acc);
			Const.CHANNEL_ID = getString(R.string.channel_id_acc);
		}
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils.getCacheDirectory(
				getApplicationContext(), true);
		// Memory caching is limited to 2 MB and evicts by use frequency, and decoded images are
		// held at no more than 480x800. Only one size of each image is cached in memory. Three
		// download threads handle requests in LIFO order, so the newest requests load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(
						new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(options)
				// connectTimeout (5 s), readTimeout (30 s)超时时间
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000,
								30 * 1000))
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 异常日志输出
	 * 
	 * @param ex
	 */
	protected void writeErrorLog(Throwable ex) {
		String info = null;
		ByteArrayOutputStream baos = null;
		PrintStream printStream = null;
		// The trace is written into memory first so that it can go both to logcat and to the file.
		try {
			baos = new ByteArrayOutputStream();
			printStream = new PrintStream(baos);
			ex.printStackTrace(printStream);
			byte[] data = baos.toByteArray();
			info = new String(data);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (printStream != null)
					printStream.close();
				if (baos != null)
					baos.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		Log.e("example", "崩溃信息\n" + info);
		File dir = new File(LOG_DIR);
		// The file is written only if the log directory exists or can be created; otherwise the
		// trace reaches logcat only.
		if (dir.exists() || dir.mkdirs()) {
			try {
				File file = new File(dir, LOG_NAME);
				// Opened in append mode, so repeated crashes pile up in the same file; closed also
				// when the write fails.
				try (FileOutputStream fileOutputStream = new FileOutputStream(file,
						true)) {
					// Uses the platform default charset to turn the trace into bytes.
					fileOutputStream.write(info.getBytes());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void removeActivity(Activity act) {
		list.remove(act);
	}

	public void addActivity(Activity act) {
		list.add(act);
	}
	
	public void exit() {
		try {
			if (list != null) {
				// Each registered activity is finished in turn; any exception is printed and ends
				// the loop.
				for (Activity a : list) {
					if (a != null) {
						a.finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The trace is saved before the restart and the process exit, so it survives the crash.
		writeErrorLog(ex);
		Log.e("StoreApplication", "程序异常奔溃，包名:"+getPackageName());
		Intent intent = new Intent(this, LoadingActivity.class);
		// NEW_TASK is needed to start an activity from the Application context, and CLEAR_TASK
		// drops the old task's activities so the app restarts cleanly from LoadingActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);

		System.exit(0);

		exit();

		android.os.Process.killProcess(android.os.Process.myPid());
	}
	 
}
