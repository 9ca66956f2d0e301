/*
 * Uploads local image files to the attachment endpoint on background threads and reports the
 * result through a callback on the activity's UI thread. uploadImageAsyn reads every path into one
 * FormFile array and sends a single request. uploadImageAsynFor starts one thread and one request
 * per path, and uses a shared counter so that success is reported only once all requests have
 * finished. Both methods hand their work to postFile, which builds the query string from the
 * params map and turns any exception into a failed result.
 */
package com.fenrivan.followup.util;

import android.app.Activity;

import com.fenrivan.followup.entity.FormFile;
import com.fenrivan.followup.entity.PostFile4Json;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFileUtils {
    /**
     * Both methods call these on the UI thread, so implementations may touch views directly.
     */
    public interface UploadCallBack{
        void onUploadSuccess(PostFile4Json result, List<String> paths);

        void onUploadFailed(PostFile4Json result);
    }


    // 多文件一起上传
    public static void uploadImageAsyn(final Activity activity,String businessId, String businessType, String uploadAvatar, final List<String> paths, final UploadCallBack callBack){
        // The same map travels to postFile, which reads these three keys to build the URL query.
        final Map<String,String> params = new HashMap<String,String>();
        params.put("businessId",businessId);
        params.put("businessType",businessType);
        params.put("uploadAvatar",uploadAvatar);
        new Thread() {
            PostFile4Json postResult;

            public void run() {
                // Each file is read fully into memory before the request is sent, so many or large
                // images all sit in memory at once.
                FormFile[] formfiles = new FormFile[paths.size()];
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    formfiles[i] = new FormFile(file.getName(), FileDataUtil.getBytesFromFile(file), "upload", null);
                }
                postResult = postFile(params, formfiles);
                // Callbacks are posted back to the activity's UI thread because this run method
                // executes on a worker thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (postResult.success) {
                            if (callBack != null) {
                                callBack.onUploadSuccess(postResult,paths);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onUploadFailed(postResult);
                            }
                        }
                    }
                });
            };
        }.start();
    }

    // 每个文件单独开线程上传，所有文件上传成功后回调成功
    public static void uploadImageAsynFor(final Activity activity,String businessId, String businessType, final List<String> paths, final UploadCallBack callBack){
        final Map<String,String> params = new HashMap<String,String>();
        params.put("businessId",businessId);
        params.put("businessType",businessType);
        // [0] 未完成数量, [1] 是否已回调失败; 仅在UI线程访问
        final int[] state = new int[]{paths.size(), 0};
        for (int j = 0; j < paths.size(); j++) {
            final int finalJ = j;
            new Thread() {
                PostFile4Json postResult;

                public void run() {
                    FormFile[] formfiles = new FormFile[1];


                        File file = new File(paths.get(finalJ));
                        formfiles[0] = new FormFile(file.getName(), FileDataUtil.getBytesFromFile(file), "upload", null);


                    postResult = postFile(params, formfiles);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Every finished request counts down, even a failed one. Success is
                            // reported only when the count reaches zero and no failure has been
                            // reported, and it carries just the last request's result. With three
                            // files where the second fails, onUploadFailed fires once and
                            // onUploadSuccess never fires.
                            state[0]--;
                            if (postResult.success) {
                                if (state[0] == 0 && state[1] == 0) {
                                    if (callBack != null) {
                                        callBack.onUploadSuccess(postResult,paths);
                                    }
                                }
                            } else if (state[1] == 0) {
                                // Setting this flag first keeps later failures from reporting
                                // again.
                                state[1] = 1;
                                if (callBack != null) {
                                    callBack.onUploadFailed(postResult);
                                }
                            }
                        }
                    });
                };
            }.start();
        }
    }

    public static PostFile4Json postFile(Map<String, String> params, FormFile[] files) {
        PostFile4Json postFile4Json;
        // The three values are substituted in the order businessType, businessId, uploadAvatar,
        // whatever order they were put into the map.
        String url = String.format("https://followup-api.example/" +
                "zzzxyyMhealthApi/rest/attachment/upload?businessType=%s&&businessId=%s&&uploadAvatar=%s", params.get("businessType"),params.get("businessId"),params.get("uploadAvatar"));
        try {
            String json = RequestUtil.postFile(url, params, files);

            Gson gson = new Gson();
            postFile4Json = gson.fromJson(json, new TypeToken<PostFile4Json>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            postFile4Json = new PostFile4Json();
            postFile4Json.msg = "文件上传失败!";
            postFile4Json.success = false;
        }

        return postFile4Json;
    }
}
