package app.evsato;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.a6_2;

import data.AppComponent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import model.EntryInfo;
import model.EntryRecord;
import model.Feed;

import feed.reader.app.service.feed.EvsaToWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.ads.AssetReader;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public final class EvsaToResponseHandler implements Callback {
    public final EvsaToWorker worker;
    public final AppComponent feedSource;
    public final EntryRecord entry;
    public final Feed feedConfig;
    public final Bundle args;

    public EvsaToResponseHandler(EvsaToWorker evsaToWorker, AppComponent appComponent, EntryRecord entryRecord, Feed feed, Bundle bundle) {
        this.worker = evsaToWorker;
        this.feedSource = appComponent;
        this.entry = entryRecord;
        this.feedConfig = feed;
        this.args = bundle;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String str;
        ResponseBody responseBody = response.body();
        AppComponent appComponent = this.feedSource;
        Feed feed = this.feedConfig;
        Bundle bundle = this.args;
        EvsaToWorker evsaToWorker = this.worker;
        try {
            ArrayList arrayList = new ArrayList();
            String link = response.request().url().toString();
            if (response.isSuccessful()) {
                String cssQuery = bundle.getString("css_query", "");
                if (!TextUtils.isEmpty(cssQuery)) {
                    String body = AssetReader.readText(responseBody.byteStream());
                    Element document = Parser.htmlParser().parseInput(body, "");
                    try {
                        document.select(bundle.getString("remove_css_query", "")).remove();
                    } catch (Exception ignored) {
                    }
                    Elements selection = document.select(cssQuery);
                    if (!selection.isEmpty()) {
                        if (!selection.isEmpty()) {
                            Iterator<Element> it = selection.iterator();
                            while (it.hasNext()) {
                                Element element = it.next();
                                a6_2.q(element, true);
                            }
                        }
                        String html = selection.html();
                        String image = a6_2.n(selection.select("img"), link);
                        EntryInfo entryRecord = this.entry;
                        if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(entryRecord.thumbUrl)) {
                            String entryImage = entryRecord.thumbUrl;
                            str = a6_2.o(entryImage) + html;
                            image = entryImage;
                        } else {
                            str = html;
                        }
                        EntryRecord entryRecord2 = new EntryRecord();
                        entryRecord2.feedId = feed.id;
                        entryRecord2.id = entryRecord.id;
                        entryRecord2.feedTitle = feed.title;
                        entryRecord2.isShowInHome = feed.isShowInHome;
                        entryRecord2.isHidden = feed.isHidden;
                        entryRecord2.isVisitWebsite = feed.isVisitWebsite;
                        entryRecord2.isOpenInBrowser = feed.isOpenInBrowser;
                        entryRecord2.title = entryRecord.title;
                        entryRecord2.author = entryRecord.author;
                        entryRecord2.excerpt = entryRecord.excerpt;
                        entryRecord2.dateMillis = entryRecord.dateMillis;
                        entryRecord2.url = link;
                        entryRecord2.content = str;
                        entryRecord2.date = entryRecord.date;
                        entryRecord2.postId = entryRecord.postId;
                        entryRecord2.isUnread = entryRecord.isUnread;
                        entryRecord2.thumbUrl = image;
                        if (Prefs.isSafeCountry(evsaToWorker.context)) {
                            arrayList.add(entryRecord2);
                        } else {
                            String text = TextUtils.isEmpty(entryRecord.title) ? "" : entryRecord.title;
                            if (!TextUtils.isEmpty(str)) {
                                text = text + str;
                            }
                            if (!AssetReader.containsAny(text, RemoteConfigLoader.getUnsafeWordsJson())) {
                                arrayList.add(entryRecord2);
                            }
                        }
                        evsaToWorker.saveEntries(appComponent, arrayList);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                responseBody.byteStream().close();
            } catch (Exception ignored) {
            }
            try {
                responseBody.close();
            } catch (Exception ignored) {
            }
        }
    }
}
