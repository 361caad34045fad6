package app.evsato;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.a6_2;

import component.AppComponent;

import ed.c0_2;
import ed.d0_2;

import entity.EntryInfo;
import entity.EntryRecord;
import entity.Feed;

import feed.reader.app.service.feed.EvsaToWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import vd.h_2;

public final class EvsaToResponseHandler implements ed.e_2 {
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
    public final void a(IOException iOException) {
    }

    @Override
    public final void b(c0_2 response) {
        String str;
        d0_2 responseBody = response.g;
        AppComponent appComponent = this.feedSource;
        Feed feed = this.feedConfig;
        Bundle bundle = this.args;
        EvsaToWorker evsaToWorker = this.worker;
        try {
            ArrayList arrayList = new ArrayList();
            String link = response.a.a.i().toString();
            if (response.b()) {
                String cssQuery = bundle.getString("css_query", "");
                if (!TextUtils.isEmpty(cssQuery)) {
                    String body = ActivityUtils.readString(responseBody.a());
                    h_2 document = wd.f.a().b(body, "");
                    try {
                        document.g0(bundle.getString("remove_css_query", "")).h();
                    } catch (Exception ignored) {
                    }
                    xd.c_2 selection = document.g0(cssQuery);
                    if (!selection.isEmpty()) {
                        if (!selection.isEmpty()) {
                            Iterator<h_2> it = selection.iterator();
                            while (it.hasNext()) {
                                h_2 element = it.next();
                                a6_2.q(element, true);
                            }
                        }
                        String html = selection.e();
                        String image = a6_2.n(selection.i("img"), link);
                        EntryInfo entryRecord = this.entry;
                        if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(entryRecord.image)) {
                            String entryImage = entryRecord.image;
                            str = a6_2.o(entryImage) + html;
                            image = entryImage;
                        } else {
                            str = html;
                        }
                        EntryRecord entryRecord2 = new EntryRecord();
                        entryRecord2.feedId = feed.id;
                        entryRecord2.id = entryRecord.id;
                        entryRecord2.feedTitle = feed.title;
                        entryRecord2.feedCategory = feed.category;
                        entryRecord2.feedLanguage = feed.language;
                        entryRecord2.feedIcon = feed.icon;
                        entryRecord2.feedColor = feed.color;
                        entryRecord2.title = entryRecord.title;
                        entryRecord2.author = entryRecord.author;
                        entryRecord2.summary = entryRecord.summary;
                        entryRecord2.pubDate = entryRecord.pubDate;
                        entryRecord2.link = link;
                        entryRecord2.content = str;
                        entryRecord2.enclosureUrl = entryRecord.enclosureUrl;
                        entryRecord2.enclosureType = entryRecord.enclosureType;
                        entryRecord2.enclosureLength = entryRecord.enclosureLength;
                        entryRecord2.image = image;
                        if (Prefs.isSafeCountry(evsaToWorker.context)) {
                            arrayList.add(entryRecord2);
                        } else {
                            String text = TextUtils.isEmpty(entryRecord.title) ? "" : entryRecord.title;
                            if (!TextUtils.isEmpty(str)) {
                                text = text + str;
                            }
                            if (!ActivityUtils.containsAnyWord(text, RemoteConfigLoader.getUnsafeWordsJson())) {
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
                responseBody.a().close();
            } catch (Exception ignored) {
            }
            try {
                responseBody.close();
            } catch (Exception ignored) {
            }
        }
    }
}
