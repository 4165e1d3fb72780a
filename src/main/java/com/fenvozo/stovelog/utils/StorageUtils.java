/*
 * Reports the total and free byte counts of the filesystem holding Android's root directory by
 * multiplying StatFs block counts by the block size.
 */
package com.fenvozo.stovelog.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    public static long getTotalStorageSize() {
        StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        // Below API 18 only the int getters exist; assigning their results to long variables first
        // makes the multiplication 64-bit, so for example 1,000,000 blocks × 4096 bytes =
        // 4,096,000,000 does not overflow the int maximum.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockCount = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();
            return blockCount * blockSize;
        } else {
            long blockCount = statFs.getBlockCountLong();
            long blockSize = statFs.getBlockSizeLong();
            return blockCount * blockSize;
        }
    }

    public static long getFreeStorageSize() {
        StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Uses available rather than free blocks, so blocks reserved from ordinary apps are
            // not counted.
            long availableBlocksLong = statFs.getAvailableBlocks();
            long blockSizeLong = statFs.getBlockSize();
            return availableBlocksLong * blockSizeLong;
        } else {
            long availableBlocksLong = statFs.getAvailableBlocksLong();
            long blockSizeLong = statFs.getBlockSizeLong();
            return availableBlocksLong * blockSizeLong;
        }
    }
}
