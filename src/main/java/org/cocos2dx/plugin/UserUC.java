/*
 * Adapts the UC game SDK to the plugin framework's InterfaceUser contract. onInit puts a splash
 * image over the activity, starts a countdown, registers a logout listener and starts SDK init
 * with numeric ids parsed from cpInfo. The splash is removed and the listener's onInit is called
 * by whichever of the countdown finish and the init callback arrives second; the two coordinate
 * through the mCoolDown and mSDKInited flags. Login, guest login, logout, float button and UI
 * calls are posted to the main thread, and outcomes reach UserWrapper.onActionResult with mAdapter
 * as source. The constructor sets the static context and adapter, so it must run before any other
 * call.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

import java.util.Hashtable;
import java.util.Map;

import org.cocos2dx.libPluginUC.R;

public class UserUC implements InterfaceUser {
	/**
	 * Static, so it is shared by all instances and the last constructed one wins; most calls cast
	 * it to Activity, so it must be an Activity.
	 */
	private static Context mContext = null;
	protected static String TAG = "UserUC";
	/**
	 * The instance named as source in every onActionResult report; it is set only by the
	 * constructor.
	 */
	private static InterfaceUser mAdapter = null;
	/**
	 * Gates LogD and is passed to initSDK as its debug flag, so setDebugMode must run before
	 * onInit to affect SDK init.
	 */
	private static boolean isDebug = false;

	/**
	 * Unlike LogD, this logs whatever isDebug is.
	 */
	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public UserUC(Context context) {
		mContext = context;
		mAdapter = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

	}

	@Override
	public void login() {
		// Returns at once; the outcome arrives later through the SDK callback below.
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().login(
							(Activity) mContext,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int code, String msg) {
									// SDK code 0 means success; report 0 (succeeded) or 1 (failed)
									switch (code) {
									case 0:
										UserWrapper.onActionResult(mAdapter,
												0,
												msg);
										break;
									default:
										UserWrapper
												.onActionResult(
														mAdapter,
														1,
														msg);
										break;
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					UserWrapper.onActionResult(mAdapter,
							1, "登陆时发生了内部错误");
				}
			}
		});
	}

	@Override
	public void logout() {
		// Completion is not reported here; a logout reaches the game through the listener
		// registered in onInit, as result 2.
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().logout();
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean isLogined() {
		// True only for a non-empty session id, so an empty sid reads as logged out.
		return UCGameSDK.defaultSDK().getSid().length() != 0;
	}

	@Override
	public String getSessionID() {
		LogD("getSessionID() invoked!");
		return UCGameSDK.defaultSDK().getSid();
	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	@Override
	public String getPluginVersion() {
		return "0.2.0";
	}

	@Override
	public String getSDKVersion() {
		return "0.1";
	}

	/**
	 * Passes fixed position values 100.0 and 10.0 with the visibility flag; failures only print a
	 * stack trace.
	 */
	protected void showFloatButton(final boolean visible) {
		try {
			PluginWrapper.runOnMainThread((new Runnable() {
				public void run() {
					try {
						UCGameSDK.defaultSDK().showFloatButton(
								(Activity) mContext, 100.0, 10.0, visible);
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
			}));
		} catch (Exception e) {
		}
	}

	protected void loginGuest() {
		PluginWrapper.runOnMainThread((new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().loginGuest(mContext,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int code, String msg) {
									switch (code) {
									case 0:
										UserWrapper.onActionResult(mAdapter,
												0,
												msg);
										break;
									default:
										UserWrapper
												.onActionResult(
														mAdapter,
														1,
														msg);
										break;
									}
								}
							});
				} catch (Exception e) {
					// A failure to start guest login is reported as result 1, as for login.
					e.printStackTrace();
					UserWrapper.onActionResult(mAdapter,
							1, "登陆时发生了内部错误");
				}
			}
		}));
	}

	@Override
	public void onDestroy() {
		// Runs on the caller's thread: the float button is removed before the SDK exits.
		UCGameSDK.defaultSDK().destoryFloatButton((Activity) mContext);
		UCGameSDK.defaultSDK().exitSDK();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * mCoolDown is set when the countdown finishes and mSDKInited when init answers; each checks
	 * the other so the splash is removed exactly at the second event.
	 */
	boolean mCoolDown = false;
	boolean mSDKInited = false;

	public static boolean isLandscape(Context ctx) {
		Configuration config = ctx.getResources().getConfiguration();
		// An orientation other than landscape or portrait, such as undefined, is treated as
		// portrait, so the method returns false.
		int ori = config.orientation;
		if (ori != Configuration.ORIENTATION_LANDSCAPE
				&& ori != Configuration.ORIENTATION_PORTRAIT) {
			ori = Configuration.ORIENTATION_PORTRAIT;
		}
		return ori == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public boolean onInit(Map<String, String> cpInfo,
			final PluginWrapper.PluginWrapperListener listener) {
		// The splash stays until both the delay has passed and the SDK init has answered
		final ImageView image = new ImageView(mContext);
		try {
			image.setImageResource(R.drawable.uc_splash);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			((Activity) mContext).addContentView(image, params);
			// A missing or non-numeric DelayMillis throws after the splash is added; the catch
			// below takes the splash down and returns false.
			CountDownTimer timer = new CountDownTimer(
					Integer.parseInt(cpInfo.get("DelayMillis")), 100) {
				// Ticks every 100 ms do nothing; only onFinish matters, e.g. DelayMillis "3000"
				// finishes after about three seconds.
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					mCoolDown = true;
					if (mSDKInited) {
						((ViewGroup) image.getParent()).removeView(image);
						listener.onInit();
					}
				}
			};
			timer.start();
			// Status 0 is reported as result 2 with "User Logout!"; any other status is ignored.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, final String data) {
							switch (statuscode) {
							case 0:
								UserWrapper.onActionResult(mAdapter,
										2,
										"User Logout!");
								break;
							default:
								break;
							}
						}
					});

			String strCpId = cpInfo.get("UCCpID");
			String strGameId = cpInfo.get("UCGameID");
			String strServerId = cpInfo.get("UCServerID");

			// A missing key gives Integer.parseInt(null), which throws NumberFormatException, as
			// does non-numeric text; both go to the catch below and onInit returns false.
			int cpId = Integer.parseInt(strCpId);
			int gameId = Integer.parseInt(strGameId);
			int serverId = Integer.parseInt(strServerId);

			// Handle info
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(cpId);
			gpi.setGameId(gameId);
			gpi.setServerId(serverId);
			gpi.setChannelId(Integer.parseInt(cpInfo.get("UCChannelID")));
			gpi.setFeatureSwitch(new FeatureSwitch(true, true));

			// Only landscape is set here; otherwise the SDK's own orientation setting is left as
			// it is.
			if (isLandscape(mContext)) {
				UCGameSDK.defaultSDK().setOrientation(
						UCOrientation.LANDSCAPE);
			}
			final Activity act = (Activity) mContext;
			// The log level is always DEBUG; only the debug flag follows isDebug.
			UCGameSDK.defaultSDK().initSDK(mContext, UCLogLevel.DEBUG,
					isDebug, gpi, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							System.out.println("msg:" + msg);
							switch (code) {
							case 0:
								try {
									// The float button is created only after a successful init;
									// its callback ignores every status code.
									UCGameSDK.defaultSDK().createFloatButton(
											act,
											new UCCallbackListener<String>() {
												@Override
												public void callback(
														int statuscode,
														final String data) {
													switch (statuscode) {
													default:
														break;
													}
												}
											});
								} catch (Exception e) {
									e.printStackTrace();
								}// try
								break;
							default:
								// A failed init is reported as result 1 and still ends the splash.
								UserWrapper.onActionResult(mAdapter, 1, msg);
								break;
							}// switch
							// Set after both branches, so a failed init still lets the splash go
							// once the countdown has finished.
							mSDKInited = true;
							if (mCoolDown) {
								((ViewGroup) image.getParent()).removeView(image);
								listener.onInit();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// The parent check covers an exception thrown before addContentView, for example while
			// setting the image resource.
			if (image.getParent() != null) {
				((ViewGroup) image.getParent()).removeView(image);
			}
			return false;
		}
		// True means init was started, not finished; completion is signalled later through
		// listener.onInit.
		return true;
	}

	@Override
	public void onAppForeground() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onAppBackground() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	/**
	 * The business string is passed to the SDK unchanged; callback statuses are ignored and
	 * failures are only printed.
	 */
	public void enterUI(final String business) {
		PluginWrapper.runOnMainThread((new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().enterUI(
							mContext,
							business,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode,
										final String data) {
									switch (statuscode) {
									default:
										break;
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * Like enterUI, nothing is reported back to the game: statuses are ignored and exceptions only
	 * printed.
	 */
	public void enterUserCenter() {
		PluginWrapper.runOnMainThread((new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().enterUserCenter(mContext,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode,
										final String data) {
									switch (statuscode) {
									default:
										break;
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}
}
