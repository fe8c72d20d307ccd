/*
 * Connects the game process to a service running in a separate plugin process, exchanging
 * Messenger messages and routing each result back to the ApiCallback it belongs to. The
 * constructor installs the plugin, hooks activity lifecycle events and binds the service. When the
 * service connects, it is sent request 7001 with the settings, and success of that request sets
 * initialized. doApiRequest and doStartPluginActivity do their work on the executor, where they
 * block on serviceLock until a messenger exists and on initLock until init ends; bindRetryTask and
 * initTimeoutTask, posted to mHandler, release those waits. Replies come in on replyMessenger and
 * are matched by seq, while failures detected locally reach callbacks through mHandler with code
 * 1010.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.hook.InstrumentationCallback;
import com.nearme.game.sdk.common.instrumentation.ActivityTracker;
import com.nearme.game.sdk.common.instrumentation.InstrumentationHook;
import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nearme.game.sdk.common.util.GCExecutor;
import com.nearme.game.sdk.common.util.IOUtil;
import com.nearme.game.sdk.common.util.LongSparseArray;
import com.nearme.game.sdk.common.util.MainThreadHandler;
import com.nearme.game.sdk.component.proxy.ExitActivity;
import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.game.sdk.component.proxy.ProxyApiService;
import com.nearme.plugin.framework.LogUtils;
import com.nearme.plugin.framework.PluginLoader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GameCenterInternal {
	protected static final String TAG = "GCInternal";
	/**
	 * The blocking waits on serviceLock and initLock happen inside tasks given to this executor,
	 * not on the thread that calls doApiRequest.
	 */
	private static GCExecutor executor = new GCExecutor();
	/**
	 * Static, so it is shared by every instance. It maps each request's seq to its callback.
	 * Entries are removed when a reply is handled or a RemoteException occurs, and the whole map
	 * is cleared by destroy.
	 */
	static LongSparseArray<ApiCallback> callbacks = new LongSparseArray<>();
	/**
	 * Codes that may be sent before initialized is true. 7001 is the init request itself; if it
	 * were missing from this list, it would wait for its own result and fail with 1010 once the 5
	 * s timeout ran out.
	 */
	static List<Integer> initCheckIgnoreList = new ArrayList<>();
	/**
	 * Checked only when settings mark a single game. Any code not in this list throws on the
	 * caller's thread before anything is queued.
	 */
	private static List<Integer> singleGameAllowedCodes = new ArrayList<>();

	static {
		initCheckIgnoreList.add(7001);
		initCheckIgnoreList.add(7015);

		// 单击游戏所允许调用的接口---start---
		singleGameAllowedCodes.add(7001);
		singleGameAllowedCodes.add(7003);
		singleGameAllowedCodes.add(7008);
		singleGameAllowedCodes.add(7011);
		singleGameAllowedCodes.add(7012);
		singleGameAllowedCodes.add(7022);
		singleGameAllowedCodes.add(7013);
		singleGameAllowedCodes.add(7009);
		singleGameAllowedCodes.add(7010);
		singleGameAllowedCodes.add(7015);
		singleGameAllowedCodes.add(7016);
		singleGameAllowedCodes.add(7017);
		singleGameAllowedCodes.add(7018);
		singleGameAllowedCodes.add(7021);
		singleGameAllowedCodes.add(7023);
		singleGameAllowedCodes.add(7024);
		singleGameAllowedCodes.add(7025);
		singleGameAllowedCodes.add(7026);
		// 单机游戏所允许调用的接口---end---
	}

	/**
	 * Replaced by settings.isDebugModel in the constructor before bindApiService reads it for the
	 * LOG_ENABLE extra.
	 */
	private boolean debugMode = true;
	/**
	 * service bind lock.
	 */
	final byte[] serviceLock = new byte[0];
	/**
	 * bind retry flag. one retry.
	 */
	AtomicBoolean bindRetryAvailable = new AtomicBoolean(true);
	/**
	 * init result
	 */
	boolean initialized = false;
	/**
	 * Threads waiting on this lock are woken by init success, init failure or initTimeoutTask.
	 * After waking they re-check initialized.
	 */
	final byte[] initLock = new byte[0];
	// context
	protected Context mContext;
	protected GameExitCallback mAppExitCallback;
	/**
	 * Holds the first non-proxy activity that resumed; later resumes do not replace it.
	 */
	protected WeakReference<Activity> gameHomeAct;
	protected GameCenterSettings mGameCenterSettings;
	/**
	 * pending requesCode
	 */
	int pendingRequestCode = Integer.MIN_VALUE;

	// service
	Messenger serviceMessenger;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			LogUtils.log(TAG, "onServiceConnected service = " + service);
			// The messenger is set before notifyAll so that woken request threads find it
			// non-null. initialized is reset so that requests sent after a reconnect wait for init
			// to run again.
			serviceMessenger = new Messenger(service);
			initialized = false;
			synchronized (serviceLock) {
				LogUtils.log(TAG, "onServiceConnected release lock.");
				serviceLock.notifyAll();
			}
			bindRetryAvailable.set(true);

			// Sent at once, because 7001 is in initCheckIgnoreList; the settings object is
			// serialized as its params.
			doApiRequest(7001, mGameCenterSettings, new ApiCallback() {
				@Override
				public final void onSuccess(String resultMsg) {
					synchronized (initLock) {
						initialized = true;
						initLock.notifyAll();
					}
					LogUtils.log(TAG, "init success.");
					// Replays the resume or pause that arrived before init, now that it can be
					// sent.
					if (Integer.MIN_VALUE != pendingRequestCode) {
						doApiRequest(pendingRequestCode);
						pendingRequestCode = Integer.MIN_VALUE;
					}
				}

				@Override
				public final void onFailure(String resultMsg, int resultCode) {
					// Wakes waiters without setting initialized, so each of them fails with 1010
					// instead of waiting for the timeout.
					synchronized (initLock) {
						initLock.notifyAll();
					}
					Toast.makeText(mContext, "init failed : " + resultMsg, Toast.LENGTH_SHORT).show();
				}
			});

			try {
				// Each connection registers its own recipient, so when the service process dies,
				// binderDied can rebind.
				service.linkToDeath(new ServiceDeathRecipient(), 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			LogUtils.log(TAG, "onServiceDisconnected.");
			// With the messenger cleared, the next request blocks on serviceLock until a new
			// connection arrives.
			serviceMessenger = null;
		}
	};

	/**
	 * Rebinds only when the game is in the foreground and at least 1000 ms have passed since this
	 * recipient's previous call. Every call updates lastDeathTime, even a skipped one. For
	 * example, calls at 0 ms and 400 ms: the second is skipped because 400 < 1000.
	 */
	final class ServiceDeathRecipient implements IBinder.DeathRecipient {

		private long lastDeathTime;

		@Override
		public final void binderDied() {
			long current = System.currentTimeMillis();
			if ((current - lastDeathTime < 1000) || !AppUtil.isGameForground(mContext)) {
				lastDeathTime = current;
				return;
			}
			LogUtils.log(TAG, "::ChildProcessStatusListener:binderDied");
			bindApiService(mContext);
			serviceMessenger = null;
			lastDeathTime = current;
		}
	}

	// do service binding
	final void bindApiService(Context context) {
		// The extras tell ProxyApiService which plugin file and service component to load.
		// BIND_AUTO_CREATE starts the service if it is not already running.
		LogUtils.log(TAG, "bindApiService");
		Intent intent = new Intent(context, ProxyApiService.class);
		intent.putExtra("PLUGIN_NAME", "oppo_game_service.so");
		intent.putExtra("LAUNCH_COMPONENT", "com.nearme.game.service.ui.service.ApiPluginService");
		intent.putExtra("PARAM_COMM_ACT_NAME", ProxyActivity.class.getName());
		intent.putExtra("LOG_ENABLE", debugMode);
		intent.putExtra("LOG_TAG", "GameCenterSDK");
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	final void unbindApiService() {
		if (mContext != null && serviceConnection != null) {
			try {
				// unbindService throws IllegalArgumentException when the connection is not bound;
				// that case is ignored here.
				mContext.unbindService(serviceConnection);
			} catch (IllegalArgumentException e) {
				if (LogUtils.sDebug) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * retries binding the service once, then releases the waiting requests.
	 */
	Runnable bindRetryTask = new Runnable() {
		@Override
		public final void run() {
			// The first run, 1 s after a request found no messenger, rebinds once and reschedules
			// itself. The second run, at 2 s, wakes the waiters, which then see a null messenger
			// and fail with 1010. The flag is then reset so that a later wait gets its own retry.
			synchronized (serviceLock) {
				if (serviceMessenger != null) {
					return;
				}
				if (bindRetryAvailable.compareAndSet(true, false)) {
					LogUtils.log(TAG, "retry bind service.");
					bindApiService(mContext);
					mHandler.postDelayed(this, 1000);
				} else {
					LogUtils.log(TAG, "waitService time out after retry release lock.");
					serviceLock.notifyAll();
					bindRetryAvailable.set(true);
				}
			}
		}
	};
	/**
	 * init timeout 5s
	 */
	Runnable initTimeoutTask = new Runnable() {
		@Override
		public final void run() {
			synchronized (initLock) {
				// Wakes waiters only while init is still incomplete; they then report 1010.
				if (!initialized) {
					LogUtils.log(TAG, "do init timeout release lock.");
					initLock.notifyAll();
				}
			}
		}
	};

	/**
	 * Overloads that fill in null for the missing params or callback.
	 */
	void doApiRequest(int requestCode) {
		doApiRequest(requestCode, null, null);
	}

	void doApiRequest(int requestCode, ApiCallback callback) {
		doApiRequest(requestCode, null, callback);
	}

	void doApiRequest(int requestCode, Object paramsObject) {
		doApiRequest(requestCode, paramsObject, null);
	}

	/**
	 * 依赖下列接口:
	 * <li/>{@link #serviceMessenger},{@link #serviceLock}
	 * <li/>{@link #bindRetryTask}
	 * <li/>{@link #initTimeoutTask}
	 * <li/>{@link #replyMessenger}
	 * <li/>{@link #initialized},{@link #initLock},
	 * {@link #initCheckIgnoreList}
	 */
	void doApiRequest(int requestCode, Object paramsObject, ApiCallback callback) {
		// 预处理游戏resume/pause事件
		if (!initialized && (requestCode == 7016 || requestCode == 7017)) {
			// Resume and pause are not queued before init, so they cannot block on initLock.
			// onSuccess of the init request replays them.
			LogUtils.log(TAG, "receive resume or pause before init accomplish, request is " + requestCode);
			pendingRequestCode = requestCode;
			return;
		}

		final ApiRequest request = new ApiRequest();
		request.requestCode = requestCode;
		if (paramsObject != null) {
			// Params travel as bytes, so paramsObject must be something IOUtil.ObjectToByte can
			// convert.
			request.params = IOUtil.ObjectToByte(paramsObject);
		}
		LogUtils.log(TAG, "receive request " + request.requestCode);
		// Thrown synchronously to the caller, unlike the other failures, which are delivered to
		// the callback.
		if (mGameCenterSettings.isSingleGame && !singleGameAllowedCodes.contains(request.requestCode)) {
			throw new RuntimeException("单机游戏请勿调用登录、支付、退出引导之外的其他接口, requestCode = " + request.requestCode);
		}

		executor.execute(new Runnable() {
			@Override
			public final void run() {
				LogUtils.log(TAG, "begin send request " + request.requestCode);
				// Checked again under the lock, so a connection that arrived between the two
				// checks skips the wait.
				if (serviceMessenger == null) {
					try {
						synchronized (serviceLock) {
							if (serviceMessenger == null) {
								// 启动超时
								mHandler.postDelayed(bindRetryTask, 1000);

								// 等待绑定
								serviceLock.wait();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				boolean successful = false;
				if (serviceMessenger != null) {
					// Codes outside the ignore list wait here for init; at most 5 s, if the
					// timeout task is the one that wakes them.
					if (!initialized && !initCheckIgnoreList.contains(request.requestCode)) {
						try {
							synchronized (initLock) {
								if (!initialized) {
									mHandler.postDelayed(initTimeoutTask, 5000);
									initLock.wait();
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Reached after init failure or timeout; the request is dropped and never
						// sent.
						if (!initialized) {
							LogUtils.log(TAG, "failed send request " + request.requestCode
									+ " for init not accomplished.");
							if (callback != null) {
								ApiResult result = new ApiResult();
								result.resultCode = 1010;
								result.resultMsg = "failed for init not accomplished.";
								Object[] mats = new Object[] { callback, result };
								Message msg = mHandler.obtainMessage(1);
								msg.obj = mats;
								mHandler.sendMessage(msg);
							}
							return;
						}
					}

					if (callback != null) {
						// The key is the current millis plus the callback's hash, for example 1000
						// + 42 = 1042. The service's reply has to carry the same seq for
						// replyMessenger to find the callback.
						request.seq = System.currentTimeMillis() + callback.hashCode();
						callbacks.put(request.seq, callback);
					}

					Message msg = Message.obtain();
					Bundle data = new Bundle();
					// replyTo makes the service answer through replyMessenger; the request is
					// stored under the key "requst" exactly as spelled.
					data.putSerializable("requst", request);
					msg.obj = data;
					msg.replyTo = replyMessenger;

					try {
						serviceMessenger.send(msg);
						successful = true;
					} catch (RemoteException e) {
						LogUtils.log(TAG, "send PRC request error:" + e.getMessage());
						// The callback is removed here because no reply will come for a send that
						// failed.
						if (callback != null) {
							ApiResult result = new ApiResult();
							result.resultCode = 1010;
							result.resultMsg = "failed for RemoteException.";
							Object[] mats = new Object[] { callback, result };
							Message message = mHandler.obtainMessage(1);
							message.obj = mats;
							mHandler.sendMessage(message);
							callbacks.remove(request.seq);
						}
						// Whether or not unbinding throws, the messenger is cleared, so the next
						// request waits for a bind.
						try {
							unbindApiService();
						} catch (Exception e1) {
							serviceMessenger = null;
						}
						serviceMessenger = null;
					} catch (NullPointerException e) {
						LogUtils.log(TAG, "failed send request " + request.requestCode + " for service is null.");
						if (callback != null) {
							ApiResult result = new ApiResult();
							result.resultCode = 1010;
							result.resultMsg = "failed for service is null.";
							Object[] mats = new Object[] { callback, result };
							Message message = mHandler.obtainMessage(1);
							message.obj = mats;
							mHandler.sendMessage(message);
						}
					}
				} else {
					LogUtils.log(TAG, "failed send request " + request.requestCode + " for service is null.");
					if (callback != null) {
						ApiResult result = new ApiResult();
						result.resultCode = 1010;
						result.resultMsg = "failed for service is null.";
						Object[] mats = new Object[] { callback, result };
						Message message = mHandler.obtainMessage(1);
						message.obj = mats;
						mHandler.sendMessage(message);
					}
				}

				if (successful) {
					LogUtils.log(TAG, "finish send request " + request.requestCode);
				}
			}
		});
	}

	/**
	 * handle replies from the remote service
	 */
	Messenger replyMessenger = new Messenger(new MainThreadHandler() {
		@Override
		public final void handleMessage(Message msg) {
			// A 2001 result first tears down the SDK, finishes the game activities, starts
			// ExitActivity and calls the exit callback. It is then also delivered to any callback
			// waiting under its seq.
			if (msg.obj instanceof Bundle) {
				Serializable extra = ((Bundle) msg.obj).getSerializable("result");
				if (extra != null && extra instanceof ApiResult) {
					ApiResult result = (ApiResult) extra;
					if (result.resultCode == 2001) {
						destroy();
						ActivityTracker.finishGameActivities();

						// exit host app
						try {
							Intent intent = new Intent();
							intent.putExtra("PARAM_START_PLUGIN_INTERNAL_ACTIVITIE", true);
							intent.setClass(mContext, ExitActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if (mContext != null) {
								mContext.startActivity(intent);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						LogUtils.log(TAG, "solveServerInvoke :: RESULT_CODE_EXIT_GAME");
						GameExitCallback cb = mAppExitCallback;
						if (cb != null) {
							cb.exitGame();
						}
					}

					ApiCallback call = null;
					if (callbacks != null) {
						call = callbacks.get(result.seq);
					}

					if (call != null) {
						// 1001 is the only result code treated as success; every other code goes
						// to onFailure.
						if (1001 == result.resultCode) {
							call.onSuccess(result.resultMsg);
						} else {
							call.onFailure(result.resultMsg, result.resultCode);
						}
						// Removed after delivery, so a second reply with the same seq finds
						// nothing.
						callbacks.remove(result.seq);
					}
					LogUtils.log(TAG, "finish handle request " + result.requestCode);
				}
			}
		}
	});

	protected final Handler mHandler = new MainThreadHandler() {

		@Override
		public final void handleMessage(Message msg) {
			// Handles only what == 1 messages, whose obj is a {callback, result} pair. Locally
			// detected failures use this path so that callbacks run on this handler rather than on
			// the executor thread.
			if (1 == msg.what && msg.obj != null && msg.obj instanceof Object[]) {
				Object[] objs = (Object[]) msg.obj;
				ApiCallback callback = (ApiCallback) objs[0];
				ApiResult result = (ApiResult) objs[1];
				if (callback != null && result != null) {
					if (1001 != result.resultCode) {
						callback.onFailure(result.resultMsg, result.resultCode);
					} else {
						callback.onSuccess(result.resultMsg);
					}
				}
			}
		}
	};

	void doStartPluginActivity(final Context context, final int requestCode, final ApiCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public final void run() {
				// The subclass gives the activity class name, which is appended to a fixed package
				// prefix on the LAUNCH_COMPONENT extra.
				String targetComponent = getTargetComponent(requestCode);
				LogUtils.log(TAG, "::doStartPluginActivity");
				// Same init wait as doApiRequest, including the 5 s timeout and the 1010 failure.
				if (!initialized && !initCheckIgnoreList.contains(requestCode)) {
					LogUtils.log(TAG, "::doStartPluginActivity:!intialized&&!initCheckIgnoreList.contains(requestCode)");
					try {
						synchronized (initLock) {
							if (!initialized) {
								LogUtils.log(TAG, "::doStartPluginActivity:intialized = " + initialized);
								mHandler.postDelayed(initTimeoutTask, 5000);
								initLock.wait();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!initialized) {
						String msg = "start " + targetComponent + " failed, for init not accomplished.";
						if (callback != null) {
							ApiResult result = new ApiResult();
							result.resultCode = 1010;
							result.resultMsg = msg;
							Object[] mats = new Object[] { callback, result };
							Message message = mHandler.obtainMessage(1);
							message.obj = mats;
							mHandler.sendMessage(message);
						}
						LogUtils.log(TAG, msg);
						return;
					}
				}

				Intent i = new Intent(context, ProxyActivity.class);
				i.putExtra("PLUGIN_NAME", "oppo_game_service.so");
				i.putExtra("LAUNCH_COMPONENT", "com.nearme.game.service.ui.activity." + targetComponent);

				// With a callback, the seq, request code and replyMessenger go into the intent, so
				// the plugin activity's result comes back through replyMessenger like a service
				// reply.
				if (callback != null) {
					long seq = System.currentTimeMillis() + callback.hashCode();
					i.putExtra("key_seq", seq);
					i.putExtra("key_request_code", requestCode);
					i.putExtra("key_messager", replyMessenger);
					if (callbacks != null) {
						callbacks.put(seq, callback);
					}
				}

				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof Activity)) {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				LogUtils.log(TAG, "::doStartPluginActivity context = " + context);

				context.startActivity(i);
			}
		});
	}

	/**
	 * Maps a request code to the activity class name used by doStartPluginActivity.
	 */
	protected abstract String getTargetComponent(int requestCode);

	synchronized void destroy() {
		// Pending retry and timeout tasks are cancelled first so that they cannot wake threads or
		// rebind after teardown. Callbacks waiting for a reply are then dropped.
		mHandler.removeCallbacks(bindRetryTask);
		mHandler.removeCallbacks(initTimeoutTask);
		callbacks.clear();
		if (mContext != null) {
			if (serviceMessenger != null) {
				unbindApiService();
			}
			AppUtil.exitSdkPluginProcess(mContext);
		}
	}

	protected GameCenterInternal(Context context, GameCenterSettings settings) {
		// Order matters here: hooking, settings and logging come first, then plugin install, the
		// main-process check, and a restart of a stale plugin process on reinstall; binding
		// happens only after all checks pass.
		LogUtils.log(TAG, "Hook init.");
		InstrumentationHook.init(context, new InstrumentationCallback() {
			@Override
			public void onActivityResume(Activity act) {
				// Proxy activities are skipped, so showing plugin screens does not send resume or
				// pause for the game.
				if (!(act instanceof ProxyActivity)) {
					onResume(act);
					LogUtils.log(TAG, "onActivityResume::" + act);
				}
			}

			@Override
			public void onActivityPause(Activity act) {
				if (!(act instanceof ProxyActivity)) {
					onPause();
					LogUtils.log(TAG, "onActivityPause::" + act);
				}
			}

			@Override
			public void onActivityDestroy(Activity act) {

			}

			@Override
			public void onActivityCreate(Activity act) {

			}

			@Override
			public void onActivityStart(Activity act) {

			}

			@Override
			public void onActivityStop(Activity act) {

			}
		});

		// The application context is stored so that the instance does not keep the caller's
		// activity alive.
		mContext = context.getApplicationContext();
		mGameCenterSettings = settings;
		debugMode = settings.isDebugModel;
		LogUtils.logInit(debugMode, "GameCenterSDK");

		int status = PluginLoader.installSoService(context, "oppo_game_service.so",
				"oppo_game_service_202306.so");
		if (PluginLoader.INSTALL_STATUS_ERROR == status) {
			// An install error stops construction, so no binding is attempted.
			throw new RuntimeException("install game service failed!");
		}

		if (!context.getApplicationInfo().packageName.equals(AppUtil.getCurrentProcessName(context))) {
			throw new RuntimeException("请参照接入文档只能在游戏主进程中调用init操作!");
		}

		// After a reinstall, the running plugin process is stopped so that the bind below starts
		// it again with the new service.
		if (PluginLoader.INSTALL_STATUS_REINSTALL == status) {
			AppUtil.exitSdkPluginProcess(context);
			LogUtils.log(TAG, "PluginLoader.INSTALL_STATUS_REINSTALL");
		}
		bindApiService(context);
	}

	void onResume(Activity act) {
		// Only the first resumed activity is kept; a resume request is sent every time.
		if (gameHomeAct == null) {
			gameHomeAct = new WeakReference<>(act);
		}
		doApiRequest(7016);
	}

	void onPause() {
		doApiRequest(7017);
	}
}
