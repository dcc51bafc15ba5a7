/*
 * Gives back a usable image path for an XImageData: either the original file, or a downscaled and
 * optionally rotated copy written into the pictures directory. compressImage drives the flow. It
 * reads the EXIF angle and decodes only the bounds to decide whether the original will do.
 * Otherwise it derives a cache file name from the source path, size, angles and limit. It reuses a
 * large-enough file already at that name, or has Glide load a bitmap bounded by the limit and
 * rotated by the user's angle, which saveBitmap then writes. The companion helpers share no state.
 */
package com.drarotix.qun.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Environment
import androidx.compose.runtime.internal.StabilityInferred
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.drarotix.qun.Xnw
import com.drarotix.qun.domain.XImageData
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.Reader

/**
 * 图片压缩。
 * 1. 该图片原生非旋转且原图小于给定值时，则直接使用原图。
 * 2. 该图片原生非旋转但原图大于给定值时，则将其压缩至该值并以jpg格式 保存至指定位置。
 * 3. 该图片原生须旋转或原图大于给定值时，则将其旋转(如要旋转)并压缩至该值(当大于给定值时)，jpg格式 保存至指定位置。
 */
@StabilityInferred(parameters = 0)
internal class ImageCompressWorker(private val pwd: XImageData, private val maxSize: Int) {

    /**
     * 执行压缩任务
     * @return 压缩后的图片路径
     * 注：同一时间内，保障只有1个线程可以访问此方法
     */
    @Synchronized
    fun compressImage(): String? {
        // The @Synchronized lock is this worker instance, so only calls on the same worker are
        // serialized. Any exception in these steps falls through to the final return null, so
        // callers see either a path or null.
        try {
            val imagePath: String = pwd.path
            if (!isReadableFile(imagePath)) {
                return null
            }
            val userDegree = pwd.userDegree

            // 1.获取旋转参数
            val exifDegree = readExifOrientation(imagePath)

            // 2.原图且无需旋转时，直接使用原图。
            if (pwd.isRaw && (userDegree == 0 || userDegree == exifDegree)) {
                return pwd.path
            }

            // 3.读取图片的宽，高。
            val targetSize = if (pwd.isRaw) 4096 else maxSize
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds only outWidth and outHeight are filled in and no pixels are
            // allocated. When the file can't be decoded they are -1, which passes the size check
            // below.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)
            val imageWidth = options.outWidth
            val imageHeight = options.outHeight
            // The longer side is compared, so a 5000x3000 image with targetSize 4096 is
            // compressed.
            if (Math.max(imageWidth, imageHeight) <= targetSize
                && (userDegree == 0 || userDegree == exifDegree)
            ) {
                return pwd.path
            }
            // 4.压缩旋转
            val cachePath = buildCacheFileName(imagePath, imageWidth, imageHeight, exifDegree, targetSize, userDegree)
            // The cache name keeps the source's directory parts, so the target may sit in nested
            // folders under the pictures directory; saveBitmap creates them.
            val newImagePath = DevMountUtils.getDirPath(
                Xnw.getInstance(),
                Environment.DIRECTORY_PICTURES
            ) + File.separator + cachePath
            // 5.判断是否实际已经压缩过
            if (needsCompression(newImagePath, targetSize)) {
                return newImagePath
            }

            // 6.读取最大允许尺寸
            val bitmap = loadRotatedBitmap(
                imagePath, targetSize,
                userDegree
            )
            if (bitmap == null) {
                return null
            }
            // 7.保存成jpg
            val exitCode = saveBitmap(bitmap, newImagePath)
            // The bitmap is recycled right after writing, whether or not saving worked; only exit
            // code 0 yields the new path.
            bitmap.recycle()
            System.gc()
            return if (exitCode == 0) newImagePath else null
        } catch (e: Exception) {
        }
        return null
    }

    companion object {
        // EXIF方向
        private const val ORIENTATION_ROTATE_270 = 8

        /**
         * 判断给定路径文件是否存在并有读权限
         * @return true表示存在并有读权限，false表示不存在或无读权限
         */
        private fun isReadableFile(path: String): Boolean {
            // Empty files count as unreadable, so a zero-byte image makes compressImage return
            // null before any decoding.
            val file = File(path)
            return file.exists() && file.canRead() && file.isFile && file.length() > 0
        }

        /**
         * 读取图片文件
         * @param path 图片路径
         * @param size 图片最大允许尺寸
         * @param userDegree 用户指定旋转角度
         * @return 图片
         */
        private fun loadRotatedBitmap(
            path: String, size: Int,
            userDegree: Int
        ): Bitmap? {
            if (!isReadableFile(path)) {
                return null
            }
            var bitmap: Bitmap? = null
            try {
                if (userDegree == 0) {
                    // submit(size, size).get() blocks the calling thread until Glide delivers a
                    // bitmap sized for a size-by-size target; with userDegree 0 no rotation
                    // transform is added.
                    bitmap = Glide.with(Xnw.getInstance())
                        .asBitmap()
                        .load(path)
                        .submit(size, size)
                        .get() as Bitmap
                } else {
                    val builder = Glide.with(Xnw.getInstance())
                        .asBitmap()
                        .load(path)
                    val rotated: RequestBuilder<*> =
                        builder.transform(RotateTransformation(userDegree.toFloat()))
                    bitmap = rotated.submit(size, size).get() as Bitmap
                }
            } catch (e: Exception) {
                // Any load failure, including a Glide error or an interrupted wait, becomes null,
                // and compressImage then returns null.
                e.printStackTrace()
                bitmap = null
            }
            // A recycled or zero-sized result is also turned into null.
            if (!isValidBitmap(bitmap)) {
                bitmap = null
            }
            return bitmap
        }

        /**
         * Maps EXIF orientation to degrees for JPEG files only: 3 gives 180, 6 gives 90, 8 gives
         * 270. Flipped or transposed orientations match no branch and stay 0, as do non-JPEG files
         * and EXIF read errors.
         */
        private fun readExifOrientation(path: String): Int {
            if (!isReadableFile(path)) {
                return 0
            }
            // 只读取JPEG文件的EXIF信息
            if (!isJpegFile(path)) {
                return 0
            }
            var retVal = 0
            try {
                val exif = ExifInterface(path)
                val orientation: Int =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> retVal = 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> retVal = 90
                    ORIENTATION_ROTATE_270 -> retVal = 270
                    ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_NORMAL -> retVal = 0
                }
            } catch (e: IOException) {
            }
            return retVal
        }

        /**
         * 读取图片的尺寸
         * @param path 图片路径
         * @return 图片尺寸
         */
        private fun getImageBounds(path: String): Rect {
            // Starts as an empty rect, so an unreadable path yields width and height 0, which
            // needsCompression treats as no usable cached file.
            var bounds = Rect(0, 0, 0, 0)
            try {
                if (isReadableFile(path)) {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(path, options)
                    bounds = Rect(0, 0, options.outWidth, options.outHeight)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bounds
        }

        /**
         * 构造缓存文件名
         * @return 缓存文件名
         */
        private fun buildCacheFileName(
            path: String, width: Int, height: Int, exifDegree: Int,
            maxSize: Int, userDegree: Int
        ): String {
            // Everything after the first '/' is kept, then hashCode() % 997 and the suffix are
            // appended. For /sdcard/a.jpg at 4000x3000, EXIF 90, target 4096 and user angle 0 this
            // gives sdcard/a.jpg<h>.w4000.h3000.d90.m4096.d0.png, where <h> lies in -996..996
            // because hashCode can be negative.
            var cachePath = ""
            val pos = path.indexOf('/')
            if (pos != -1) {
                cachePath = path.substring(pos + 1)
            }
            cachePath += (path.hashCode() % 997)
            cachePath += ".w$width.h$height.d$exifDegree.m$maxSize.d$userDegree.png"
            return cachePath
        }

        /**
         * In a JPEG the APP0 or APP1 identifier sits at offset 6, after the start marker, segment
         * marker and length, so the first ten characters are read and checked there for JFIF or
         * Exif. If fewer are read, the unfilled slots stay zero and no match is found; read errors
         * count as not JPEG.
         */
        private fun isJpegFile(path: String): Boolean {
            var br: Reader
            try {
                val jpgFile = File(path)
                br = FileReader(jpgFile)
                val jpegBuf = CharArray(10)
                br.read(jpegBuf, 0, 10)
                br.close()
                return hasMarkerAt(jpegBuf, "JFIF") || hasMarkerAt(jpegBuf, "Exif")
            } catch (nlle: NullPointerException) {
            } catch (ioe: IOException) {
            }
            return false
        }

        /**
         * Compares the pattern's first four characters with buffer positions 6 to 9, so the
         * pattern needs at least four characters.
         */
        private fun hasMarkerAt(jpegBuf: CharArray, pattern: String): Boolean {
            for (i in 0..3) {
                if (jpegBuf[i + 6] != pattern[i]) {
                    return false
                }
            }
            return true
        }

        /**
         * 判断指定位图是否有效
         * @param bitmap
         * @return true有效，false无效
         */
        private fun isValidBitmap(bitmap: Bitmap?): Boolean {
            return (bitmap != null && !bitmap.isRecycled()
                    && bitmap.getWidth() > 0 && bitmap.getHeight() > 0)
        }

        /**
         * 确认是否已存在压缩后的图片
         * @param path 图片路径
         * @return true表示图片存在且尺寸已接近指定尺寸，false表示需要重新压缩
         */
        private fun needsCompression(
            path: String,
            maxSize: Int
        ): Boolean {
            // Example: a target of 1280 gives 1280*9/10 = 1152 in integer math, so a cached
            // 1200x900 file is reused while an 1100x800 one is built again.
            val bounds = getImageBounds(path)
            return bounds.width() > 0 && bounds.height() > 0 &&
                    Math.max(bounds.width(), bounds.height()) > maxSize * 9 / 10
        }

        /**
         * 保存图片到文件
         * @param bitmap 图片
         * @param path 保存路径路径
         * @return 0成功
         */
        private fun saveBitmap(bitmap: Bitmap, path: String): Int {
            // Return codes: -3 for a recycled bitmap, -2 when the path has no parent directory, -1
            // for a write or encode failure, 0 for success.
            if (bitmap.isRecycled) {
                return -3
            }
            val myCaptureFile: File
            val fos: FileOutputStream
            try {
                myCaptureFile = File(path)
                val dir = myCaptureFile.parentFile
                if (dir == null) {
                    return -2
                }
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // Any older file at the path is removed first, so the new JPEG at quality 90
                // replaces it entirely.
                if (myCaptureFile.exists()) {
                    myCaptureFile.delete()
                }
                myCaptureFile.createNewFile()
                fos = FileOutputStream(myCaptureFile)
                val compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                fos.flush()
                fos.close()
                // A failed encode deletes the file just created, so nothing partial stays at the
                // cache path.
                if (!compressed) {
                    myCaptureFile.delete()
                    return -1
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return -1
            }
            return 0
        }
    }
}
