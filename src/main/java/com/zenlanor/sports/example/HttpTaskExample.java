/*
 * Shows how a screen issues and handles NetworkTaskManager requests. onCreate starts a GET, a POST
 * and a DELETE, each with its own id string and with this activity as the delegate. The delegate
 * callbacks switch on the same ids to react to each result, and onDestroy cancels all three jobs
 * by those ids. The id literals must therefore stay identical across onCreate, the callbacks and
 * onDestroy.
 */
package com.zenlanor.sports.example;

import app.http.NetworkTaskManager;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.HashMap;

/**
 * Shows how NetworkTaskManager requests are issued. Each id string links a request to its callbacks and
 * to cancelJob.
 */
public class HttpTaskExample extends AppCompatActivity implements HttpTaskDelegate {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkTaskManager networkClient = NetworkTaskManager.getInstance();

        // 示例1：发起GET请求
        String getUrl = "https://api.example.com/user/profile";
        // A GET sends no headers and no body, so both are passed as null.
        networkClient.fetchWithDefaults("get_user_profile", getUrl, "GET", null, null, this);

        // 示例2：发起POST请求
        String postUrl = "https://api.example.com/user/update";
        HashMap<String, String> postHeaders = new HashMap<>();
        postHeaders.put("Authorization", "Bearer your_token_here");
        postHeaders.put("Content-Type", "application/json");
        String postBody = "{\"name\":\"John Doe\",\"email\":\"john@example.com\"}";
        networkClient.fetchWithDefaults("update_user", postUrl, "POST", postHeaders, postBody, this);

        // 示例3：发起DELETE请求
        String deleteUrl = "https://api.example.com/user/123";
        // This request carries a single header, so a one-entry map is built instead of filling a
        // HashMap by hand.
        HashMap<String, String> deleteHeaders = AppHelpers.singleEntryMap("Authorization", "Bearer your_token_here");
        networkClient.fetchWithDefaults("delete_user", deleteUrl, "DELETE", deleteHeaders, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消示例任务
        NetworkTaskManager.getInstance().cancelJob("get_user_profile");
        NetworkTaskManager.getInstance().cancelJob("update_user");
        NetworkTaskManager.getInstance().cancelJob("delete_user");
    }

    // HttpTaskDelegate接口实现
    @Override
    public void onBeginTask(String id) {
    }

    @Override
    public void onHttpTaskSuccess(String result, String id) {
        // 根据不同的请求ID处理不同的结果
        switch (id) {
            case "get_user_profile":
                // 处理用户资料请求的结果
                Toast.makeText(this, "User profile loaded successfully", Toast.LENGTH_SHORT).show();
                break;

            case "update_user":
                // 处理更新用户资料的结果
                Toast.makeText(this, "User updated successfully", Toast.LENGTH_SHORT).show();
                break;

            case "delete_user":
                // 处理删除用户的结果
                Toast.makeText(this, "User deleted successfully", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onHttpTaskSuccessBackground(String result, String id) {
        // 在后台线程中处理结果
        switch (id) {
            case "get_user_profile":
                try {
                    Thread.sleep(1000); // 模拟保存操作
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;

            case "update_user":
                try {
                    Thread.sleep(500); // 模拟保存操作
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;

            case "delete_user":
                try {
                    Thread.sleep(300); // 模拟清理操作
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String id, String error) {
        // 任务失败后的处理
        Log.e("HttpTaskExample", "HTTP task failed: " + id + ", message: " + error, e);

        // 显示错误信息
        Toast.makeText(this, "Network error: " + error, Toast.LENGTH_SHORT).show();

        // 返回true表示已处理错误
        return true;
    }
}
