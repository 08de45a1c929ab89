package cn.lorvaria.threebladeassist.dialog;

/**
 * 对话框的动画效果，首页只留了它的字段
 */
public enum Effectstype {
}
