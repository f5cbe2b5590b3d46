/*
 * Copies one file from the app's assets to a path on disk and reports success as a Boolean.
 */
package com.bralevo.sandboxgame.util

import android.content.Context
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class AssetCopyUtil {
    companion object {
        /**
         * 复制assets文件夹下的文件
         *
         * @param context 上下文
         * @param assetsName assets文件夹下的文件名
         * @param fileName 保存的文件名
         * @return 成功或失败
         */
        fun copyAsset(context: Context, assetsName: String, fileName: String): Boolean {
            try {
                val assetManager = context.assets
                // A missing asset throws FileNotFoundException, which is an IOException, so the
                // method returns false.
                val inputStream: InputStream = assetManager.open(assetsName)
                // use closes both streams, also when a read or write fails.
                inputStream.use {
                    // fileName is opened directly as a file path, and an existing file there is
                    // overwritten.
                    val fileOutputStream = FileOutputStream(fileName)
                    fileOutputStream.use {
                        val buffer = ByteArray(1024)
                        var length: Int
                        // Reads in 1024-byte chunks until read returns -1 at the end of the asset.
                        while ((inputStream.read(buffer).also { length = it }) > 0) {
                            fileOutputStream.write(buffer, 0, length)
                        }
                    }
                }
                // Only IOException is caught; any other exception reaches the caller.
                return true
            } catch (e: IOException) {
                Logger.dumpStackTrace(e)
                return false
            }
        }
    }
}
