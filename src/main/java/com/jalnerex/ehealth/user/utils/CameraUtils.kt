/*
 * Starts an outside camera app that saves its photo into a newly created file, and keeps that
 * file's path and a caller-supplied string map in process-wide state. takePhoto checks the camera
 * permission and that some app can handle the capture intent. It then gets a target file from
 * createImageFile, which getOwnCacheDirectory places in external storage when that is usable and
 * otherwise in the app cache. cleanPhotoPath and cleanExtraData reset the shared state.
 */
package com.jalnerex.ehealth.user.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import cn.sytalor.core.util.CoreToastUtil
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap

object CameraUtils {
    /**
     * Request code given to startActivityForResult, so the caller's result handling must match it.
     */
    const val TAKE_IMAGE_REQUEST_CODE = 101
    /**
     * Set only by takePhoto and cleared by cleanPhotoPath; other code can read it but not write
     * it.
     */
    var photoPath: String? = null
        private set
    /**
     * setExtraData keeps the passed map itself, so cleanExtraData also empties the caller's map.
     */
    private var extraData: MutableMap<String, String> = LinkedHashMap()

    @Throws(IOException::class)
    fun takePhoto(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            CoreToastUtil.showShort("请先开启相机权限")
            return
        }
        // 检查可以用来拍照的app
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if(intent.resolveActivity(activity.packageManager) == null) {
            CoreToastUtil.showShort("相机启动失败")
            return
        }
        val photoFile = createImageFile(activity)
        // The path is stored before the camera opens, so it is still known when the result comes
        // back.
        photoPath = photoFile.absolutePath
        // Before Android N a file Uri is passed directly; from N onward an image row holding the
        // file path is inserted into MediaStore, and its content Uri is passed instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
        } else {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DATA, photoPath)
            val uri = activity.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        activity.startActivityForResult(intent, TAKE_IMAGE_REQUEST_CODE)
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    fun createImageFile(context: Context?): File {
        // 创建拍摄图片文件名称
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The millisecond clock is appended to the seconds-level timestamp, so two photos taken
        // within the same second get different names.
        val imageFileName = "JPEG_" + timeStamp + "_" + System.currentTimeMillis()
        // 获取拍摄图片缓存目录
        val storageDir: File? = getOwnCacheDirectory(context, "takephoto")
        // 创建拍摄图片文件
        val photo = File(storageDir?.path, "$imageFileName.jpg")
        // 文件不存在时创建
        if (!photo.exists()) {
            // Creation failures are ignored, so the returned File may not exist yet.
            try {
                photo.createNewFile()
            } catch (ignored: Exception) {
            }
        }
        return photo
    }

    private fun getOwnCacheDirectory(context: Context?, cacheDir: String): File? {
        var appCacheDir: File? = null
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            && hasExternalStoragePermission(context)
        ) {
            appCacheDir = File(Environment.getExternalStorageDirectory(), cacheDir)
        }
        // Falls back to the app cache directory when external storage was unusable or the folder
        // could not be made; with a null context the result is null.
        if (appCacheDir == null || !appCacheDir.exists() && !appCacheDir.mkdirs()) {
            appCacheDir = context?.cacheDir
        }
        return appCacheDir
    }
    private fun hasExternalStoragePermission(context: Context?): Boolean {
        // A null context counts as not having the permission.
        val perm: Int = context?.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") ?: return false
        return perm == PackageManager.PERMISSION_GRANTED
    }

    fun setExtraData(data: MutableMap<String, String>) {
        extraData = data
    }

    fun getExtraData(): MutableMap<String, String> {
        return extraData
    }

    fun cleanExtraData() {
        extraData.clear()
    }

    fun cleanPhotoPath() {
        photoPath = null
    }
}
