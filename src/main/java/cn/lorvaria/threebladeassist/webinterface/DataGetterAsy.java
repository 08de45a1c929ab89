package cn.lorvaria.threebladeassist.webinterface;

import android.content.Context;

/**
 * 数据加载接口
 * 
 */
public interface DataGetterAsy {

	/**
	 * 获取数据
	 * 
	 * @param param
	 *            参数
	 * @param getDataBackcall
	 * @param context
	 *            上下文
	 */
	void getData(String[][] param, GetDataBackcall getDataBackcall,
			Context context);

	/**
	 * 获取列表数据
	 * 
	 * @param param
	 *            参数
	 * @param getDataBackcall
	 * @param context
	 *            上下文
	 */
	void getListData(String[][] param, GetDataBackcall getDataBackcall,
			Context context);
	
	/***
	 * 获取评论数据
	 * @param param
	 * @param getDataBackcall
	 * @param context
	 */
	void getCommentData(String[][] param, GetDataBackcall getDataBackcall,
			Context context);
}
