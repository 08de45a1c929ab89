/*
 * Shows a paged, searchable grid of articles for an id given to the constructor, 20 items per
 * page, and opens a detail screen on tap. initData checks connectivity on a background thread and
 * then calls getNetData with the current keyword, empty at first. getNetData stores the keyword,
 * resets to page 1, clears the list and requests the first page; the scroll listener asks for
 * later pages with that same stored keyword. Responses are applied on the main looper through
 * HandlerMission messages, and the isStatus and next flags gate load-more as the page count rises.
 */
package cn.lorvaria.threebladeassist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import cn.lorvaria.threebladeassist.adapter.TongYongListAdapter;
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

/**
 * The id is passed through a constructor instead of fragment arguments; the annotation turns off
 * the lint check on that.
 */
@SuppressLint("ValidFragment")
public class GamePicListFragment extends Fragment {

	private View gamepicView;
	// 加载更多
	private RelativeLayout loadMoreView;

	private GridView gridView;

	/***
	 * 异步请求数据
	 */
	private RequestQueue mQueue;
	private Handler messageHandler;

	/***
	 * 列表
	 */
	private TongYongListAdapter gamepicAdapter;
	private List<NewsRaiders> gamepicList;

	// 防止一次拉到底部多次请求
	private boolean isStatus = true;
	private boolean next = true;

	/**
	 * Sent as the typeid query value.
	 */
	private int sid;

	// 无结果
	private RelativeLayout noResult;
	// 加载中
	private View loadingTishi;
	private int pageNo = 1;

	/**
	 * Search text reused by every load-more request; it is sent through Uri.encode, so "a b" goes
	 * out as "a%20b".
	 */
	private String keyword = "";

	/**
	 * sid is set only here, so it must be given when the fragment is created.
	 */
	public GamePicListFragment(int sid) {
		this.sid = sid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gamepicView = inflater.inflate(R.layout.gamepic_list, container, false);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		gamepicList = new ArrayList<>();
		initView();
		initData();
		initClick();

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

					// 加载更多功能的代码
					if (isStatus && next) {
						isStatus = false;
						// Raised before the request, so after page 1 the next request asks for
						// page 2 with the same keyword.
						pageNo = pageNo + 1;
						String url = DataTypeMap.NetHeadURL.NEW_COLLECT_URL
								+ "m=Article&a=lists&pageSize=20&page=1&typeid="
								+ sid + "&page=" + pageNo + "&keyword="
								+ Uri.encode(keyword);
						JsonObjectRequest jor = new JsonObjectRequest(url,
								null, new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(
											final JSONObject response) {
										try {
											// If "next" is missing, the previous value stays and
											// the items are still appended.
											next = response.getBoolean("next");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										Message message = Message.obtain();
										message.obj = new MessageHandler.HandlerMission() {

											@Override
											public void exec() {
												gamepicList
														.addAll(NetAddress
																.getTujianData(response));
												if (!next)
													loadMoreView
															.setVisibility(View.GONE);
												gamepicAdapter
														.notifyDataSetChanged();
												// Released only after the list and adapter are
												// updated, so a further scroll can then ask for the
												// next page.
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

		return gamepicView;
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		loadMoreView = (RelativeLayout) gamepicView
				.findViewById(R.id.layout_loading);
		gridView = (GridView) gamepicView.findViewById(R.id.grid_gamepic);
		noResult = (RelativeLayout) gamepicView
				.findViewById(R.id.gamepic_none_result_layout);
		loadingTishi = gamepicView.findViewById(R.id.loading_tishi);

	}

	/**
	 * 准备数据
	 */
	private void initData() {
		new Thread() {
			@Override
			public void run() {

				if (NetTool.isConnecting(getActivity())) {
					// First load uses the empty starting keyword.
					getNetData(keyword);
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
	public void getNetData(String keyword) {
		// Stores the keyword for later load-more requests, starts again at page 1, then empties
		// the list and tells the grid, so new results replace the old ones instead of joining them.
		this.keyword = keyword;
		pageNo = 1;
		gamepicList.clear();
		// Null until the first response creates an adapter, so the grid is only told about the
		// cleared list once one exists.
		if (gamepicAdapter != null) {
			gamepicAdapter.notifyDataSetChanged();
		}
		String url = DataTypeMap.NetHeadURL.NEW_COLLECT_URL
				+ "m=Article&a=lists&pageSize=20&page=1&typeid=" + sid
				+ "&page=" + pageNo + "&keyword=" + Uri.encode(keyword);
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
								gamepicList.addAll(NetAddress
										.getTujianData(response));
								// Each first-page response builds a new adapter over the same
								// list, which the load-more path then uses for
								// notifyDataSetChanged.
								gamepicAdapter = new TongYongListAdapter(
										getActivity(), gamepicList);
								// The footer shows only if the server says more pages exist.
								loadMoreView.setVisibility(next ? View.VISIBLE : View.GONE);
								// A search with no results shows the no-result layout and leaves
								// the grid's previous adapter in place.
								if (!gamepicAdapter.isEmpty()) {
									gridView.setAdapter(gamepicAdapter);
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
			// 2000 ms per attempt, up to 10 retries, and a multiplier of 1.0 so the timeout never
			// grows: about 11 tries, near 22 s, before errorLogView is called.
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
		// Runs on any request failure. It hides the spinner, and shows no-result only while no items
		// are loaded, without touching the grid.
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {

			@Override
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				// A failed load-more keeps the pages already shown; no-result appears only if
				// nothing is loaded.
				if (gamepicList.isEmpty()) {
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
				// The tapped row's aid and title go to the detail screen as extras.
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
		// The page name matches the one passed to onPageStart in onResume, so the two calls are
		// counted as one page visit.
		MobclickAgent.onPageEnd("gamepicListFragment"); // 统计页面
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("gamepicListFragment"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}

}
