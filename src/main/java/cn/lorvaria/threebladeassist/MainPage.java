/*
 * Runs the app's main screen: onCreate builds a drop-down menu popup, registers a login receiver,
 * checks for updates, wires listeners, requests banner articles, sets up a two-page guide pager,
 * and schedules two advert overlays, a one-time home-screen shortcut and a feedback-reply badge.
 * Background threads and network callbacks do not touch views directly. They wrap the UI work in a
 * MessageHandler.HandlerMission and send it to messageHandler, which is built on the main looper.
 * Login state lives in the "threebladeassist" preferences under "uid", where -1 means signed out.
 * onCreate, the login receiver and the log-out row all show or hide that row from it.
 */
package cn.lorvaria.threebladeassist;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lorvaria.threebladeassist.adapter.ImagePagerAdapter;
import cn.lorvaria.threebladeassist.adapter.MyFragmentPagerAdapter;
import cn.lorvaria.threebladeassist.data.AdverData;
import cn.lorvaria.threebladeassist.data.BannerData;
import cn.lorvaria.threebladeassist.dialog.Effectstype;
import cn.lorvaria.threebladeassist.dialog.NiftyDialogBuilder;
import cn.lorvaria.threebladeassist.dialog.util.BitmapCache;
import cn.lorvaria.threebladeassist.fragment.GuideFragmentOne;
import cn.lorvaria.threebladeassist.fragment.GuideFragmentTwo;
import cn.lorvaria.threebladeassist.usemanager.LoginActivity;
import cn.lorvaria.threebladeassist.util.AnimationUtil;
import cn.lorvaria.threebladeassist.util.BTGGservice;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.DownloadServices;
import cn.lorvaria.threebladeassist.util.LogUtil;
import cn.lorvaria.threebladeassist.util.MessageHandler;
import cn.lorvaria.threebladeassist.util.NetAddress;
import cn.lorvaria.threebladeassist.util.NetTool;
import cn.lorvaria.threebladeassist.util.ToastUtils;
import cn.lorvaria.threebladeassist.util.UpdateManager;
import cn.lorvaria.threebladeassist.view.AutoScrollViewPager;
import cn.lorvaria.threebladeassist.view.BadgeView;
import cn.lorvaria.threebladeassist.view.JazzyViewPager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.trinea.android.common.util.ListUtils;

import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.baidu.ops.appunion.sdk.banner.BaiduBanner;
import com.baidu.ops.appunion.sdk.banner.BannerType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainPage extends BaseActivity {

	private ImageView btn_search;
	private ImageView	btnMode;

	/**
	 * Replaced as a whole by the parsed banner response; initData's adapter and page listener both
	 * read it afterwards.
	 */
	private List<BannerData> bannerList = new ArrayList<BannerData>();

	private AutoScrollViewPager pager;

	/**
	 * Decides what a Back press does; onKeyDown returns its result.
	 */
	private DoubleClickExitHelper mDoubleClickExitHelper;

	/**
	 * Every worker thread and network callback in this class sends its UI work through this
	 * handler.
	 */
	private Handler messageHandler;
	private JazzyViewPager guidepager;

	private RequestQueue mQueue;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * Preference key for the shortcut check; an empty stored value means the check has not been
	 * scheduled yet.
	 */
	public final static String cutflag = "CUT_FLAG";
	private NiftyDialogBuilder dialogBuilder;
	private Effectstype effect;
	/**
	 * Written by the shortcut thread before it sends its message, then read by the mission on the
	 * main thread.
	 */
	private Boolean flag = false;
	/**
	 * Inflated popup layout; its rows are looked up by id in onCreate, initView and initListener.
	 */
	private View window;
	private PopupWindow pop;
	private RadioGroup mGroup;
	private RelativeLayout btn_logon,tv_fb;
    private ImageView iv_line;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Action the login receiver listens for; it is registered with the local broadcast manager, so
	 * only broadcasts sent in this process reach it.
	 */
	private String loginAction = "cn.lorvaria.LOGIN";

	private BaiduBanner mBaiduBanner_Image;
	private FrameLayout.LayoutParams lytp;
	/**
	 * Advert type codes for the two overlays: 1 opens an article page, 2 starts a download, and
	 * any other value only hides the overlay on click.
	 */
	private int status;
	private int status1;
	private AdverData addata = null;
	private AdverData addata1 = null;
	/**
	 * Assigned only when the first advert option is present.
	 */
	private CountDownTimer myDowntimer;
	/**
	 * Both badges stay null until feedback replies arrive, so the click handlers null-check them.
	 */
	private BadgeView badge;
	private BadgeView modeBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Bound to the main looper, so messages sent from worker threads are handled on the UI
		// thread.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mDoubleClickExitHelper = new DoubleClickExitHelper(this);
		mQueue = MainApplication.queue;
		preferences = getSharedPreferences("threebladeassist", MODE_PRIVATE);
		editor = preferences.edit();
		// Inflated before initView, because initView reads the feedback row from this popup
		// layout.
		window = View.inflate(this, R.layout.popubwindow, null);
		btn_logon = (RelativeLayout) window.findViewById(R.id.pop_logon);
		iv_line = (ImageView)window.findViewById(R.id.iv_line);
		// 设置PopupWindow的宽度(屏幕宽度的2/5)和高度(内容高度)
		pop = new PopupWindow(window, getResources().getDisplayMetrics().widthPixels * 2 / 5, LayoutParams.WRAP_CONTENT,
				false);
		// 设置一个背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击外部消失
		pop.setOutsideTouchable(true);
		// 设置有效获得焦点
		pop.setFocusable(true);
		// Resizes the layout for the keyboard and keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLoginreceive = new resultLoginReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction(loginAction);
		// The receiver is registered in onCreate and unregistered in onDestroy. Each activity
		// holds its own.
		localBroadcastManager.registerReceiver(mLoginreceive, filter);
		// Passes false here, while the menu's update row passes true for a check the user asks
		// for.
		UpdateManager.getUpdateManager().checkAppUpdate(this, false, getString(R.string.updateurl));
		// Order matters: initListener dereferences views that initView looks up, and initData
		// later relies on pager and mGroup.
		initView();
		initListener();
		initAllItems();
		initGuide();
		// A uid of -1 means nobody is signed in, so the log-out row and its divider are hidden.
		if (preferences.getInt("uid", -1) == -1) {
			iv_line.setVisibility(View.GONE);
	       btn_logon.setVisibility(View.GONE);
		} else {
			iv_line.setVisibility(View.VISIBLE);
             btn_logon.setVisibility(View.VISIBLE);
		}

		getAddShortCut();
		newAdvertisement();
		newAdvertisementtwo();
		showFeedBackNotifi(this);
		initBTGG();
		
	}
	private void initBTGG(){
		// Devices whose manufacturer string contains the checked text get an in-layout banner; all
		// others start BTGGservice instead.
		if(android.os.Build.MANUFACTURER.contains("Xiaomi")){
			initBaiduApp();
		}else{
			startService(new Intent(MainPage.this, BTGGservice.class));
		}
	}
	private void initBaiduApp() {
		// Builds a banner only when none exists or the current one is gone from view, so repeated
		// calls do not stack banners.
		if (mBaiduBanner_Image == null || mBaiduBanner_Image.getVisibility() == View.GONE) {
			lytp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lytp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
			mBaiduBanner_Image = new BaiduBanner(this);
			mBaiduBanner_Image.setBannerType(BannerType.IMAGE_ONLY);
			// addContentView lays the banner over the existing content, centred at the bottom.
			addContentView(mBaiduBanner_Image, lytp);}

	}
	private void newAdvertisement(){
		// The thread only sends a mission. The advert lookup itself runs on the main thread,
		// reading MainApplication.optionAd when the mission runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = new MessageHandler.HandlerMission() {			
					@Override
					public void exec() {
						getAdvertisement(MainApplication.optionAd);
					}
				};	
				messageHandler.sendMessage(msg);
			}
		}).start();
	}

	private void newAdvertisementtwo(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Both this delay and the first advert's countdown are 7000 ms, so the small
					// advert is scheduled around the time the large one hides itself.
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Message msg = Message.obtain();
				msg.obj = new MessageHandler.HandlerMission() {
					@Override
					public void exec() {
						getAdvertisementlittle(MainApplication.optionAdtwo);
					}
				};
				messageHandler.sendMessage(msg);
			}
		}).start();
	}


	/**********************************第一个页面广告部分**********************************************/
	private void getAdvertisement(final Object option) {
		// Expects option to be an Object[] of {Integer status, AdverData}. When it is null, no
		// image loads and no timer starts, but the click listeners are still attached.
		final RelativeLayout adverLay = (RelativeLayout)findViewById(R.id.adver_layout);
		final ImageView adver_img = (ImageView)findViewById(R.id.adver_img);
		final Button adver_close = (Button)findViewById(R.id.adver_close);
		adver_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adverLay.setVisibility(View.GONE);
				myDowntimer.cancel();
			}
		});

		if(option != null){
			// These casts throw ClassCastException if the array holds other types.
			status = (Integer) ((Object[])option)[0];
			addata = (AdverData)((Object[])option)[1];

			Message message = Message.obtain();
			message.obj = new MessageHandler.HandlerMission() {
				@Override
				public void exec() {
					// A new ImageLoader with a fresh BitmapCache is built for each call, so its
					// memory cache is not shared with other loads.
					ImageLoader imageLoader = new ImageLoader(mQueue,new BitmapCache());
					imageLoader.get(addata.getLitpic(), new ImageListener() {
						@Override
						public void onResponse(ImageContainer response, boolean isImmediate) {
							// The first, immediate call has no bitmap when the picture is not cached.
							if (response.getBitmap() == null) {
								return;
							}
							// The overlay becomes visible only after a real bitmap arrives, so a
							// failed load leaves it hidden.
							adver_img.setImageBitmap(response.getBitmap());
							adver_img.setVisibility(View.VISIBLE);
							adverLay.setVisibility(View.VISIBLE);
							AnimationUtil.loadanim2(adver_img, getApplicationContext(), R.anim.fanzhuan);
							// The close button appears 1.5 s after the image, through a sleeping
							// thread that sends a mission back to the main thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Message message = Message.obtain();
									message.obj = new MessageHandler.HandlerMission() {

										@Override
										public void exec() {
											adver_close.setVisibility(View.VISIBLE);
										}
									};
									messageHandler.sendMessage(message);
								}
							}).start();
						}

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});				
				}
			};
			messageHandler.sendMessage(message);		
			// The timer counts 7000 ms with 1000 ms ticks. The ticks do nothing; onFinish hides
			// the overlay 7 s after this call.
			myDowntimer = new CountDownTimer(7000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					adverLay.setVisibility(View.GONE);
				}}.start();
		}

		// The click cancels the auto-hide timer, routes by status, and then hides the overlay
		// whatever the status was.
		adver_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MainPage.this, "threebladeassist001");
				myDowntimer.cancel();
				if(status == 1){
					// Status 1: the article page gets the advert's aid, name and picture URL in
					// its extras.
					Intent intent = new Intent(MainPage.this,NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("aid", addata.getAid());
					bundle.putString("title", addata.getName());
					bundle.putString("litpic", addata.getLitpic());
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(status == 2){
					// Status 2 starts the download service only when the network check passes;
					// otherwise a toast explains why nothing happened.
					if(NetTool.isConnecting(MainPage.this)){
						MobclickAgent.onEvent(MainPage.this, "threebladeassist002");
						Intent regIntent = new Intent(MainPage.this, DownloadServices.class);
		                regIntent.putExtra("addata", addata);
		                startService(regIntent);
						}else{
							Toast.makeText(MainPage.this, "无法下载,请检查网络是否正常!", Toast.LENGTH_LONG).show();
						}
				}
				adverLay.setVisibility(View.GONE);

			}
		});


	}
	/**********************************第二个页面广告部分**********************************************/
	private void getAdvertisementlittle(final Object option){
		// Same option shape as the first advert, but with no countdown and no delayed close
		// button; the overlay stays until it is closed or tapped.
		final RelativeLayout rel_little = (RelativeLayout)findViewById(R.id.rel_little);
		final ImageView img_adver = (ImageView)findViewById(R.id.adver_little);
		Button close = (Button)findViewById(R.id.closetwo);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rel_little.setVisibility(View.GONE);
			}
		});
		if(option != null){
			status1 = (Integer) ((Object[])option)[0];
			addata1 = (AdverData)((Object[])option)[1];

			Message message = Message.obtain();
			message.obj = new MessageHandler.HandlerMission() {
				@Override
				public void exec() {
					ImageLoader imageLoader = new ImageLoader(mQueue,new BitmapCache());
					imageLoader.get(addata1.getLitpic(), new ImageListener() {
						@Override
						public void onResponse(ImageContainer response, boolean isImmediate) {
							if (response.getBitmap() == null) {
								return;
							}
							img_adver.setImageBitmap(response.getBitmap());
							img_adver.setVisibility(View.VISIBLE);
							rel_little.setVisibility(View.VISIBLE);

						}

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});				
				}
			};
			messageHandler.sendMessage(message);		
		}
		img_adver.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MainPage.this, "threebladeassist01");
				if(status1 == 1){
					Intent intent = new Intent(MainPage.this,NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("aid", addata1.getAid());
					bundle.putString("title", addata1.getName());
					bundle.putString("litpic", addata1.getLitpic());
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(status1 == 2){
					if(NetTool.isConnecting(MainPage.this)){
						MobclickAgent.onEvent(MainPage.this, "threebladeassist02");
						Intent regIntent = new Intent(MainPage.this, DownloadServices.class);
			            regIntent.putExtra("addata", addata1);
			            startService(regIntent);
						}else{
							Toast.makeText(MainPage.this, "无法下载,请检查网络是否正常!", Toast.LENGTH_LONG).show();
						}
				}
				rel_little.setVisibility(View.GONE);
			}
		});
	}

	private void initView() {
		pager = (AutoScrollViewPager) findViewById(R.id.tuijian_pager);
		guidepager = (JazzyViewPager) findViewById(R.id.guide_pager);
		mGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		btnMode = (ImageView) findViewById(R.id.btn_mode);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		tv_fb = (RelativeLayout)window.findViewById(R.id.pop_feedback);
	}

	private void initListener() {
		btn_search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainPage.this, SearchPage.class);
				// Searches the same type id that the banner request uses.
				intent.putExtra("typeid", 5276);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		btnMode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					// Opens the menu 20 px to the right of the button's left edge; a second tap
					// closes it.
					pop.showAsDropDown(v, 20, 0);
				}
				// Opening the menu clears only the menu button's badge; the feedback row's badge
				// stays until that row is tapped.
				if (modeBadge != null && modeBadge.isShown()) {
					modeBadge.hide();
			    }
			}
		});

		window.findViewById(R.id.pop_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, "我在示例站（appsite.example）发现了三国之刃助手，觉得很好，推荐一下！http://android.appsite.example/soft/1009337.html");
				startActivity(Intent.createChooser(intent, "三国之刃助手"));
			}
		});
		window.findViewById(R.id.pop_mygift).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gifts need a signed-in user; otherwise the login screen opens.
				if (preferences.getInt("uid", -1) != -1) {

					startActivity(new Intent(MainPage.this, MyGiftActivity.class));
				} else {
					startActivity(new Intent(MainPage.this, LoginActivity.class));
				}
			}
		});
		window.findViewById(R.id.pop_collect).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainPage.this, CollectListPage.class));
			}
		});
		tv_fb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (badge != null && badge.isShown()) {
					badge.hide();
			    }
				startActivity(new Intent(MainPage.this, FeedBackActivity.class));
			}
		});
		window.findViewById(R.id.pop_update).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				UpdateManager.getUpdateManager().checkAppUpdate(MainPage.this, true, getString(R.string.updateurl));
			}
		});
		window.findViewById(R.id.pop_about).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainPage.this, AboutActivity.class));
			}
		});
		window.findViewById(R.id.pop_logon).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logging out resets uid to -1 and clears the name. commit writes to storage
				// before the row is hidden.
				editor.putInt("uid", -1);
				editor.putString("name", "");
				editor.commit();
                iv_line.setVisibility(View.GONE);
				btn_logon.setVisibility(View.GONE);
				Toast.makeText(MainPage.this, "您已退出登录", Toast.LENGTH_LONG).show();
				pop.dismiss();
			}
		});
	}

	private void initAllItems() {
		// Asks for page 1 with at most 4 articles, which matches the four radio indicators handled
		// in initData.
		String bannerUrl = DataTypeMap.NetHeadURL.NEW_COLLECT_URL
				+ "m=Article&a=lists&page=1&typeid=5276&flag=f,p,l&pageSize=4";
		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, bannerUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Runs on the thread Volley delivers on. The parsed list may be null,
						// which the mission checks.
						bannerList = NetAddress.getBannerData(response);
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								// A null or empty list leaves the pager without an adapter, so the
								// banner stays blank.
								if (bannerList != null && bannerList.size() > 0) {
									initData();
								}
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								ToastUtils.show(MainPage.this, "网络连接失败，请检查网络是否正常");
							}
						};
						messageHandler.sendMessage(message);
					}
				}) {
			// One policy for the request's life, so Volley's retry count adds up: a server that
			// never answers gets up to 11 tries before the error toast shows.
			private final RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			};
		};
		// Lets Volley serve this banner request from its cache.
		jrequest.setShouldCache(true);
		mQueue.add(jrequest);
	}

	private void initGuide() {
		// Two guide fragments shown with a zoom-in transition. The page listener's methods are all
		// empty.
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new GuideFragmentOne());
		fragmentList.add(new GuideFragmentTwo());
		guidepager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
		guidepager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

		guidepager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initData() {
		pager.startAutoScroll();
		// The infinite-loop adapter reports positions beyond the list size, so the page listener
		// reduces them with a modulo.
		pager.setAdapter(new ImagePagerAdapter(this, bannerList).setInfiniteLoop(true));
		// Advances every 5000 ms and stops auto-scrolling while the user touches the pager.
		pager.setInterval(5000);
		pager.setStopScrollWhenTouch(true);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Evaluated as (position % size) + 1. With 4 banners, position 6 gives 6 % 4 + 1 =
				// 3 and checks radio2. With more than 4 banners, values above 4 match no case and
				// the indicator is left unchanged.
				switch (position % ListUtils.getSize(bannerList) + 1) {
				case 1:
					mGroup.check(R.id.radio0);
					break;
				case 2:
					mGroup.check(R.id.radio1);
					break;
				case 3:
					mGroup.check(R.id.radio2);
					break;
				case 4:
					mGroup.check(R.id.radio3);
					break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void getAddShortCut() {
		// The flag is stored before the check runs, so the shortcut check is scheduled at most
		// once while this preference data exists.
		String flagString = preferences.getString(cutflag, "");
		if ("".equals(flagString)) {
			preferences.edit().putString(cutflag, "threebladeassist").commit();
			new Thread() {
				@Override
				public void run() {
					try {
						// Waits 3 s, then queries the launcher off the main thread; only
						// addShortCut goes back through the handler.
						sleep(3000);
					} catch (InterruptedException e) {
						LogUtil.error(e);
					}
					flag = IfaddShortCut();
					Message message = Message.obtain();
					message.obj = new MessageHandler.HandlerMission() {
						@Override
						public void exec() {
							if (!flag) {
								addShortCut();
							}
						}
					};
					messageHandler.sendMessage(message);
				};
			}.start();
		}
	}

	/**
	 * 判断是否添加桌面快捷方式了
	 */
	public boolean IfaddShortCut() {
		// Looks for a launcher favourite whose title equals the app name. The provider authority
		// depends on whether the SDK is older than FROYO. A null cursor or zero rows counts as not
		// installed.
		boolean isInstallShortcut = false;
		ContentResolver cr = getContentResolver();
		String AUTHORITY;
		// 2.2以上系统取得的系统常量不一样
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			AUTHORITY = "com.android.launcher.settings";
		} else {
			AUTHORITY = "com.android.launcher2.settings";
		}
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
		Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?",
				new String[] { getString(R.string.app_name) }, null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		// The cursor is closed whether or not it had rows.
		if (c != null) {
			c.close();
		}
		return isInstallShortcut;
	}

	public void addShortCut() {
		// The shortcut's icon depends on the channel meta-data value. The listed values pick their
		// own drawables; anything else uses the default icon.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
		Intent.ShortcutIconResource iconRes;
		 if(getMetaValue(this, "UMENG_CHANNEL").equals("wo")){
			//wo渠道
			iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon_wo_sgzr140);
		} else if (getMetaValue(this, "UMENG_CHANNEL").equals("ppzhushou") || getMetaValue(this, "UMENG_CHANNEL").equals("sougou")) {
			iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon_sougou_sgzr140);//ppzhushou渠道或者搜狗渠道
		}else{
			iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon);// 快捷方式的图标
		}

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		shortcut.putExtra("duplicate", false);// 不允许重复创建
		// The shortcut launches StartPage as a launcher main activity, resetting its task if
		// needed.
		Intent intent3 = new Intent(Intent.ACTION_MAIN);
		intent3.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		intent3.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent3.addCategory(Intent.CATEGORY_LAUNCHER);
		intent3.setClass(this, StartPage.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent3);
		// Sent as an ordinary broadcast for the launcher to handle.
		sendBroadcast(shortcut);
	}


	public resultLoginReceive mLoginreceive;

	/**
	 * Shows the log-out row and its divider for any broadcast that matches the filter, without
	 * reading the intent's extras.
	 */
	class resultLoginReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			iv_line.setVisibility(View.VISIBLE);
	       btn_logon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示有无新消息
	 */
	private void showFeedBackNotifi(final Context context) {
		// Syncs the default feedback conversation. When developer replies arrive, their count is
		// shown on both the menu button and the feedback row; for example, 3 replies put "3" on
		// each.
		FeedbackAgent agent = new FeedbackAgent(context);
		Conversation defaultConversation = agent.getDefaultConversation();

		defaultConversation.sync(new Conversation.SyncListener() {

			@Override
			public void onSendUserReply(List<Reply> arg0) {

			}

			@Override
			public void onReceiveDevReply(List<DevReply> replies) {
				if (replies != null) {
					if (replies.size() > 0) {
						int num = replies.size();
						if(num > 0){

							// Each callback with replies builds new badge views and replaces the
							// fields.
							modeBadge = new BadgeView(context, btnMode);
							modeBadge.setText(String.valueOf(num));
							modeBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
							modeBadge.setBadgeBackgroundColor(Color.RED);
							modeBadge.show();

							badge = new BadgeView(context, tv_fb);
							badge.setText(String.valueOf(num));
							badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
							badge.setBadgeBackgroundColor(Color.RED);
							badge.show();
						}
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Every Back press quits the ad SDK and stops BTGGservice before the helper decides
		// whether to exit. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUnionSDK.getInstance(this).quitSdk();
			 stopService(new Intent(MainPage.this, BTGGservice.class));
			flag = mDoubleClickExitHelper.onKeyDown(keyCode, event);
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the shared image cache under the "IMAGE_CACHE" name before the activity goes away.
		MainApplication.IMAGE_CACHE.saveDataToDb(this, "IMAGE_CACHE");
		// Pairs with the registration in onCreate.
		localBroadcastManager.unregisterReceiver(mLoginreceive);
		AppUnionSDK.getInstance(this).quitSdk();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking; it pairs with onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("MainPage");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainPage");
		MobclickAgent.onPause(this);
	}
	/**
	 * Returns null for a null context or key, missing application meta-data, a missing or
	 * non-string value, or a package lookup failure.
	 */
	public String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
	    String metaValue = null;
	    if (context == null || metaKey == null) {
	        return null;
	    }
	    try {
	        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
	                context.getPackageName(), PackageManager.GET_META_DATA);
	        if (null != ai) {
	            metaData = ai.metaData;
	        }
	        if (null != metaData) {
	            metaValue = metaData.getString(metaKey);
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return metaValue;
	}
}
