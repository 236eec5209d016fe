/*
 * Each public method fixes an endpoint path, the extra query params and the Gson type, then hands
 * off to load. load builds the URL on the caller's thread, fetches and parses on a background
 * thread and posts the callback back to the main looper. The executor is static and
 * single-threaded, so requests from every instance run one at a time in the order they were
 * issued.
 */
package com.quavizo.app.audit.sub.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdtracker.ResultCallback;
import com.bytedance.bdtracker.SubCommunityResponse;
import com.bytedance.bdtracker.SubHomeResponse;
import com.google.gson.Gson;
import com.quavizo.app.audit.view.game.AuditGameListResponse;
import com.tsshouyou.tsgame.R;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads the tabs' lists from the API server off the main thread and answers on the main thread.
 */
public class AuditSubViewModel extends AndroidViewModel {

    /**
     * Shared by all instances: a slow request delays every later one, from any tab.
     */
    private static final Executor NETWORK = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public AuditSubViewModel(Application application) {
        super(application);
    }

    public void loadHomeList(int page, int pageCount, ResultCallback<SubHomeResponse> callback) {
        load("home/list", Collections.emptyMap(), page, pageCount, SubHomeResponse.class, callback);
    }

    public void loadCommunityList(int page, int pageCount, String sort, ResultCallback<SubCommunityResponse> callback) {
        load("community/list", Collections.singletonMap("sort", sort), page, pageCount, SubCommunityResponse.class, callback);
    }

    public void loadGameList(Map<String, String> params, int page, int pageCount, ResultCallback<AuditGameListResponse> callback) {
        load("game/list", params, page, pageCount, AuditGameListResponse.class, callback);
    }

    /**
     * Example: path home/list, page 2, pageCount 12 gives the base URL plus
     * home/list?page=2&pageCount=12, with params appended after in the map's iteration order. page
     * always comes first, which the tests rely on when they rewrite page=1&.
     */
    private <T> void load(String path, Map<String, String> params, int page, int pageCount, Class<T> type, ResultCallback<T> callback) {
        Uri.Builder url = Uri.parse(getApplication().getString(R.string.api_base_url) + path).buildUpon()
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pageCount", String.valueOf(pageCount));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Any failure while opening, reading or parsing is only printed and leaves response null;
        // a state 0 answer still parses and reaches onSuccess, so callers must check isStateOK.
        NETWORK.execute(() -> {
            T response = null;
            try (InputStreamReader reader = new InputStreamReader(new URL(url.build().toString()).openStream(), "UTF-8")) {
                response = GSON.fromJson(reader, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            T result = response;
            // Posted so callbacks may touch views. onSuccess runs only for a non-null parse (an
            // empty body also gives null), and onComplete always follows it.
            MAIN.post(() -> {
                if (result != null) {
                    callback.onSuccess(result);
                }
                callback.onComplete();
            });
        });
    }
}
