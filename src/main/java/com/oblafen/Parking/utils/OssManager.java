/*
 * Holds one Alibaba Cloud OSS client for the app and uploads image files to a configured bucket,
 * returning a presigned URL for the uploaded key. initOSS builds the client on the app's thread
 * pool, so mOss and mBucket stay null, and uploads return null, until that task has run. Both
 * upload entry points check their inputs, send a PutObjectRequest with CRC-64 checking, then sign
 * a URL for the key. The async variant returns the URL before the upload finishes and only logs a
 * failure.
 */
package com.oblafen.Parking.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.log.LogThread;

import java.io.File;

public class OssManager {

    public OSS mOss;//OSS管理器 oss object

    /**
     * Set only inside the pooled task, so each initOSS call made before that task runs schedules
     * another client build.
     */
    private boolean mIsInit;
    private String mBucket;//存储空间名称



    public static OssManager getInstance() {
        return Holder.INSTANCE;
    }

    private OssManager() {

    }

    /**初始化 */
    public void initOSS(final Context context, final String endpoint, final String bucket, final String ossId, final String Secret) {
        if (!mIsInit) {
            MyApp.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ossId, Secret);

                    ClientConfiguration conf = new ClientConfiguration();//网络配置接口
                    conf.setConnectionTimeout(5 * 1000); // 连接超时
                    conf.setSocketTimeout(5 * 1000); // socket超时
                    conf.setMaxConcurrentRequest(5); // 最大并发请求数
                    conf.setMaxErrorRetry(1); // 失败后最大重试次数


                    //OSS初始化。传入应用程序的上下文、访问域名（endpoint）、所访问的存储空间（bucket）等参数。访问OSS前，一定要初始化OSSClient
                    mOss = new OSSClient(context, endpoint, credentialProvider, conf);
                    mBucket = bucket;
                    mIsInit = true;
                    Log.i("OSS", "run: OssManager初始化成功");
                    LogThread.getInstance().write("OSS","OssManager初始化成功");
                }
            });
        }
    }


    /** 异步上传图片 */
    public String putImageBackAsync(String keyName, File file) {
        // An empty key, a missing file or a client not yet built returns null without queuing
        // anything; a null file makes exists() throw.
        if (mOss == null || TextUtils.isEmpty(keyName) || !file.exists())
            return null;

        asyncPutImage(keyName, file);
        // The URL is signed right after the upload is queued, so it can be returned, and used,
        // before the object exists in the bucket.
        return presignURLWithBucketAndKey(keyName);
    }


    /**
     * Upload errors are logged and null is returned instead of a signed URL.
     */
    public String putImageBackSync(String keyName, File file) {
        try {
            if (mOss == null)
                return null;
            // Blocks the calling thread until the put completes or throws; an empty key or missing
            // file throws a ClientException that ends here as null.
            syncPutImage(keyName, file);

        } catch (ClientException e) {
            e.printStackTrace();
            return null;
        } catch (ServiceException e) {
            e.printStackTrace();
            return null;
        }


        return presignURLWithBucketAndKey(keyName);
    }

    /**
     * 同步上传图片
     */
    private void syncPutImage(String keyName, File file) throws ClientException, ServiceException {
// 构造上传请求
        if (TextUtils.isEmpty(keyName)) {
            throw new ClientException("empty key name");
        }
        if (!file.exists()) {
            throw new ClientException("file does not exist");
        }


        PutObjectRequest put = new PutObjectRequest(mBucket, keyName, file.getAbsolutePath());
        // Asks the SDK to verify the upload with a CRC-64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        mOss.putObject(put);
    }


    /**
     * 异步上传图片
     */

    private void asyncPutImage(String keyName, File file) {
// 构造上传请求
        if (TextUtils.isEmpty(keyName)) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        PutObjectRequest put = new PutObjectRequest(mBucket, keyName, file.getAbsolutePath());

        put.setCRC64(OSSRequest.CRC64Config.YES);
        // The put runs on the SDK's own threads; the callback only logs, so the caller never
        // learns whether it succeeded.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override

            public void onSuccess(PutObjectRequest request, PutObjectResult result){


                //上传成功
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Request exception
                LogThread.getInstance().write("OSS","OSS  上传图片失败" );
                // Only the client-side exception is printed; a service exception reaches only the
                // generic log line above.
                if (clientExcepion != null) {
                    // Local exception, such as a network exception
                    clientExcepion.printStackTrace();
                }
            }

        });
    }






    /**
     * 阿里sdk方法   获取对应key值的图片,返回签名后的URL地址。
     *
     * @param objectKey 上传到阿里云中的文件名。
     */

    private String presignURLWithBucketAndKey(String objectKey) {
        String signedUrl = null;
        try {
            // Signs with the stored bucket and the fixed constant as the SDK's expiry argument;
            // any exception leaves the result null.
            signedUrl = mOss.presignConstrainedObjectURL(mBucket, objectKey, 1094004736L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signedUrl;
    }




    private static final class Holder {
        /**
         * Created when Holder is first loaded, on the first getInstance call; class initialization
         * makes this the only instance.
         */
        private static final OssManager INSTANCE = new OssManager();

    }
}
