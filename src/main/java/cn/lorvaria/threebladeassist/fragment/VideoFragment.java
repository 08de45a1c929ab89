package cn.lorvaria.threebladeassist.fragment;

/**
 * 视频宫格，分类 typeid 在 arguments 里
 */
public class VideoFragment extends DataListFragment {
}
