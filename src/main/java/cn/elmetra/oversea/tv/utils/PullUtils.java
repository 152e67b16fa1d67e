/*
 * Downloads the blacklist file and turns each app element into an Apps entry. The request is
 * enqueued, so getXml returns at once and the list arrives later on an OkHttp worker thread; that
 * is why it goes to the caller's Handler instead of being returned. The one shared instance keeps
 * no state between calls.
 */
package cn.elmetra.oversea.tv.utils;

import android.os.Handler;
import android.util.Xml;

import com.lzy.okgo.OkGo;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.elmetra.oversea.tv.entity.Apps;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Fetches the blacklist XML, {@code <apps><app packageName="..."/>...</apps>}, and parses it with
 * XmlPullParser.
 */
public class PullUtils {
    private static PullUtils instance;

    public static synchronized PullUtils getInstance() {
        if (instance == null) {
            instance = new PullUtils();
        }
        return instance;
    }

    /**
     * Sends the parsed list to the handler (what 1001, obj the List of Apps) from OkHttp's thread;
     * a failed fetch or parse is only logged.
     */
    public void getXml(String url, final Handler handler) {
        try {
            // OkGo only builds the request and supplies its OkHttpClient. An
            // IllegalArgumentException thrown while building or enqueueing is only logged, and
            // then nothing reaches the handler.
            OkGo.getInstance().getOkHttpClient().newCall(OkGo.get(url).generateRequest()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MLog.e("black list fetch failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // try-with-resources closes the response, and with it the body stream, on
                    // every path, including the early return for a non-2xx status.
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            MLog.e("black list fetch failed: HTTP " + r.code());
                            return;
                        }
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(r.body().byteStream(), "UTF-8");
                        List<Apps> list = new ArrayList<>();
                        // Only start tags named app count, at any depth, so an empty apps element
                        // still sends an empty list.
                        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                            if (type == XmlPullParser.START_TAG && "app".equals(parser.getName())) {
                                Apps app = new Apps();
                                // A missing attribute leaves a null package name, which isBlack
                                // never matches.
                                app.setPackageName(parser.getAttributeValue(null, "packageName"));
                                list.add(app);
                            }
                        }
                        handler.sendMessage(handler.obtainMessage(1001, list));
                    } catch (Exception e) {
                        MLog.e("black list parse failed: " + e);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            MLog.e("black list address invalid: " + url);
        }
    }
}
