/*
 * Shows one article and toggles whether it is saved locally. The title and picture come from the
 * extras at once, and the body comes from a network request. When the body arrives, article is set
 * and the button is enabled. The button saves or deletes by aid through CollectDao and then
 * relabels itself.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.dao.CollectDao;
import cn.lorvaria.threebladeassist.data.CollectData;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.NetAddress;
import cn.lorvaria.threebladeassist.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 文章详情。"aid" 从列表、收藏和轮播图来是字符串，从广告来是 int；"title" 和 "litpic" 在文章到达前先显示。
 */
public class NewsDetailActivity extends BaseActivity {

	private CollectDao collectDao;
	private int aid;
	/** 文章到达前为 null，收藏按钮不可用 */
	private CollectData article;
	private String litpic;
	private Button btnCollect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		Bundle extras = getIntent().getExtras();
		// String.valueOf followed by parseInt accepts either form: "42" and 42 both give 42. A
		// missing or non-numeric value throws NumberFormatException.
		aid = Integer.parseInt(String.valueOf(extras.get("aid")));
		litpic = extras.getString("litpic");
		initTitle(extras.getString("title"));
		collectDao = CollectDao.getInstance(this);
		btnCollect = (Button) findViewById(R.id.btn_collect);
		// The label shows the stored state even before the article has loaded.
		showCollected();
		btnCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete or save is decided from the store on each click, not from a cached flag.
				if (isCollected()) {
					collectDao.delete(aid);
					ToastUtils.show(NewsDetailActivity.this, "已取消收藏");
				} else {
					// Saves the object parsed from the network response.
					collectDao.saveCollectData(article);
					ToastUtils.show(NewsDetailActivity.this, "收藏成功");
				}
				showCollected();
			}
		});
		loadArticle();
	}

	private void loadArticle() {
		String url = DataTypeMap.NetHeadURL.NEW_COLLECT_URL + "m=Article&a=show&aid=" + aid;
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Replaces article with the parsed response; the fields below are read from it.
				article = NetAddress.getCollectData(response);
				((TextView) findViewById(R.id.tv_detail_title)).setText(article.getTitle());
				((TextView) findViewById(R.id.tv_detail_date)).setText(article.getPubdate());
				((TextView) findViewById(R.id.tv_detail_body)).setText(Html.fromHtml(response.optString("body")));
				// A litpic passed in the extras wins; only when none was passed is the article's
				// own picture shown.
				MainApplication.IMAGE_CACHE.get(litpic != null ? litpic : article.getLitpic(),
						(ImageView) findViewById(R.id.iv_detail_pic));
				btnCollect.setEnabled(true);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.show(NewsDetailActivity.this, "文章加载失败，请检查网络");
			}
		}));
	}

	/**
	 * Counts as saved when the store returns at least one row for this aid.
	 */
	private boolean isCollected() {
		return !collectDao.queryCollectData(aid).isEmpty();
	}

	private void showCollected() {
		btnCollect.setText(isCollected() ? "已收藏" : "收藏");
	}
}
