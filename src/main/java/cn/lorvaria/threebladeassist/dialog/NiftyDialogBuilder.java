package cn.lorvaria.threebladeassist.dialog;

/**
 * 动画对话框，首页只留了它的字段
 */
public class NiftyDialogBuilder {
}
