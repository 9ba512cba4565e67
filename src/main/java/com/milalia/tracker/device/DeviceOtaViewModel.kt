/*
 * Runs a firmware update for one tracker device and exposes its state to a screen as LiveData.
 * init reads the device, the release info and the optional current device info from the launching
 * Intent, then publishes the current version, new version and change log. upgrade downloads the
 * image over HTTP, checks its MD5 and passes the bytes to the manager's ota call, posting a hint
 * string resource and a 0–100 percent as it goes. init must run first, or upgrade logs an error
 * and returns.
 */
package com.milalia.tracker.device

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.milalia.tracker.MyApp
import com.milalia.tracker.R
import com.milalia.tracker.data.Device
import com.sum.xlog.core.XLog
import com.velnotix.ble.common.ResultCallback
import com.velnotix.ble.ota.dialog.DialogSuotaManager
import com.velnotix.ble.milalia.T0Manager
import java.io.IOException
import java.security.MessageDigest
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient
import okhttp3.Request

class DeviceOtaViewModel(application: Application) : AndroidViewModel(application) {

    var manager: T0Manager? = null
    private val currentVersion = MutableLiveData<String?>()
    private val newVersion = MutableLiveData<String?>()
    var softwareInfo: DeviceSoftwareInfo? = null
    private val changeLog = MutableLiveData<String?>()

    fun getCurrentVersion() = currentVersion
    fun getNewVersion() = newVersion
    fun getChangeLog() = changeLog

    /**
     * Starts at 100, which together with the upgrade hint is the idle state. An upgrade resets it
     * to 0 and sets it back to 100 on both success and error.
     */
    private val otaPercent = MutableLiveData(100)
    private val otaHint = MutableLiveData(R.string.device_ota_upgrade)

    fun getOtaPercent() = otaPercent
    fun getOtaHint() = otaHint

    fun init(intent: Intent) {
        // Unchecked cast: a missing or wrongly typed "device" extra throws here, and the same
        // holds for "software_info".
        val device = intent.getSerializableExtra("device") as Device
        val app = getApplication<MyApp>()
        manager = app.getMilaliaManager(device.mac)
        softwareInfo = intent.getSerializableExtra("software_info") as DeviceSoftwareInfo
        val deviceInfo =
            intent.getParcelableExtra<DialogSuotaManager.DeviceInfo>("device_info")
        val softwareInfo = softwareInfo!!
        // When "device_info" is absent, the current version is posted as null.
        currentVersion.postValue(deviceInfo?.softwareVersion)
        newVersion.postValue(softwareInfo.version)
        changeLog.postValue(softwareInfo.change)
    }

    val mutex = Mutex()

    fun upgrade() {
        val manager = manager
        if (manager == null) {
            XLog.e("manager==null")
            return
        }
        val softwareInfo = softwareInfo
        if (softwareInfo == null) {
            XLog.e("softwareInfo==null")
            return
        }
        // tryLock fails at once without suspending while an upgrade holds the lock, so a second
        // call is dropped rather than queued.
        if (!mutex.tryLock()) { // 如果获取失败
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                otaHint.postValue(R.string.device_ota_downloading)
                otaPercent.postValue(0)
                val file = download(softwareInfo.url)
                checkFile(file, softwareInfo.md5)
                otaHint.postValue(R.string.device_ota_upgrading)
                // Scales the progress fraction, so 0.42 becomes 42. The completed hint below is
                // posted only after this call returns.
                manager.ota(
                    file,
                    ResultCallback { data: DialogSuotaManager.OtaProgress, _: Exception? ->
                        otaPercent.postValue((data.fraction * 100).toInt())
                    }
                )
                otaHint.postValue(R.string.device_ota_completed)
                otaPercent.postValue(100)
            } catch (e: Exception) {
                e.printStackTrace()
                otaHint.postValue(R.string.device_ota_error)
                otaPercent.postValue(100)
            } finally {
                // Runs in every outcome, so a later upgrade can take the lock.
                mutex.unlock()
            }
        }
    }

    private fun checkFile(file: ByteArray, md5: String) {
        val digest = MessageDigest.getInstance("MD5").digest(file)
        // Masks each byte to 0–255 and prints it as two hex digits, so -1 becomes "ff".
        val fileMd5 = digest.joinToString("") { "%02x".format(it.toInt() and 0xFF) }
        if (!fileMd5.equals(md5, ignoreCase = true)) {
            XLog.e("文件MD5：%s，期望：%s", fileMd5, md5)
            throw IOException("MD5校验失败")
        }
    }

    private fun download(url: String): ByteArray {
        val client = OkHttpClient()
        val request: Request = Request.Builder().url(url).build()
        // use closes the response. Any status other than exactly 200 counts as a failure, and the
        // whole body is read into memory.
        client.newCall(request).execute().use { response ->
            if (response.code != 200) {
                XLog.e("下载失败：%d", response.code)
                throw IOException("下载失败")
            }
            return response.body!!.bytes()
        }
    }
}
