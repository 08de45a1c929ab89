/*
 * Shows a paged article list for one typeid, loaded from the network, with pull-down refresh, a
 * bottom load-more footer and keyword search. Each load creates a GetDataTask whose background
 * step only builds a Volley GET URL from typeid, pageNo and a keyword, then queues the request.
 * The response and error callbacks post a HandlerMission to a main-looper handler, which updates
 * the list, the adapter and the footer state. pageNo is shared: a pull-down or setParams resets it
 * to 1, and a non-empty page whose response reports more pages advances it. setParams also sets
 * isFromSearch and searchKey, so later pull-downs repeat the search.
 */
package cn.lorvaria.threebladeassist.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.threebladeassist.data.NewsRaiders;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.MessageHandler;
import cn.lorvaria.threebladeassist.util.NetAddress;
import cn.lorvaria.threebladeassist.util.ToastUtils;
import cn.lorvaria.threebladeassist.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The ValidFragment lint check flags the non-default constructor below, and it is suppressed here.
 */
@SuppressLint("ValidFragment")
public class HotRoleFragment extends Fragment {
	/**
	 * Runs posted HandlerMission objects, so list and view changes made from request callbacks
	 * happen on the main thread.
	 */
	private Handler messageHandler;
	private DropDownListView listView;
	private ProgressBar pbLoading;
	private List<NewsRaiders> newsList;
	private NewsRaidersAdapter newsRaidersAdapter;
	private View raidersView;

	private int typeid;
	/**
	 * Page number for the next request. It is read when a task's background step runs, not when
	 * the task is created.
	 */
	public int pageNo = 1;
	/**
	 * Taken from object[0] on every parse; true means another page is available.
	 */
	private boolean next = false;
	// 这个boolean用于在下拉刷新时判断是否来自搜索
	private boolean isFromSearch = false;
	// 用于保存搜索keys
	private String searchKey = "";

	private RequestQueue mQueue;

	public HotRoleFragment(int typeid) {
		this.typeid = typeid;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HotRoleFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HotRoleFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		raidersView = inflater.inflate(R.layout.shiyong_list, container, false);
		// Bound to the main looper whatever thread this runs on.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// Uses the application-wide Volley queue.
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();

		initView();
		initClick();

		// 读取网络数据
		new GetDataTask(true, false, "").execute();
		return raidersView;
	}

	private void initView() {
		listView = (DropDownListView) raidersView.findViewById(R.id.listview_raiders);
		pbLoading = (ProgressBar) raidersView.findViewById(R.id.progress_list_raiders);
	}

	private void initClick() {
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Reset before the task is built, so the request asks for page 1.
				pageNo = 1;
				if (isFromSearch) {
					new GetDataTask(true, true, searchKey).execute();
				} else {
					new GetDataTask(true, false, "").execute();
				}
			}
		});
	}

	private void setData(final boolean isDropDown, final boolean isSearch, JSONObject response, final String keyWord) {
		// object[0] holds the has-more flag and object[1] holds the parsed list, which may be
		// null.
		final Object[] object = NetAddress.getNewsRaidersData(response);
		next = (Boolean) object[0];
		// The UI work is wrapped in a mission and posted instead of running here.
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void exec() {
				// An empty or missing page stops bottom loading and shows a toast. pageNo does not
				// advance. An empty pull-down or search answer also clears the old rows and ends
				// the pull.
				if (object[1] == null || ((List<NewsRaiders>) object[1]).size() <= 0) {
					pbLoading.setVisibility(View.GONE);
					listView.setHasMore(false);
					listView.onBottomComplete();
					if (isDropDown) {
						newsList.clear();
						if (newsRaidersAdapter != null) {
							newsRaidersAdapter.notifyDataSetChanged();
						}
						listView.onDropDownComplete(null);
					}
					ToastUtils.show(getActivity(), "没有攻略");
				} else {
					pbLoading.setVisibility(View.GONE);
					listView.setOnBottomStyle(true);
					// Example: a first pull-down returns 10 rows with next true, so pageNo goes
					// from 1 to 2 and the footer click then asks for page 2.
					if (next) {
						pageNo++;
						listView.setHasMore(true);
					} else {
						listView.setHasMore(false);
					}
					if (isDropDown) {
						// 这里是下拉刷新的回调
						listView.setDropDownStyle(true);
						newsList.clear();
						newsList.addAll((List<NewsRaiders>) object[1]);
						List<NewsRaiders> searchlist = (List<NewsRaiders>) object[1];
						// Fewer than 10 rows, the page size in the URL, turns off the drop-down
						// style.
						if (searchlist.size() < 10) {
							listView.setDropDownStyle(false);
						}
						// The footer listener is set again on each pull-down, so it captures this
						// load's isSearch and keyWord for later bottom loads.
						listView.setOnBottomListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (isSearch) {
									new GetDataTask(false, true, keyWord).execute();
								} else {
									new GetDataTask(false, false, "").execute();
								}
							}
						});
						// Each pull-down builds a new adapter over the same newsList, while bottom
						// loads only notify it.
						newsRaidersAdapter = new NewsRaidersAdapter(getActivity(), newsList, listView, 0);
						listView.setAdapter(newsRaidersAdapter);

						SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");// 设置日期格式
						listView.onDropDownComplete("更新于" + df.format(new Date()));
						// When no further page exists, the footer is also told its loading is
						// complete.
						if (!next) {
							listView.setHasMore(false);
							listView.onBottomComplete();
						}
					} else {
						// 这里是底部刷新的回调
						newsList.addAll((List<NewsRaiders>) object[1]);
						newsRaidersAdapter.notifyDataSetChanged();// 这句话必须在
																	// listview.onBottomComplete();之前执行，否则刷新不了数据
						listView.onBottomComplete();
					}
				}
			}
		};
		messageHandler.sendMessage(message);
	}

	/**
	 * Starts a search from page 1 and stores the key for later pull-downs. In the shown code,
	 * isFromSearch is never set back to false.
	 */
	public void setParams(String searchKey) {
		pageNo = 1;
		this.searchKey = searchKey;
		isFromSearch = true;
		new GetDataTask(true, true, searchKey).execute();
	}

	/**
	 * Carries the kind of load, pull-down or bottom and search or not, into the callbacks. Its
	 * String[] result is always null, and onPostExecute is not overridden.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isDropDown;
		private boolean isSearch = false;
		private String keyWord;

		public GetDataTask(boolean isDropDown, boolean isSearch, String keyWord) {
			this.isDropDown = isDropDown;
			this.isSearch = isSearch;
			this.keyWord = keyWord;
		}

		@Override
		protected String[] doInBackground(Void... params) {

			// keyWord is appended as given. For a plain list it is empty, so the query ends with
			// &keyword=.
			String raidersURL = DataTypeMap.NetHeadURL.NEW_COLLECT_URL + "m=Article&a=lists&typeid=" + typeid
					+ "&pageSize=10" + "&page=" + pageNo + "&keyword=" + keyWord;
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, raidersURL, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							setData(isDropDown, isSearch, response, keyWord);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									// The failed load ends, so the pull or the footer can be tried again.
									pbLoading.setVisibility(View.GONE);
									if (isDropDown) {
										// The old rows stay, so bottom loading goes on after them.
										pageNo = newsList.size() / 10 + 1;
										listView.onDropDownComplete(null);
									} else {
										listView.onBottomComplete();
									}
									ToastUtils.show(getActivity(), "没有攻略");
								}
							};
							messageHandler.sendMessage(message);

						}
					}) {

				// One policy for the request's life, so Volley's retry count adds up: 10 retries,
				// multiplier 1.0.
				private final RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

				// Volley grows the timeout by timeout times the multiplier on each retry, so 1.0
				// doubles it: 2000, 4000, 8000 ms and so on.
				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};
			// Lets Volley keep the response in its cache under this URL.
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			// Nothing uses the result; all further work happens in the Volley callbacks.
			return null;
		}

	}
}
