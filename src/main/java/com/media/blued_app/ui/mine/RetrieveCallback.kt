/*
 * Handles two results for the retrieve screen: the camera permission check and the scanner's
 * result. When every permission is granted, ScanActivity is started through the activity's
 * scanLauncher, and its result comes back to onActivityResult. That method sends the scanned
 * string as "code" to "user/findQrcode" and reads the body as BaseOut<UserMainPageData>. A code of
 * 0 hands the data to SuccessTableUtil.showSuccess; any other code surfaces the server message.
 */
package com.media.blued_app.ui.mine

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.blankj.utilcode.util.PermissionUtils
import com.media.blued_app.net.RequestRepository
import com.media.common.base.ext.collectFlow
import es.dmoral.toasty.Toasty
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R
import kotlinx.coroutines.flow.map

class RetrieveCallback (val retrieveActivity: RetrieveActivity): ActivityResultCallback<ActivityResult>, PermissionUtils.SingleCallback{
    override fun onActivityResult(result: ActivityResult) {
        val activity = retrieveActivity
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing intent or extra becomes an empty string, so the request is still sent with
            // an empty code.
            val scanResult = result.data?.getStringExtra("SCAN_RESULT") ?: ""

            val params = arrayOf<Pair<String, Any?>>("code" to scanResult)
            val map = HashMap<String, Any>()
            for ((key, value) in params) {
                // Null values are left out of the request
                if (value != null) {
                    map[key] = value
                }
            }
            // The `!!` makes a body that parses to null throw inside the flow instead of reaching
            // onSuccess.
            val recoverUrl = RequestRepository.request("user/findQrcode", map).map { body ->
                body.gson(BaseOut::class.java as Class<BaseOut<UserMainPageData>>)!!
            }
            recoverUrl.collectFlow(activity,
                onSuccess = { response ->
                    if (response.code == 0) {
                        // `data!!` throws if the server reports code 0 with no data.
                        SuccessTableUtil.showSuccess(activity, response.data!!)
                    } else {
                        Toasty.b(activity, response.message).show()
                    }
                })

        }
    }

    override fun callback(
        isAllGranted: Boolean,
        granted: List<String?>,
        deniedForever: List<String?>,
        denied: List<String?>
    ) {
        val activity = retrieveActivity
        // A single denied permission is enough to skip the scanner and show the no-camera message.
        if (isAllGranted) {
            val intent = Intent(activity, ScanActivity::class.java)
            val launcher = activity.scanLauncher
            launcher.launch(intent)
        } else {
            Toasty.b(activity, activity.getString(R.string.no_camera_permission)).show()
        }
    }

}
