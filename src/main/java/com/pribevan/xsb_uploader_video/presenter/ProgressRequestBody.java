/*
 * Wraps another OkHttp request body so that uploading it reports progress: content type and length
 * come from the wrapped body, and writeTo routes its bytes through a counting sink before they
 * reach the network sink. Each chunk the wrapped body writes is passed on first, then added to a
 * running total that goes to the listener with the total length.
 */
package com.pribevan.xsb_uploader_video.presenter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    /**
     * 实际的待包装请求体
     */
    private RequestBody body;
    /**
     * 进度回调接口
     */
    private ProgressListener listener;
    /**
     * 包装完成的BufferedSink
     */
    private BufferedSink bufferedSink;

    /**
     * 构造函数，赋值
     *  @param body     待包装的请求体
     * @param listener 回调接口
     */
    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        super();
        this.body = body;
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     *
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     *
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The counting sink is built on the first call and reused afterwards, so its byte count
        // keeps running across later calls.
        if (bufferedSink == null) {
            //包装
            bufferedSink = Okio.buffer(wrapSink(sink));
        }
        //写入
        body.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();

    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     *
     * @return Sink
     */
    private Sink wrapSink(BufferedSink sink) {
        // Inside this sink, contentLength() resolves to the outer method, which asks the wrapped
        // body.
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded before they are counted, so a write that throws is never
                // reported as progress.
                super.write(source, byteCount);
                // Zero means not fetched yet, so the length is asked for once; a body that reports
                // -1 for unknown length is also fetched once, but then done never becomes true.
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                if (listener != null) {
                    // Example: a 10000-byte body written as 8192 and then 1808 bytes gives (8192,
                    // 10000, false) and then (10000, 10000, true).
                    listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        };
    }

    /**
     * 进度回调接口
     */
    public interface ProgressListener {
        /**
         * 回调进度
         *
         * @param bytesWritten  已写入字节数
         * @param contentLength 总字节数
         * @param done          是否完成
         */
        void onProgress(long bytesWritten, long contentLength, boolean done);
    }

}
