/*
 * Hosts three pages (HOME, ADDRESS, MY) as fragments in one container and switches between them
 * from a bottom navigation bar, keeping the status bar colour and the selected tab in step. A page
 * index can come from saved state, the launch intent, a later intent in onNewIntent, or a tab
 * click, and every path goes through setupPageIndex(Int). That method picks a colour and a
 * fragment class, then hands off to the two-argument overload, which hides the current fragment by
 * its tag and shows the target one. On each resume with a stored token, the activity starts a
 * chain of runtime permission requests that continues in the permission callbacks. It also starts
 * the foreground service once the whole Bluetooth and location set is granted.
 */
package com.milalia.tracker.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.SparseArray
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.hannesdorfmann.mosby.mvp.MvpView
import com.milalia.tracker.MyApp
import com.milalia.tracker.R
import com.milalia.tracker.address.AddressFragment
import com.milalia.tracker.data.Account
import com.milalia.tracker.data.cache.UserCacheImpl
import com.milalia.tracker.device.alert.DialogActivity
import com.milalia.tracker.respository.NotifyManager
import com.milalia.tracker.user.personal.PersonalCenterFragment
import com.welrevo.mvpbase.presentation.BaseActivity
import com.welrevo.mvpbase.presentation.BlankPresenter
import com.welrevo.mvpbase.util.StatusBarUtil
import com.sum.xlog.core.XLog
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseActivity<MvpView, BlankPresenter>() {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    override fun createPresenter(): BlankPresenter {
        return BlankPresenter.INSTANCE
    }
    /**
     * Index of the page now shown, whose string form is also its fragment tag. The two-argument
     * setupPageIndex reads it to find the fragment to hide, and onSaveInstanceState saves it. It
     * starts at HOME on every new instance, including one recreated from saved state.
     */
    private var currentPageIndex = HOME
    private lateinit var navigatorBarViews: SparseArray<View>
    /**
     * Last colour passed to the status bar. None of the colours used here is 0, so the first
     * setStatusBarBackgroundColor call always applies its colour.
     */
    private var currentStatusBarColor = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initNavigatorBar()
        // Saved state wins over the intent. After recreation on the MY page, the bundle holds 3
        // and the intent extra is ignored. On a fresh launch the bundle is null, so the intent
        // extra is used, or HOME when it is absent.
        setupPageIndex(
            savedInstanceState?.getInt(EXTRA_KEY_INDEX, HOME)
                ?: intent.getIntExtra(EXTRA_KEY_INDEX, HOME)
        )
        onExtraAction(intent)
        // The battery-optimisation prompt is checked on every onCreate, so a recreated activity
        // asks again while the app is not exempt. The version check is needed because
        // isIgnoringBatteryOptimizations exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isIgnoringBatteryOptimizations()) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.battery_opt_title)
                .setMessage(R.string.battery_opt_message)
                .setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
                .setPositiveButton(R.string.ok) { dialog, which ->
                    requestIgnoreBatteryOptimizations()
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key the launch intent uses, so onCreate can read either source
        // with one lookup.
        outState.putInt(EXTRA_KEY_INDEX, currentPageIndex)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        XLog.d(
            "=== onNewIntent 通过外部参数%s启动 ===",
            intent.getStringExtra(EXTRA_KEY_ACTION)
        )
        // An intent without an index extra switches back to HOME, even when another page was
        // showing.
        val index = intent.getIntExtra(EXTRA_KEY_INDEX, HOME)
        setupPageIndex(index)
        onExtraAction(intent)
    }

    private fun onExtraAction(intent: Intent) {
        if (ACTION_NOTIFY == intent.getStringExtra(EXTRA_KEY_ACTION)) {

        } else if (NotifyManager.isAlerting) {

        }
    }



    /**
     * Time of the last back press that showed the exit toast. The start value of -1 makes the
     * first press always fall into the toast branch.
     */
    private var prevExit = -1L

    //region 导航栏切换
    private fun initNavigatorBar() {
        // Keyed by the page constants rather than by position, so setNavigatorBarViewsSelectStatus
        // can look a tab up by the same index that setupPageIndex receives.
        navigatorBarViews = SparseArray(4)
        navigatorBarViews.put(HOME, findViewById(R.id.navigator_home))
        navigatorBarViews.put(ADDRESS, findViewById(R.id.navigator_address))
        navigatorBarViews.put(MY, findViewById(R.id.navigator_my))
        for (i in 0 until navigatorBarViews.size()) {
            val entryView = navigatorBarViews[navigatorBarViews.keyAt(i)]
            entryView.setOnClickListener(listener)
        }
    }

    /**
     * Maps each tab's view id to its page. A view with any other id falls through the when and
     * changes nothing.
     */
    var listener = View.OnClickListener { v ->
        when (v.id) {
            R.id.navigator_home -> setupPageIndex(HOME)
            R.id.navigator_address -> setupPageIndex(ADDRESS)
            R.id.navigator_my -> setupPageIndex(MY)
        }
    }

    //endregion
    private fun setupPageIndex(pageIndex: Int) {
        // Any index other than the three constants falls to the else branch and shows HOME after
        // logging a warning. For example, a stray extra of 7 ends on the HOME page.
        when (pageIndex) {
            HOME -> {
                setStatusBarBackgroundColor(Color.WHITE, true)
                setupPageIndex(pageIndex, HomeFragment::class.java)
            }
            ADDRESS -> {
                setStatusBarBackgroundColor(Color.WHITE, true)
                setupPageIndex(pageIndex, AddressFragment::class.java)
            }
            MY -> {
                setStatusBarBackgroundColor(-0xb89f5b, false)
                setupPageIndex(pageIndex, PersonalCenterFragment::class.java)
            }
            else -> {
                XLog.w("=== setupPageIndex 参数错误, 使用默认值===")
                setStatusBarBackgroundColor(Color.WHITE, true)
                setupPageIndex(HOME, HomeFragment::class.java)
            }
        }

    }

    /*修改状态栏颜色*/
    private fun setStatusBarBackgroundColor(color: Int, lightMode: Boolean) {
        // The color is used as a cache key, so switching between pages with the same color skips
        // the status bar calls. The light-mode flag is tied to the color: white comes
        // with dark icons.
        if (currentStatusBarColor != color) {
            currentStatusBarColor = color
            StatusBarUtil.setStatusBarColor(this, color)
            StatusBarUtil.setStatusBarLightMode(this, lightMode)
        }
    }

    private fun setupPageIndex(pageIndex: Int, fragmentClass: Class<out Fragment?>) {
        setNavigatorBarViewsSelectStatus(pageIndex)
        // Fragments are tagged with their page index as a string ("1", "2", "3"). On the very
        // first call nothing is tagged yet, so nothing is hidden.
        val prevFragment = supportFragmentManager.findFragmentByTag(currentPageIndex.toString())
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (prevFragment != null) {
            fragmentTransaction.hide(prevFragment)
        }
        // Reusing a fragment found by tag keeps each page's state across switches. It also avoids
        // adding a second copy after recreation, when the FragmentManager has already restored the
        // tagged fragments.
        var currentFragment = supportFragmentManager.findFragmentByTag(pageIndex.toString())
        if (currentFragment == null) {
            // The class must be instantiable through a no-argument constructor. Any failure is
            // rethrown as IllegalArgumentException wrapping the cause.
            currentFragment = try {
                fragmentClass.newInstance()
            } catch (throwable: Throwable) {
                throw IllegalArgumentException(throwable)
            }
        }
        // A fragment found by tag is already added, so only a newly created one is added here.
        // Re-selecting the current page hides and then shows the same fragment in one transaction,
        // which leaves it visible.
        if (!currentFragment!!.isAdded) {
            fragmentTransaction.add(R.id.frame_layout, currentFragment, pageIndex.toString())
        }
        fragmentTransaction.show(currentFragment)
        // commitAllowingStateLoss lets this run after onSaveInstanceState, for example from
        // onNewIntent while the activity is stopped. It does so without throwing, at the cost of
        // the change possibly not surviving a restore.
        fragmentTransaction.commitAllowingStateLoss()
        currentPageIndex = pageIndex
    }

    private fun setNavigatorBarViewsSelectStatus(index: Int) {
        for (i in 0 until navigatorBarViews.size()) {
            val entryView = navigatorBarViews[navigatorBarViews.keyAt(i)]
            entryView.isSelected = false
        }
        // Every tab is cleared first, so only one stays selected. An index with no tab yields null
        // from the SparseArray, which leaves all tabs cleared.
        val entryView = navigatorBarViews[index]
        entryView?.isSelected = true
    }

    override fun onBackPressed() {
        // A double press within 3000 ms exits. For example, a press at 10000 ms shows the toast
        // and stores 10000, and a second press at 12500 ms gives 2500 < 3000 and exits. A second
        // press at 13500 ms instead gives 3500, which shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - prevExit < 3000) {
            MyApp.applicationInstance?.optionalClose()
            super.onBackPressed()
        } else {
            Toast.makeText(this, R.string.finish_massege, Toast.LENGTH_SHORT).show()
            prevExit = System.currentTimeMillis()
        }
    }

    public override fun onResume() {
        super.onResume()
        // While NotifyManager.isAlerting is set, every resume opens DialogActivity on top of this
        // screen.
        if (NotifyManager.isAlerting) {
            val intent = Intent(this, DialogActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        }
        logger.trace("onResume")
        // blockingFirst waits on the calling thread for the cache's first emission. On an error,
        // an empty Account() is used, and the check below treats a null or empty tk as having no
        // token.
        val account =
            UserCacheImpl.getInstance().get().onErrorReturnItem(Account()).blockingFirst()
        val hasToken = !account?.tk.isNullOrEmpty()
        logger.trace("account:$hasToken")
        // Clearing requested while logged out makes the Bluetooth request run again on the first
        // resume after a new login.
        if (!hasToken) {
            requested = false
        }
        // 获取ble权限
        if (!requested && hasToken) {
            requested = true
            val perms = arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
            val perms2 = arrayOf(Manifest.permission.BLUETOOTH)
            // From API 31 (S) Bluetooth needs the runtime SCAN and CONNECT permissions. Older
            // versions get the legacy BLUETOOTH permission instead.
            val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) perms else perms2
            logger.trace("request ble permission")
            EasyPermissions.requestPermissions(
                this, getString(R.string.write_storage_rationale),
                REQUEST_BLE, *perm
            )
        }
        val perms = arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val perms2 = arrayOf(
            Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // A wider set than the one requested above: it also includes both location permissions,
        // which are requested later in onPermissionsGranted.
        val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) perms else perms2
        // The foreground service starts only when every permission in the set is granted, so a
        // single denial keeps granted false.
        if (hasToken) {
            var granted = true
            for (s in perm) {
                granted = granted && ContextCompat.checkSelfPermission(this, s) == PackageManager.PERMISSION_GRANTED
            }
            // 启动前台服务
            if (granted) {
                MyApp.applicationInstance?.requireForeground()
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager =
            getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(packageName)
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        // Any exception from launching the settings screen, such as no activity handling the
        // action, is only printed, and the dialog still closes.
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.setData(Uri.parse("package:$packageName"))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        super.onPermissionsGranted(requestCode, list)
        // Each grant starts the next request in the chain: Bluetooth, then location, then
        // background location (API 29+), then notifications (API 33+). When a version check fails,
        // the chain stops at that step.
        when (requestCode) {
            REQUEST_BLE -> {
                logger.trace("permission grant ble")
                val perms = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                EasyPermissions.requestPermissions(
                    this, getString(R.string.write_storage_rationale),
                    REQUEST_LOCATION, *perms
                )
            }
            REQUEST_LOCATION -> {
                logger.trace("permission grant location")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    EasyPermissions.requestPermissions(
                        this, getString(R.string.write_storage_rationale),
                        REQUEST_BACKGROUND_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                }
            }
            REQUEST_BACKGROUND_LOCATION -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    EasyPermissions.requestPermissions(
                        this, getString(R.string.notification_rationale),
                        REQUEST_NOTIFICATION, Manifest.permission.POST_NOTIFICATIONS
                    )
                }
            }
        }
        logger.trace("permission granted:" + list.joinToString(transform = { it }))
    }

    override fun onPermissionsDenied(requestCode: Int, list: List<String>) {
        super.onPermissionsDenied(requestCode, list)
        when (requestCode) {
            // Only a background-location denial continues the chain to the notification request.
            // Denials for the other codes end it.
            REQUEST_BACKGROUND_LOCATION -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    EasyPermissions.requestPermissions(
                        this, getString(R.string.notification_rationale),
                        REQUEST_NOTIFICATION, Manifest.permission.POST_NOTIFICATIONS
                    )
                }
            }
        }
        logger.trace("permission denied:" + list.joinToString(transform = { it }))
    }

    /**
     * Set when the Bluetooth request is sent, so each activity instance sends it at most once per
     * login. The flag is not saved in onSaveInstanceState, so a recreated instance asks again.
     */
    var requested = false

    companion object {
        private const val REQUEST_SD = 1
        private const val REQUEST_BLE = 2
        private const val REQUEST_LOCATION = 3
        private const val REQUEST_BACKGROUND_LOCATION = 4
        private const val REQUEST_NOTIFICATION = 5
        private const val EXTRA_KEY_INDEX = "index"
        private const val EXTRA_KEY_ACTION = "action"
        private const val ACTION_NOTIFY = "notify"
        const val HOME = 1
        const val ADDRESS = 2
        const val MY = 3

        @JvmStatic
        fun getMainIntentByIndex(context: Context, index: Int): Intent {
            // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity in the task. It removes
            // the activities above it and delivers the intent to onNewIntent instead of creating a
            // new instance.
            return Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_KEY_INDEX, index)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        @JvmStatic
        fun getMainIntentByNotify(context: Context): Intent {
            // Carries the notify action along with the HOME index. onNewIntent logs that action
            // and passes the intent to onExtraAction.
            return Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_KEY_INDEX, HOME)
                .putExtra(EXTRA_KEY_ACTION, ACTION_NOTIFY)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
