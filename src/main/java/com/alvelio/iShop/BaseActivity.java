/*
 * Base activity for the app's screens. It builds each screen from view bindings with a sliding
 * side menu behind the content, hides the system bars, and keeps every live instance in a shared
 * static list so exitApp can finish them all. A server check runs as a chain: checkPendingUpdate
 * starts ServerNotificationTask in the background, the task reports through handleVersionMessage
 * or handleMasterMessage, handleCheckResult may show a version dialog, checkMasterDataUpdate may
 * start MasterDataTask, and onServerCheckFinished ends the chain. runInBackground and the message
 * handlers share a reference-counted loading indicator. View intents can also be turned into a
 * StartupRequest.
 */
package com.alvelio.iShop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.barcode.task.MasterDataTask;
import app.barcode.task.ServerNotificationTask;
import base.ActivityBase;
import databinding.BaseBinding;
import databinding.SlidingMenuBinding;
import app.databinding.SubmenuViewBinding;
import app.databinding.WebContentBinding;
import app.session.AppConfig;
import app.session.LayoutHelper;
import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PrefUtils;

import com.slidingmenu.lib.SlidingMenu;
import com.alvelio.iShop.entity.master.MasterUpdateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subclasses supply createContentView and initData, and onCreate calls them in that order.
 */
public abstract class BaseActivity extends ActivityBase implements View.OnClickListener
{
	/**
	 * Called from initBindings after the web content is inflated into contentFrame and before
	 * setContentView, so baseBinding and contentBinding are set but slidingMenuBinding is still
	 * null.
	 */
	protected abstract void createContentView();

	/**
	 * Called once the bindings exist and appState is set, before the system bars are hidden and
	 * the sliding menu is set up.
	 */
	protected abstract void initData();

	/**
	 * Set by onCreate, by onRestart and by the update-dialog confirm buttons. checkPendingUpdate
	 * clears it when it starts the server notification task.
	 */
	public boolean masterCheckPending = false;

	private boolean checking = false;
	private boolean slidingEnabled = true;
	/**
	 * Static and shared by all instances in creation order. onCreate appends and onDestroy
	 * removes.
	 */
	private static List activityStack = new ArrayList();;

	private AppConfig appState = null;

	// indicator
	private int indicatorRefCount = 0;
	/**
	 * Non-null while the indicator is running; onAnimationEnd replaces it with a fresh instance.
	 */
	private Animation indicatorAnimation = null;

	// overlay
	protected RelativeLayout overlayLayout = null;

	public static int defaultMode = 1;
	/**
	 * Used as the type of every StartupRequest built by getStartupRequest.
	 */
	public static int startType = 0;
	/**
	 * When true, the next slide-button click sets the sliding menu root as the behind view again
	 * and clears the flag.
	 */
	public static boolean behindContentReset = false;

	private SlidingMenu slidingMenu = null;

	// view bindings
	protected BaseBinding baseBinding;
	/**
	 * Inflated into baseBinding.contentFrame, so its views sit inside the base layout.
	 */
	protected WebContentBinding contentBinding;
	protected SlidingMenuBinding slidingMenuBinding;
	/**
	 * Inflated but not attached to any parent here.
	 */
	protected SubmenuViewBinding extraBinding;

	/**
	 * Moves the task to the back first, then finishes every registered activity.
	 */
	public static void exitApp(final BaseActivity activity){
		LogUtils.logVerbose("----------------------------------- appExit");
		activity.moveTaskToBack(true);
		// A snapshot is needed because each finished activity removes itself from activityStack in
		// onDestroy while this loop still runs.
		final List activities =  new ArrayList(activityStack);
		// finish the open activities, newest first
		new Thread(new Runnable() {

			@Override
			public void run() {
				while(activities.size() != 0){
				// Takes the last entry each time, so for a stack [A, B, C] the order is C, B, A.
				BaseActivity act  = (BaseActivity) activities.get(activities.size()-1);
				act.finish();
				activities.remove(act);
				}
		}}).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Lets content draw under the system bars, which setStatusBarColors then hides.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		// Must be set before initData, because subclasses reach it through getAppState.
		appState = AppConfig.getInstance(this);

		masterCheckPending = true;
		initBindings();
		initData();

		setStatusBarColors();
		initSlidingMenu();

		// The activity is registered only after all setup above has finished.
		activityStack.add(this);
	}

	protected void setStatusBarColors(){
		WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.hide(WindowInsetsCompat.Type.statusBars());
        controller.hide(WindowInsetsCompat.Type.navigationBars());
        // Hidden bars come back for a while when the user swipes from the screen edge.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE);
	}

	private void initBindings(){
		baseBinding = BaseBinding.inflate(getLayoutInflater());
		// The true flag attaches the content layout to contentFrame, so createContentView can
		// reach it before setContentView runs.
		contentBinding = WebContentBinding.inflate(getLayoutInflater(), baseBinding.contentFrame, true);
		createContentView();
		setContentView(baseBinding.getRoot());
		slidingMenuBinding = SlidingMenuBinding.inflate(getLayoutInflater());
		// The sliding menu layout is handed to setBehindContentView, which keeps it apart from the
		// main content view.
		setBehindContentView(slidingMenuBinding.getRoot());

		extraBinding = SubmenuViewBinding.inflate(getLayoutInflater());
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Makes the next checkPendingUpdate run the server check again after the user returns.
		masterCheckPending = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);
	};

	/**
	 * Has three cases. If checking is set it is cleared and the master data step runs. Otherwise,
	 * if a master check is pending, the server notification task starts. If neither holds, it
	 * calls onServerCheckFinished and returns false; the other two cases return true.
	 */
	public boolean checkPendingUpdate(Context context)
	{
		if (checking)
		{
			LogUtils.logVerbose("mIsChecking:" + checking);
			checking = false;
			if (!checkMasterDataUpdate())
			{
				onServerCheckFinished();
			}
		}
		else if (masterCheckPending)
		{
			LogUtils.logVerbose("mIsMasterChecking:" + masterCheckPending);
			masterCheckPending = false;

			// Both callbacks route task results to the handlers, which hide the indicator that
			// runInBackground shows here.
			runInBackground(new ServerNotificationTask(this, msg -> handleVersionMessage((Message) msg), msg -> handleMasterMessage((Message) msg)), true);
		}
		else
		{
			onServerCheckFinished();
			return false;
		}
		return true;
	}

	/**
	 * The argument s is only logged; the decision uses the update status in appState. Returns true
	 * when a dialog is shown or when the chain ends with no master update. Returns false only when
	 * MasterDataTask was started.
	 */
	private boolean handleCheckResult(String s)
	{
		boolean ret = false;
		LogUtils.logVerbose("startCheckResult s");
		LogUtils.logVerbose("getServerNotification:" + s);
		if (!AppUtils.isBlank(this.getAppState().getCopyright()))
		{
			// copyright 保存
			PrefUtils.putString(getApplicationContext(), "copyright", this.getAppState().getCopyright());
		}

		// Status "2" is an optional update, offered at most once per interval. Status "1" shows a
		// dialog with no cancel button.
		if ("2".equals(this.getAppState().getUpdateStatus()))
		{
			// 現在時間
			final SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date date = new Date(System.currentTimeMillis());
			//おすすめ更新時間
			String updateTime = PrefUtils.getString(getApplicationContext(),"recommendUpdateTime_key","2019/01/01 00:00:00");
			//マスタビジョン更新時間
			String masterUpdateTime = getAppState().getMasterData().getRecommendUpdateTimeMasterData().getRecommendUpdateTime();
			// The master value counts hours. Null or empty gives 0, so the threshold equals the
			// stored time.
			int masterUpdateTimeInt = masterUpdateTime == null || masterUpdateTime.length() <= 0 ? 0:Integer.parseInt(masterUpdateTime);

			// getInstance starts at the current time, so if the stored time fails to parse, the
			// threshold stays at now.
			Calendar thresholdCalendar = Calendar.getInstance();
			try {
				thresholdCalendar.setTime(df.parse(updateTime));
				// Hours become minutes. With a stored time of 2019/01/01 00:00:00 and a value of
				// "24", the threshold is 2019/01/02 00:00:00.
				thresholdCalendar.add(Calendar.MINUTE, masterUpdateTimeInt*60);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//比較
			try {
				// Both sides are formatted and parsed again, so milliseconds drop and the
				// comparison is to the second. If the stored time failed to parse, thresholdCalendar
				// still holds the current time, so this is false and no dialog appears.
				if ((df.parse(df.format(date))).after(df.parse(df.format(thresholdCalendar.getTime())))) {
					// Storing now restarts the interval, so the dialog won't appear again until
					// the next threshold passes.
					PrefUtils.putString(getApplicationContext(), "recommendUpdateTime_key", df.format(date));
					AlertDialog.Builder builder = null;
					// Below Android P the default dialog theme is used; from P on, the app dialog
					// style is wrapped around this context.
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
						builder = new AlertDialog.Builder(this);
					 }else {
						 builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAppTheme));
					 }
					builder.setTitle(getString(R.string.version_check_dialog_title)).setMessage(getAppState().getUpdateDescription()).setPositiveButton(getString(R.string.version_check_dialog_yes), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Confirming marks the master check pending again, so the check reruns
							// when the user comes back from the store.
							masterCheckPending = true;
							if (!AppUtils.isBlank(getAppState().getUpdateUrl()))
							{
								if(appState.isGoogleMarket()){
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAppState().getUpdateUrl())));
								}else if(appState.isHuaweiMarket()){
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.yodoshopping_huaweistore_url))));
								}else{
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAppState().getUpdateUrl().replace("market://details?id=", "http://www.amazon.com/gp/mas/dl/android?p="))));
								}
							}
						}
					}).setNegativeButton(getString(R.string.version_check_dialog_cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							// Declining moves on to the master data step and ends the chain if
							// there is nothing to update.
							if (!checkMasterDataUpdate())
							{
								onServerCheckFinished();
							}
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{
							// Back-key cancel exits the whole app. Touching outside can't cancel,
							// because of setCanceledOnTouchOutside(false).
							exitApp(BaseActivity.this);
						}
					});
					Dialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					ret = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		else if ("1".equals(this.getAppState().getUpdateStatus()))
		{
			// Offers only confirm or cancel, and cancel exits the app.
			AlertDialog.Builder builder = null;
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
				builder = new AlertDialog.Builder(this);
			 }else {
				 builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAppTheme));
			 }
			builder.setTitle(getString(R.string.version_check_dialog_title)).setMessage(getAppState().getUpdateDescription()).setPositiveButton(getString(R.string.version_check_dialog_confim), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					masterCheckPending = true;
					if (!AppUtils.isBlank(getAppState().getUpdateUrl()))
					{
						if(appState.isGoogleMarket()){
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAppState().getUpdateUrl())));
						}else if(appState.isHuaweiMarket()){
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.yodoshopping_huaweistore_url))));
						}else{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAppState().getUpdateUrl().replace("market://details?id=", "http://www.amazon.com/gp/mas/dl/android?p="))));
						}
					}
				}
			})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					exitApp(BaseActivity.this);
				}
			});
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			ret = true;
		}

		LogUtils.logVerbose("startCheckEx e");
		// Reached with no dialog shown: either status matched neither case, or the interval had
		// not passed.
		if (!ret)
		{
			if (!checkMasterDataUpdate())
			{
				onServerCheckFinished();
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Walks the master list and stops at the first entry with status "1" and a non-blank version.
	 * Entries with "2" or any other status are passed over. For [{2}, {1, ""}, {1, "5"}], the
	 * third entry starts MasterDataTask. Returns true only when the task was started.
	 */
	protected boolean checkMasterDataUpdate()
	{
		boolean ret = false;
		List<MasterUpdateInfo> masterInfoList = getAppState().getMasterData().getMasterUpdateInfoList();
		if (masterInfoList != null)
		{
			for (MasterUpdateInfo info : masterInfoList)
			{
				if ("2".equals(info.getMasterDataStatus()))
				{
					continue;
				}
				else if ("1".equals(info.getMasterDataStatus()) && !AppUtils.isBlank(info.getMasterDataVersion()))
				{
					ret = true;
					break;
				}
			}
		}
		if (ret)
		{
			runInBackground(new MasterDataTask(this, msg -> handleVersionMessage((Message) msg), msg -> handleMasterMessage((Message) msg)), true);
		}
		LogUtils.logVerbose("masterDateUpdateCheck ret:" + ret);
		return ret;
	}

	/**
	 * what 0 runs handleCheckResult and what 1 ends the chain; each hides the indicator once. If
	 * handleCheckResult starts MasterDataTask, showIndicator runs first, so the count goes 1 to 2
	 * to 1 and the indicator stays up.
	 */
	public void handleMasterMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				handleCheckResult((String) msg.obj);
				hideIndicator();
				break;
			case 1:
				onServerCheckFinished();
				hideIndicator();
				break;
			default:
				break;
		}
	}

	/**
	 * Same handling as handleMasterMessage. What values other than 0 and 1 leave the indicator
	 * count unchanged.
	 */
	public void handleVersionMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				handleCheckResult((String) msg.obj);
				hideIndicator();
				break;
			case 1:
				onServerCheckFinished();
				hideIndicator();
				break;
			default:
				break;
		}
	}

	/**
	 * Hook for subclasses at the end of the check chain; here it only logs.
	 */
	public void onServerCheckFinished()
	{
		LogUtils.logVerbose("----------------------------------- checkServerStatusFinished");
	}

	public void setTitleText(String title)
	{
		if (slidingMenuBinding.titleView != null)
		{
			slidingMenuBinding.titleView.setText(title);
		}
	}

	/**
	 * Returns null unless a view intent carries a matching host and path. For a URI with host
	 * "product", path "/" and id=123, schemeUrl is "product/" and the URL is schemeBaseUrl +
	 * variousFunction(0) + "123/". A missing or blank parameter also gives null.
	 */
	public StartupRequest getStartupRequest()
	{
		StartupRequest request = null;
		Intent it = getIntent();
		if (Intent.ACTION_VIEW.equals(it.getAction()))
		{
			Uri uri = it.getData();
			if (uri != null)
			{
				String schemeUrl = uri.getHost();
				if (!AppUtils.isBlank(uri.getPath()))
				{
					schemeUrl += uri.getPath();
				}
				LogUtils.logVerbose("scheme path:" + schemeUrl);
				if ("limited_reservation/cartin".equals(schemeUrl))
				{
					String urlId = getAppState().getQueryParam(uri.toString(), "urlid");
					if (!AppUtils.isBlank(urlId))
					{
						String url = getAppState().getUserdataLimitAt(0) + urlId;
						LogUtils.logVerbose("scheme startup:" + url);
						request = new StartupRequest(startType, url);
					}
				}
				else if ("product/".equals(schemeUrl))
				{
					String id = getAppState().getQueryParam(uri.toString(), "id");
					if (!AppUtils.isBlank(id))
					{
						String url = getAppState().getSchemeBaseUrl() + getAppState().getVariousFunction(0) + id + "/";
						LogUtils.logVerbose("scheme startup:" + url);
						request = new StartupRequest(startType, url);
					}
				}
			}
		}
		return request;
	}

	/**
	 * Holds a start type and the URL to open; neither can be changed after construction.
	 */
	public class StartupRequest
	{
		private int type;
		private String url;

		public StartupRequest(int type, String url)
		{
			this.type = type;
			this.url = url;
		}

		public int getType()
		{
			return type;
		}

		public String getUrl()
		{
			return url;
		}
	}

	public void showMessage(String msg, int size)
	{
		// size is a dimension resource id. It is resolved to pixels and applied as pixels, so no
		// extra scaling is done.
		contentBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(size));
		contentBinding.titleText.setText(msg);
		contentBinding.titleText.setVisibility(View.VISIBLE);
	}

	public void updateMenuVisibility()
	{
		// Exactly one of the two torch buttons is visible, matching the torch state in appState.
		if (getAppState().isTorchOn())
		{
			contentBinding.btnLightOn.setVisibility(View.VISIBLE);
			contentBinding.btnLightOff.setVisibility(View.GONE);
		}
		else
		{
			contentBinding.btnLightOn.setVisibility(View.GONE);
			contentBinding.btnLightOff.setVisibility(View.VISIBLE);
		}
	}

	public void setProgressVisible(boolean visible)
	{
		if (visible)
		{
			contentBinding.progressView.setVisibility(View.VISIBLE);
		}
		else
		{
			contentBinding.progressView.setVisibility(View.GONE);
		}
	}

	public void onSlideButtonClicked(View view)
	{
		if (slidingEnabled)
		{
			toggleSlidingMenu();
		}

		// Checked even when sliding is disabled.
		if (behindContentReset)
		{
			behindContentReset = false;
			setBehindContentView(slidingMenuBinding.getRoot());
		}
	}

	public AppConfig getAppState()
	{
		return appState;
	}

	public void runInBackground(Runnable r, boolean isLoading)
	{
		// A null runnable does nothing and does not show the indicator.
		if (r != null)
		{
			if (isLoading)
			{
				showIndicator(R.string.connecting);
			}
			// Each call submits to a new single-thread executor, so separate calls can run in
			// parallel. It is shut down at once, so its thread ends when the task has run.
			ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
			singleThreadExecutor.submit(r);
			singleThreadExecutor.shutdown();
		}
	}

	public void disableViewTemporarily(long milliseconds, final View v)
	{
		v.setEnabled(false);
		// Posts to the calling thread's looper, so that thread must have one.
		new Handler(Looper.myLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				v.setEnabled(true);
			}
		}, milliseconds);
	}

	public SlidingMenu getSlidingMenu()
	{
		return slidingMenu;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The menu leaves half the usable width in landscape and a quarter in portrait. A width of
		// 1080 in portrait gives an offset of 270. Other orientations keep the old offset.
		if (slidingEnabled)
		{
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				getSlidingMenu().setBehindOffset(AppUtils.getUsableWidth(getWindowManager()) / 2);
			}
			else if (orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				getSlidingMenu().setBehindOffset(AppUtils.getUsableWidth(getWindowManager()) / 4);
			}
		}
	}

	/**
	 * Stores the flag read by onSlideButtonClicked and onConfigurationChanged, then rebuilds the
	 * menu either locked or open to edge touches.
	 */
	public void setSlidingMenuEnabled(boolean enabled)
	{
		slidingEnabled = enabled;
		if (!enabled)
		{
			disableSlidingMenu();
		}
		else
		{
			int orientation = getResources().getConfiguration().orientation;
			int divisor = 0;
			switch (orientation)
			{
				case Configuration.ORIENTATION_LANDSCAPE:
					divisor = 2;
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					divisor = 4;
					break;
				default:
					break;
			}
			slidingMenu = createSlidingMenu();
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setBehindOffset(AppUtils.getUsableWidth(getWindowManager()) / divisor);
			slidingMenu.setFadeDegree(0.35f);
			slidingMenu.setBehindScrollScale(0.00f);
			slidingMenu.setShadowWidthRes(R.dimen.mm10);
			slidingMenu.setShadowDrawable(R.drawable.shadow);
			slidingMenu.setMode(SlidingMenu.LEFT);
			enableSlidingMenu();
			setSlidingState(true);
		}
	}

	public void disableSlidingMenu()
	{
		contentBinding.slideButton.setVisibility(View.GONE);
		// Hides the slide button and turns off touch-to-open.
		slidingMenu = createSlidingMenu();
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	public void enableSlidingMenu()
	{
		contentBinding.slideButton.setVisibility(View.VISIBLE);
		// Shows the slide button and allows opening by touching the edge.
		slidingMenu = createSlidingMenu();
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	/**
	 * Only a call made while the count is zero or below shows the view, disables the content frame
	 * and starts the rotation. Every call adds one, so two calls need two hideIndicator calls.
	 */
	public void showIndicator(int msgId)
	{
		if (indicatorRefCount <= 0)
		{
			if (baseBinding.loadingView.getVisibility() != View.VISIBLE)
			{
				baseBinding.loadingView.setVisibility(View.VISIBLE);
				baseBinding.contentFrame.setEnabled(false);
			}

			if (indicatorAnimation == null)
			{
				indicatorAnimation = AnimationUtils.loadAnimation(this, R.anim.indicator_rotate_animation);
				indicatorAnimation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					// load a fresh animation each time one ends so the indicator keeps rotating
					@Override
					public void onAnimationEnd(Animation animation)
					{
						indicatorAnimation = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.indicator_rotate_animation);
						indicatorAnimation.setAnimationListener(this);
						baseBinding.indicatorView.setAnimation(indicatorAnimation);
					}
					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

				});
				baseBinding.indicatorView.setAnimation(indicatorAnimation);
			}
		}
		indicatorRefCount++;
		LogUtils.logVerbose("mIndicatorReferenceCount : " + indicatorRefCount);
	}

	public void hideIndicator()
	{
		// At zero or below the animation is cancelled, the loading view becomes invisible and the
		// content frame is enabled again.
		indicatorRefCount--;

		if (indicatorRefCount <= 0)
		{
			if (indicatorAnimation != null)
			{
				indicatorAnimation.cancel();
				indicatorAnimation = null;
			}
			if (baseBinding.loadingView.getVisibility() == View.VISIBLE)
			{
				baseBinding.loadingView.setVisibility(View.INVISIBLE);
			}

			baseBinding.contentFrame.setEnabled(true);
		}

		LogUtils.logVerbose("mIndicatorReferenceCount : " + indicatorRefCount);
	}

	public boolean isOverlayShown()
	{
		return overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Removes any earlier overlay first, so at most one is attached. If inflation returns null,
	 * overlayLayout stays null and nothing shows.
	 */
	public void showOverlay(int layoutResId, String msg)
	{
		if (overlayLayout != null)
		{
			baseBinding.rootLayout.removeView(overlayLayout);
		}
		overlayLayout = LayoutHelper.inflateInto(this, baseBinding.rootLayout, layoutResId, msg);
		if (overlayLayout != null)
		{
			overlayLayout.setVisibility(View.VISIBLE);
		}
	}



	public void hideOverlay()
	{
		// The overlay stays in the layout but invisible, so isOverlayShown returns false.
		if (overlayLayout != null)
		{
			overlayLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Does nothing here; subclasses override it to handle clicks.
	 */
	@Override
	public void onClick(View v)
	{
	}

}
