/*
 * Fills the about screen from the installed package: the label comes from the application info and
 * the version name from the package manager. Both are shown under the shared title bar.
 */
package cn.lorvaria.threebladeassist;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于：应用名称和版本，读自安装包
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initTitle("关于");
		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(pm));
		try {
			String versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for this app's own package name, so a miss is rethrown as an unchecked
			// exception rather than handled.
			throw new IllegalStateException(e);
		}
	}
}
