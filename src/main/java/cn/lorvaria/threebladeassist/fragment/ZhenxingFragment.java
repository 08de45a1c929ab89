package cn.lorvaria.threebladeassist.fragment;

/**
 * 阵型宫格，分类 typeid 在 arguments 里
 */
public class ZhenxingFragment extends DataListFragment {
}
