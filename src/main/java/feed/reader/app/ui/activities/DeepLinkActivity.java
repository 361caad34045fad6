package feed.reader.app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import base.BaseActivity;
import app.ui.listeners.DeepLinkSuccessListener;

import com.app.brazilnoticias.R;

import di.AppComponent;

import ed.c0_2;
import ed.r_2;
import ed.w_2;
import ed.y_2;

import entity.EntryRecord;
import entity.Feed;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import g8.i_2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rb.FeedParser;

import app.ads.ActivityUtils;
import app.ads.NetworkUtils;
import app.ads.RemoteConfigLoader;

import vd.f;
import vd.l_2;

public class DeepLinkActivity extends BaseActivity {

  public static boolean isDeepLinkOpen;

  public ProgressBar progressBar;

  public final void handleDeepLink() {
    try {
      Intent intent = getIntent();
      String uri_ = "";
      if (intent != null) {
        if (intent.getAction() != null &&
            intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {
          Uri uri = intent.getData();
          if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            uri_ = uri.toString();
          }
        }
      }

      if (!TextUtils.isEmpty(uri_)) {
        String youtubeScheme = getString(R.string.scheme_youtube) + "://";
        if (uri_.startsWith(youtubeScheme)) uri_ = uri_.substring(youtubeScheme.length());
        String appScheme = getString(R.string.scheme_my_app) + "://";
        if (uri_.startsWith(appScheme)) uri_ = uri_.substring(appScheme.length());

        DeepLinkTask deepLinkTask = new DeepLinkTask(DeepLinkActivity.this, uri_);
        deepLinkTask.execute();
      } else openHome(DeepLinkActivity.this);
    } catch (Exception e) {
      openHome(DeepLinkActivity.this);
    }
  }

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_loading_center);
    progressBar = findViewById(R.id.progress);
    // Obtain the dynamic link handler under its class lock
    w8.a_2 dynamicLinks;
    synchronized (w8.a_2.class) {
      dynamicLinks = w8.a_2.c(z7.e_2.c());
    }
    dynamicLinks.b(getIntent())
        .addOnSuccessListener(DeepLinkActivity.this, new DeepLinkSuccessListener(this))
        .addOnFailureListener(
            DeepLinkActivity.this,
            new g8.a_2(this));
  }

  @Override
  public final void onRestart() {
    super.onRestart();
    openHome(DeepLinkActivity.this);
  }

  @Override
  public final Class<?> getActivityClass() {
    return DeepLinkActivity.class;
  }

  public static final class DeepLinkTask {
    public final WeakReference<DeepLinkActivity> activityRef;
    public final String fetchBundle;

    public DeepLinkTask(DeepLinkActivity activity, String fetchBundle) {
      this.activityRef = new WeakReference<>(activity);
      this.fetchBundle = fetchBundle;
    }

    public final void execute() {
      try {
        DeepLinkActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;

        if (activity.progressBar != null) activity.progressBar.setVisibility(View.VISIBLE);
        Executors.newSingleThreadExecutor();
        Executor executor = Executors.newFixedThreadPool(3);
        new Handler(Looper.getMainLooper());

        executor.execute(
            new i_2(
                DeepLinkTask.this,
                2,
                activity));
      } catch (Exception e) {
      }
    }

    public final Bundle resolveBundle() {
      final String uri = fetchBundle;

      try {
        DeepLinkActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return null;

        // Get application context
        Context ctx = activity.getApplicationContext();

        // Parse uri
        if (ActivityUtils.isInvalidUrl(uri)) return null;
        URL uri_ = new URL(uri);

        // Get host
        String host = uri_.getHost();

        // First, get AppComponent instance
        AppComponent component = ((MyApplication) ctx).getAppComponent();

        // Get connection
        w_2 client = NetworkUtils.createClient(10L, 10L);

        // Get other blogger info
        Bundle bundle = extractPostInfo();
        String blogId = "";
        String postId = null;
        if (!bundle.isEmpty()) {
          blogId = bundle.getString("google_blog_id");
          postId = bundle.getString("post_id");
        }

        if (!TextUtils.isEmpty(blogId)) {
          // Blogger post
          Bundle bundle_ = null;

          String path = uri_.getPath();
          String apiKey = RemoteConfigLoader.getBloggerApiKey();
          String apiVersion = config.RemoteConfig.getInstance().getString("blogger_json_api_version");

          String bloggerApiUrl;
          bloggerApiUrl =
              new Uri.Builder()
                  .scheme("https")
                  .authority("www.googleapis.com")
                  .appendPath("blogger")
                  .appendPath(
                      TextUtils.isEmpty(apiVersion.trim())
                          ? "v3"
                          : apiVersion)
                  .appendPath("blogs")
                  .appendPath(blogId)
                  .appendPath("posts")
                  .appendPath("bypath")
                  .appendQueryParameter("path", path)
                  .appendQueryParameter("fetchBodies", "true")
                  .appendQueryParameter("key", apiKey)
                  .build()
                  .toString();

          c0_2 response = fetchDocument(client, bloggerApiUrl);
          bundle_ = loadBundleFromDb(ctx, response, component, true);
          return bundle_;
        } else if (!TextUtils.isEmpty(postId)) {
          // Wordpress post
          Bundle bundle_ = null;

          String apiUrl =
              String.format(
                  "%s://%s/wp-json/wp/v2/posts?_embed&include=%s",
                  uri_.getProtocol(), host, postId);
          c0_2 response = fetchDocument(client, apiUrl);
          bundle_ = loadBundleFromDb(ctx, response, component, false);
          return bundle_;
        }
      } catch (Exception e) {
      }

      return null;
    }

    public static Bundle loadBundleFromDb(
        Context ctx, c0_2 response, AppComponent appComp, boolean isBlogger) {
      Bundle bundle = null;
      Feed feed = null;

      try {
        if (response.b()) {
          try {
            feed = ((AppDatabase) appComp.database).feedDao().getFirst();
            List<EntryRecord> records;
            if (isBlogger)
              records =
                  FeedParser.parseBloggerItem(
                      ctx, feed, response.g.a());
            else {
              records =
                  FeedParser.parseWordpressPostsReversed(
                      ctx, feed, response.g.a());
            }

            // Save...
            if (!records.isEmpty()) {
              EntryRecord first = records.get(0);
              String artcileLink = first.link;

              // Get the newly parsed entry if not saved in db...
              EntryRecord entry =
                  ((AppDatabase) appComp.database).entryDao().getByLink(artcileLink);
              if (entry == null) {
                entry =
                    records.get(0);
                int id =
                    (int)
                        ((AppDatabase) appComp.database).entryDao().insert(entry);
                entry =
                    ((AppDatabase) appComp.database).entryDao().getById(id);
              }

              if (entry != null) {
                bundle = new Bundle();
                bundle.putInt("cat_id", feed.id);
                bundle.putInt("entry_id", entry.id);
                bundle.putString("post_id", entry.postId);
                bundle.putString("title", entry.title);
                bundle.putString("thumb_url", entry.thumbUrl);
                bundle.putString("b_url", entry.link);
              }
            }
          } catch (Exception e) {
          } finally {
            try {
              response.g.a().close();
            } catch (Exception ignored) {
            }
          }
        }
      } catch (Exception e) {
      } finally {
        try {
          response.g.close();
        } catch (Exception ignored) {
        }
      }

      return bundle;
    }

    // Executes a blocking request for the given url
    public static c0_2 fetchDocument(w_2 client, String url) throws IOException {
      y_2.a_2 bldr =
          new y_2.a_2();
      bldr.a = r_2.f(url);
      y_2 request = bldr.a();

      return new id.e_2(client, request, false).g();
    }

    public final Bundle extractPostInfo() {
      Bundle info = new Bundle();

      try {
        f html = sd.d_2.a(fetchBundle).a();

        String query =
            config.RemoteConfig.getInstance().getString("stream_data_css_query");
        query =
            TextUtils.isEmpty(query.trim())
                ? "script[id=__STR34M_X_D4T4__],script[src*=x_stream_data]"
                : query;

        boolean isXStreamModule = !html.g0(query).isEmpty();
        info.putBoolean("is_module", isXStreamModule);

        // Get the shortlink from header...
        String blogId = null;
        String postId = null;
        String shortLink = null;
        l_2 shortLinkMeta = html.h0("link[rel=shortlink]");
        if (shortLinkMeta != null && shortLinkMeta.r("href")) {
          shortLink = shortLinkMeta.e("href");

          if (!TextUtils.isEmpty(shortLink)) {
            // e.g. .../?p=123456
            if (shortLink.contains("/?p=")) {
              String segs[] = TextUtils.split(shortLink, "=");
              if (!TextUtils.isEmpty(segs[1])) {
                postId = segs[1];
                info.putString("post_id", postId);
              }
            }
          }
        }

        if (TextUtils.isEmpty(postId)) {
          // Try body classes...
          String corpusClass = html.m0().e("class").trim();
          String[] segs = vd.h_2.i.split(corpusClass);
          Set<String> keepers = new LinkedHashSet<>(Arrays.asList(segs));
          keepers.remove(""); // remove possible empty string

          if (!keepers.isEmpty()) {
            for (String seg : keepers) {
              if (seg.startsWith("postid-")) {
                seg = seg.replace("postid-", "");
                if (!TextUtils.isEmpty(seg)) {
                  postId = seg;
                  info.putString("post_id", postId);
                  break;
                }
              }
            }
          }
        }

        if (TextUtils.isEmpty(postId)) {
          // Try blogger link.service.post
          l_2 postMeta = html.h0("link[rel=service.post]");
          if (postMeta != null && postMeta.r("href")) {
            String href = postMeta.e("href");
            if (!TextUtils.isEmpty(href) && href.contains("feeds/") && href.contains("/posts")) {
              int start = href.indexOf("feeds/") + "feeds/".length();
              blogId = href.substring(start, href.indexOf("/posts", start));
              if (!TextUtils.isEmpty(blogId)) {
                info.putString("google_blog_id", blogId);
              }
            }
          }
        }
      } catch (Exception e) {
      }

      return info;
    }
  }
}
