/*
 * Makes an activity's status bar transparent. From API 21 the window draws a transparent bar
 * itself; on API 19 and 20 the translucent-status flag is set and a transparent view of status-bar
 * height is added to the content view; below API 19 nothing changes.
 */
package app.asdk.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

internal object StatusBarUtils {

    fun makeStatusBarTransparent(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 判断版本如果是api21或以上
            // 获得当前窗口
            val window = activity.window
            // And-ing its visibility with the inverted light-status-bar bit clears only that bit,
            // so the bar icons draw light-colored.
            val decorView = window.decorView
            // 允许窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 设置状态栏字体
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏 view 背景是透明的
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val mainContentView = activity.findViewById<ViewGroup>(android.R.id.content)
            val statusBarView = View(activity)

            // Stays 0 if the reflective lookup fails, which gives a zero-height view.
            var statusBarHeight = 0
            // 通过反射拿到状态栏高度
            try {
                val c = Class.forName("com.android.internal.R\$dimen")
                val o = c.newInstance()
                val field = c.getField("status_bar_height")
                // The field holds a resource id, turned into an Int through its string form and
                // then resolved to pixels.
                val x = field[o].toString().toInt()
                statusBarHeight = activity.resources.getDimensionPixelSize(x)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )

            statusBarView.setBackgroundColor(Color.TRANSPARENT)
            mainContentView.addView(statusBarView, params)
        }
    }
}
