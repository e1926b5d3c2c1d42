/*
 * A full-screen splash that cannot be cancelled and shows for 1.5 seconds. show() creates one
 * shared dialog and displays it. It then posts a delayed task that dismisses the dialog, clears
 * the static reference and calls the callback. init fills the window with an ImageView whose
 * background is the landscape or portrait splash drawable.
 */
package com.bririrex.game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bririrex.game.model.SGConst;
import com.bririrex.game.utils.SGResourceUtil;

public class SplashDialog extends Dialog {

	public interface ICallBack {
		void onResult();
	}

	private Context context = null;
	private int screenOrientation = SGConst.ORIENTATION_PORTRAIT;
	/**
	 * The field is static so that show and its delayed task share one instance.
	 */
	private static SplashDialog dialog = null;
	/**
	 * Delay in milliseconds before the dismissal and the callback.
	 */
	private static final int TIME = 1500;

	public SplashDialog(Context context, int screenOrientation) {
		super(context, SGResourceUtil.getStyle(context, "bririrex_dialog_style"));
		this.context = context;
		this.screenOrientation = screenOrientation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		ImageView imageView = new ImageView(context);
		if (screenOrientation == SGConst.ORIENTATION_LANDSCAPE) {
			imageView.setBackgroundResource(SGResourceUtil.getDrawable(context, "splash_landscape"));
		} else {
			imageView.setBackgroundResource(SGResourceUtil.getDrawable(context, "splash_portrait"));
		}
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		setContentView(imageView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width and height come from the display metrics, so the window matches the screen size
		// reported for the current orientation.
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		lp.width = d.widthPixels;
		lp.height = d.heightPixels;
		dialogWindow.setAttributes(lp);
		setCancelable(false);
	}

	/**
	 * 显示闪屏
	 * 
	 * @param context
	 *            activity
	 * @param orientation
	 *            横竖屏方向
	 * @param callBack
	 *            回调
	 */
	public static void show(Context context, final int orientation, final ICallBack callBack) {
		// A second show while a splash is open reuses that dialog and ignores the new context and
		// orientation. It still posts its own timer, so the first timer dismisses the dialog, and
		// each callback still runs when its own timer fires.
		if (dialog == null) dialog = new SplashDialog(context, orientation);
		dialog.show();
		// new Handler() binds to the calling thread's Looper, so show must be called on a thread
		// that has one.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				if (callBack != null) {
					callBack.onResult();
				}
			}
		}, TIME);
	}
}
