package cn.lorvaria.threebladeassist.webinterface;

/**
 * 该网络请求数据回调接口
 * 
 */
public interface GetDataBackcall {

	/**
	 * 回调方法
	 * 
	 * @param data
	 *            返回的数据
	 */
	void backcall(Object data);

	/**
	 * 网络请求错误回调方法
	 * 
	 * @param net_error
	 *            返回的错误信息或者对象
	 */
	void errorBackcall(Object net_error);
}
