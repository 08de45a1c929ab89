/*
 * Shows a paged grid of articles for one category id read from the fragment arguments, fetching 20
 * items per page with Volley and opening a detail screen when an item is tapped. onCreateView
 * finds the views, then starts a background connectivity check that either requests page 1 through
 * getNetData or shows the no-result layout, and attaches a scroll listener that asks for the next
 * page once the last item is visible. Network callbacks do not change views themselves: they wrap
 * the work in a HandlerMission and send it to a handler bound to the main looper, which appends to
 * synthesisList and refreshes the adapter. isStatus blocks a second page request while one is
 * pending, and next holds the server's "next" flag.
 */
package cn.lorvaria.threebladeassist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.NewsDetailActivity;
import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.adapter.PetsCollectAdapter;
import cn.lorvaria.threebladeassist.data.NewsRaiders;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.MessageHandler;
import cn.lorvaria.threebladeassist.util.NetAddress;
import cn.lorvaria.threebladeassist.util.NetTool;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataListFragment extends Fragment {

	private View dataListView;
	// 加载更多
	private RelativeLayout loadMoreView;

	private GridView gridView;

	/***
	 * 异步请求数据
	 */
	private RequestQueue mQueue;
	/**
	 * Built on the main looper; every view change from a thread or a network callback is sent here
	 * as a HandlerMission.
	 */
	private Handler messageHandler;

	/***
	 * 列表
	 */
	private PetsCollectAdapter synthesisAdapter;
	/**
	 * The same list is given to each adapter, so appending to it and calling notifyDataSetChanged
	 * is enough to show a new page.
	 */
	private List<NewsRaiders> synthesisList;

	// 防止一次拉到底部多次请求
	private boolean isStatus = true;
	/**
	 * Last "next" value from the server; it starts true, and once a response sets it false no
	 * further pages are requested.
	 */
	private boolean next = true;

	/**
	 * Sent as the arcenumid query value.
	 */
	private int typeid;

	// 无结果
	private RelativeLayout noResult;
	// 加载中
	private View loadingTishi;
	/**
	 * Number of the last page asked for: 1 for the first load, raised before each load-more
	 * request and lowered again if that request fails.
	 */
	private int pageNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dataListView = inflater.inflate(R.layout.data_list, container, false);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		synthesisList = new ArrayList<>();
		// Arguments must be set before the view is created; a Bundle without "typeid" gives 0.
		typeid = getArguments().getInt("typeid", 0);
		initView();
		initData();
		initClick();

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Checked on every scroll-state change, not per scrolled pixel; with 20 items
				// loaded, this is true when position 19 is visible.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

					// 加载更多功能的代码
					if (isStatus && next) {
						isStatus = false;
						// Raised before the request is built, so after page 1 the URL asks for
						// page 2.
						pageNo = pageNo + 1;
						String url = DataTypeMap.NetHeadURL.NEW_COLLECT_URL
								+ "m=Article&a=lists&pageSize=20&arcenumid="
								+ typeid + "&page=" + pageNo;
						JsonObjectRequest jor = new JsonObjectRequest(url,
								null, new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(
											final JSONObject response) {
										try {
											// If "next" is missing, the old value is kept and the
											// page's items are still appended.
											next = response.getBoolean("next");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										Message message = Message.obtain();
										message.obj = new MessageHandler.HandlerMission() {

											@Override
											public void exec() {
												synthesisList
														.addAll(NetAddress
																.getTujianData(response));
												if (!next)
													loadMoreView
															.setVisibility(View.GONE);
												synthesisAdapter
														.notifyDataSetChanged();
												// Cleared only after the list is updated on the main
												// looper, so scrolling between the response and the
												// update cannot send a duplicate request.
												isStatus = true;
											}

										};
										messageHandler.sendMessage(message);

									}

								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										// The failed page is asked for again on the next scroll.
										pageNo = pageNo - 1;
										isStatus = true;
										errorLogView();
									}

								}) {
							// One policy for the request's life, so Volley's retry count adds up to its 10.
							private final RetryPolicy retryPolicy = new DefaultRetryPolicy(
									2000, 10, 1.0f);

							@Override
							public RetryPolicy getRetryPolicy() {
								return retryPolicy;
							}

						};
						jor.setShouldCache(true);
						mQueue.add(jor);

					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});

		return dataListView;
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		loadMoreView = (RelativeLayout) dataListView
				.findViewById(R.id.layout_loading);
		gridView = (GridView) dataListView.findViewById(R.id.grid_synthesis);
		noResult = (RelativeLayout) dataListView
				.findViewById(R.id.synthesis_none_result_layout);
		loadingTishi = dataListView.findViewById(R.id.loading_tishi);

	}

	/**
	 * 准备数据
	 */
	private void initData() {
		// The connectivity check runs on its own thread; the offline layout is then applied
		// through the handler.
		new Thread() {
			@Override
			public void run() {

				if (NetTool.isConnecting(getActivity())) {
					getNetData();
				} else {
					Message msg = Message.obtain();
					msg.obj = new MessageHandler.HandlerMission() {
						@Override
						public void exec() {
							gridView.setVisibility(View.GONE);
							loadingTishi.setVisibility(View.GONE);
							noResult.setVisibility(View.VISIBLE);
						}
					};
					messageHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 请求网络获取数据
	 */
	public void getNetData() {
		// pageNo is 1 here when called from initData.
		String url = DataTypeMap.NetHeadURL.NEW_COLLECT_URL
				+ "m=Article&a=lists&pageSize=20&arcenumid=" + typeid
				+ "&page=" + pageNo;
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						try {
							next = response.getBoolean("next");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								synthesisList.addAll(NetAddress
										.getTujianData(response));
								// A new adapter wraps the same list on every response; the
								// load-more path relies on the adapter assigned here.
								synthesisAdapter = new PetsCollectAdapter(
										getActivity(), synthesisList);
								// The footer is only shown here; the load-more path hides it once
								// the server reports no further pages.
								if (next)
									loadMoreView.setVisibility(View.VISIBLE);
								// An empty first page leaves the grid without an adapter and shows
								// the no-result layout instead.
								if (!synthesisAdapter.isEmpty()) {
									gridView.setAdapter(synthesisAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
								} else {
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								}
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						errorLogView();
					}

				}) {
			// 2000 ms timeout, up to 10 retries, and a backoff multiplier of 1.0 that keeps each
			// attempt at 2000 ms, so about 11 tries, roughly 22 s, before onErrorResponse runs.
			private final RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}

		};
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	/**
	 * 展现没有数据的时候内容为空
	 */
	public void errorLogView() {
		// Runs on any request failure, first page or later. It leaves the grid and the items
		// already loaded as they are, and shows no-result only while none are loaded.
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {

			@Override
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				if (synthesisList.isEmpty()) {
					noResult.setVisibility(View.VISIBLE);
				}
			}

		};
		messageHandler.sendMessage(message);
	}

	/**
	 * 绑定listener
	 */
	private void initClick() {
		// 列表项点击打开详情
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's aid and title are passed as extras to the detail screen.
				NewsRaiders data = (NewsRaiders) gridView
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one given to onPageStart in onResume so the pair is counted
		// as one page visit.
		MobclickAgent.onPageEnd("DataListFragment"); // 统计页面
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DataListFragment"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}

}
