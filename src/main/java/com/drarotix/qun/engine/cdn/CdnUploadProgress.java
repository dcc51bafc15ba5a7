/*
 * Mutable byte counter for a chunked upload; commitChunk folds the current chunk's bytes into the
 * running total.
 */
package com.drarotix.qun.engine.cdn;

/**
 * Cdn上传进度
 */
public final class CdnUploadProgress {

    /** 总共文件上传字节 */
    public long totalBytes;
    /** 分片上传字节 */
    public long chunkBytes;


    public void reset() {
        totalBytes = 0;
        chunkBytes = 0;
    }

    /**
     * 分片上传结束
     */
    public void commitChunk() {
        totalBytes += chunkBytes;
        chunkBytes = 0;
    }
}
