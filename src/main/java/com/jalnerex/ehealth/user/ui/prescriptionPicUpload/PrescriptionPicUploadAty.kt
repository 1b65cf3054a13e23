/*
 * Lets the user pick one prescription photo, upload it, and save the uploaded image against the
 * patient before moving to the check page. Picking a photo sets picPath and swaps the placeholder
 * for a preview. The upload button builds an UploadBean and starts an UploadImgThread. Its result
 * reaches mUploadSubscriber, which is registered with UploadRouter in initView under the same TAG
 * the thread receives. On success the subscriber parses the server path into netPicPath and calls
 * submit, which posts it with the patient id and opens RxCheckAty. The subscriber must be
 * registered before any upload starts, and it is unregistered in onDestroy.
 */
package com.jalnerex.ehealth.user.ui.prescriptionPicUpload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean
import cn.sytalor.core.rx.RxScheduler
import cn.sytalor.core.util.CoreLogUtil
import cn.sytalor.http.http.AbstractNetWorkOperationObserver
import cn.sytalor.http.http.NetWorkOperationUtil
import cn.sytalor.photo.util.PhotoChooseUtil
import cn.sytalor.photo.util.PhotoGlideUtil

import com.jalnerex.ehealth.commonlib.base.BaseActivity
import cn.sytalor.http.ud.up.upload.bean.UploadBean
import cn.sytalor.http.ud.up.upload.contract.UploadRouter
import cn.sytalor.http.ud.up.upload.UploadImgThread
import cn.sytalor.http.ud.up.upload.contract.UploadLink
import cn.sytalor.http.ud.up.upload.contract.UploadSubscriber
import com.jalnerex.ehealth.user.R
import com.jalnerex.ehealth.user.bean.DSInquiryInfoBean
import com.jalnerex.ehealth.user.helper.UploadFileUrlHelper
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi
import com.jalnerex.ehealth.user.multiplePlatform.data.net.SaveTreatMemberImageReq
import com.jalnerex.ehealth.user.multiplePlatform.data.net.SaveTreatMemberImageResp
import com.jalnerex.ehealth.user.ui.ds.demo.DSAddDrugDemoActivity
import com.jalnerex.ehealth.user.ui.prescriptionPicUpload.bean.UploadPicBean
import com.google.gson.Gson

import io.reactivex.disposables.Disposable

/**
 * 处方拍照上传
 */
class PrescriptionPicUploadAty : BaseActivity() {
    private val TAG = PrescriptionPicUploadAty::class.java.simpleName

    private var info: DSInquiryInfoBean? = null

    override fun getBundleData(savedInstanceState: Bundle?) {
        super.getBundleData(savedInstanceState)

        // Reads the patient info only from saved state under KEY_PATIENT_ID; when
        // savedInstanceState is null the safe call yields null, which the nullable cast accepts.
        info = (savedInstanceState?.getSerializable(KEY_PATIENT_ID)) as DSInquiryInfoBean?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Persisting info keeps the patient available to submit and to the no-prescription path
        // after the activity is recreated.
        outState.putSerializable(KEY_PATIENT_ID, info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_prescription_pic_upload)

        setTitle("处方拍照上传")
    }

    override fun initView() {
        super.initView()

        // Starts with the add-picture placeholder visible and the preview frame hidden; showPic
        // reverses both.
        findViewById<LinearLayout>(R.id.llAddPic)!!.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.llHadPic)!!.visibility = View.GONE

        // Registering here, before the upload button can be used, lets mUploadSubscriber receive
        // the outcome of threads started in uploadPic.
        UploadRouter.getRouter().register(mUploadSubscriber, TAG)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.llAddPic)!!.setOnClickListener {
            // The chooser does no cropping, so the original file path is what gets previewed and
            // uploaded.
            PhotoChooseUtil.chooseOnePhoto(this, object : PhotoChooseUtil.IChoosePhotoNoCrop {
                override fun onResult(bean: ImageCropBean) {
                    picPath = bean.originalPath

                    showPic()
                }
            })
        }

        // Re-picking only replaces picPath and the preview; nothing is uploaded until tvUpload is
        // pressed.
        findViewById<TextView>(R.id.tvReUpload)!!.setOnClickListener {
            PhotoChooseUtil.chooseOnePhoto(this, object : PhotoChooseUtil.IChoosePhotoNoCrop {
                override fun onResult(bean: ImageCropBean) {
                    picPath = bean.originalPath

                    showPic()
                }
            })
        }

        findViewById<TextView>(R.id.tvUpload)!!.setOnClickListener {
            // Stops an upload when no photo has been picked yet.
            if (picPath.isNullOrEmpty()) {
                showShortToast("请拍照")
                return@setOnClickListener
            }

            val uploadBeen = UploadBean()
            uploadBeen.filePath = picPath
            uploadBeen.uploadUrl = UploadFileUrlHelper.getUrl("5")
            uploadBeen.fileType = "img"
            uploadPic(uploadBeen)
        }

        // Skipping the prescription passes the same patient info to drug search and closes this
        // page.
        findViewById<TextView>(R.id.tvNoRx)!!.setOnClickListener {
            DSAddDrugDemoActivity.searchDrug(this, info)
            finish()
        }
    }

    var picPath: String? = null
    private var mThread: UploadImgThread? = null
    private fun uploadPic(uploadBeen: UploadBean) {
        showShortToast("正在上传")
        showLoading()
        // Each press creates and starts a new thread tagged with TAG; its outcome comes back only
        // through mUploadSubscriber.
        mThread = UploadImgThread(uploadBeen, TAG)
        mThread?.start()
    }

    private val mUploadSubscriber = object : UploadSubscriber() {
        // Returning true asks for callbacks on the main thread, so they can dismiss the loading
        // view and show toasts directly.
        override fun runOnMain(): Boolean {
            return true
        }

        override fun onRun(uploadLink: UploadLink?) {
        }

        override fun onCancel(uploadLink: UploadLink?) {
        }

        override fun onFailed(uploadLink: UploadLink?) {
            dismissLoading()
            showShortToast("上传失败")
        }

        override fun onSuccess(uploadLink: UploadLink?) {
            CoreLogUtil.e(TAG, "上传成功")
            dismissLoading()

            // resultMsg is parsed as JSON; result "0" means success, and Messages holds the server
            // image path. With any other result, netPicPath keeps its earlier value, which is null
            // if no upload has succeeded. submit is still called, and its empty check then shows a
            // second toast.
            val bean = Gson().fromJson(uploadLink?.resultMsg, UploadPicBean::class.java)
            if (bean.result == "0") {
                netPicPath = bean.Messages
            } else {
                showShortToast("上传失败")
            }
            submit()
        }

    }

    private var netPicPath: String? = null
    internal fun showPic() {
        findViewById<LinearLayout>(R.id.llAddPic)!!.visibility = View.GONE
        findViewById<FrameLayout>(R.id.llHadPic)!!.visibility = View.VISIBLE

        // Previews the local file in ivRxPic, not the server copy.
        PhotoGlideUtil.loadImage(this, picPath, findViewById(R.id.ivRxPic))
    }

    private fun submit() {
        // Requires a server path from a successful upload; info may be null, in which case a null
        // patientId is sent.
        if (netPicPath.isNullOrEmpty()) {
            showShortToast("请拍照")
            return
        }

        // The request runs on the IO scheduler and its response is handled on the main thread;
        // mRxLifeManager is handed to the observer.
        NetWorkOperationUtil.getApi(AspApi::class.java)
            .saveTreatMemberImage(SaveTreatMemberImageReq(info?.patientId, netPicPath))
            .compose(RxScheduler.ioMainScheduler())
            .subscribe(object :
                AbstractNetWorkOperationObserver<SaveTreatMemberImageResp?>(mRxLifeManager) {
                override fun onResponse(
                    isSuccess: Boolean,
                    response: SaveTreatMemberImageResp?,
                    msg: String,
                    d: Disposable
                ) {
                    // On success the response's mid and the patient info go to RxCheckAty and this
                    // page closes; otherwise the server message is shown.
                    if (isSuccess && response != null) {
                        RxCheckAty.startPage(this@PrescriptionPicUploadAty, response.mid, info)
                        finish()
                    } else {
                        showShortToast(msg)
                    }
                }
            })
    }

    companion object {
        const val KEY_PATIENT_ID = "keyPatientId"

        /**
         * Entry point that puts the patient info into the intent extras under KEY_PATIENT_ID.
         */
        fun startPager(activity: Activity, info: DSInquiryInfoBean?) {
            val intent = Intent(activity, PrescriptionPicUploadAty::class.java)
            intent.putExtra(KEY_PATIENT_ID, info)//患者信息
            activity.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters with the same subscriber and TAG used in initView, so this activity stops
        // receiving upload callbacks after it is destroyed.
        UploadRouter.getRouter().unregister(mUploadSubscriber, TAG)
    }
}
