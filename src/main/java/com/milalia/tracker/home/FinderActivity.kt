/*
 * Lets the user find a nearby Bluetooth LE device and call its owner. Each tap of the find button
 * runs a coroutine. If an owner number is already cached, the tap dials it. Otherwise the tap
 * checks location permission, scans for a device, reads its serial number and fetches the owner's
 * zone and phone over HTTP into phoneData. The button label shows the outcome. phoneData and
 * denyPermission carry state between taps and the permission callback.
 */
package com.milalia.tracker.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.milalia.tracker.InjectionRepository
import com.milalia.tracker.R
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.velnotix.ble.common.BleScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.nio.charset.StandardCharsets

class FinderActivity : AppCompatActivity() {

    companion object {
        const val REQUEST_PERMISSION = 1
    }

    /**
     * Filled by Gson from the lookup response body; zone and phone are joined into the dial
     * number.
     */
    data class PhoneData(
        val zone: String,
        val phone: String,
    )

    /**
     * Set only in onRequestPermissionsResult after a denial and never cleared, so every later tap
     * without permission opens system settings instead of asking again.
     */
    var denyPermission = false
    /**
     * Null until a lookup succeeds; after that every tap dials this number and no more scans run.
     */
    var phoneData: PhoneData? = null
    val okHttp = OkHttpClient()
    val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.finder)

        findViewById<Button>(R.id.find_button)?.let { button ->
            button.setOnClickListener {
                // The block is suspended while the activity is below STARTED, so UI work here does
                // not run while it is stopped.
                lifecycleScope.launchWhenStarted {
                    val phoneData = this@FinderActivity.phoneData
                    if (phoneData != null) {
                        // For zone "44" and phone "123" the dialer opens with "+44123";
                        // ACTION_DIAL only pre-fills the number, so no call permission is needed.
                        startActivity(
                            Intent(
                                Intent.ACTION_DIAL,
                                Uri.fromParts("tel", "+${phoneData.zone}${phoneData.phone}", null)
                            )
                        )
                        return@launchWhenStarted
                    }
                    // Fine location must be granted before scanning; without it the tap only asks
                    // for permission or opens settings, then stops.
                    if (PermissionChecker.checkSelfPermission(this@FinderActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (denyPermission) {
                            openAppSystemSettings(this@FinderActivity)
                        } else {
                            ActivityCompat.requestPermissions(this@FinderActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_PERMISSION)
                        }
                        return@launchWhenStarted
                    }
                    try {
                        // Disabling the button keeps a second tap from starting an overlapping
                        // scan; the finally block re-enables it on every path.
                        button.isEnabled = false
                        button.setText(R.string.find_scanning)
                        BleScanner.scanForPrepareDevice()?.let {
                            // The serial number is both shown on screen and sent as the sn query
                            // parameter.
                            val sn = BleScanner.getSnByAddress(it.address)
                            findViewById<TextView>(R.id.find_sn_label)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.find_sn)?.let { snView ->
                                snView.visibility = View.VISIBLE
                                snView.text = sn
                            }
                            button.setText(R.string.loading)
                            val request = Request.Builder()
                                .get()
                                .url("${InjectionRepository.BASE_URL}device/owner/info?sn=${sn}")
                                .build()
                            // execute() blocks, so the request runs on the IO dispatcher rather
                            // than the main thread.
                            withContext(Dispatchers.IO) {
                                val response = okHttp.newCall(request).execute()
                                if (response.isSuccessful) {
                                    this@FinderActivity.phoneData = gson.fromJson(String(response.body().bytes(), StandardCharsets.UTF_8), PhoneData::class.java)
                                } else {
                                    // Toasts must be shown on the main thread, so the error
                                    // message is posted back there.
                                    launch(Dispatchers.Main) {
                                        Toast.makeText(this@FinderActivity, R.string.kuailian_network_error, Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Only a TimeoutCancellationException shows "not found"; any other
                        // exception ends the attempt with no message.
                        launch(Dispatchers.Main) {
                            if (e is TimeoutCancellationException) {
                                Toast.makeText(this@FinderActivity, R.string.not_found_device, Toast.LENGTH_LONG).show()
                            }
                        }
                    } finally {
                        button.isEnabled = true
                        // The label becomes the call text once phoneData is set, otherwise it
                        // returns to the find text.
                        button.setText(if (this@FinderActivity.phoneData != null) R.string.find_call else R.string.find_button)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only this activity's own request code is handled; any other code is passed to the
        // superclass.
        when (requestCode) {
            REQUEST_PERMISSION -> {
                // An empty grantResults means the request was interrupted, so nothing is done.
                grantResults.firstOrNull()?.let {
                    // Only one permission is requested, so the first result decides the outcome.
                    if (it != PackageManager.PERMISSION_GRANTED) {
                        denyPermission = true
                        Toast.makeText(this, R.string.missing_permission, Toast.LENGTH_LONG).show()
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Opens this app's details page in system settings, where the user can grant location
     * permission by hand.
     */
    private fun openAppSystemSettings(context: Context) {
        context.startActivity(Intent().apply {
            action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", context.packageName, null)
        })
    }
}
