/*
 * Resolves an incoming deep link to a single article and opens it, or opens the home screen when
 * it can't. onCreate shows a spinner and first asks Firebase Dynamic Links to resolve the intent.
 * On failure, handleDeepLink takes the VIEW intent's URL, strips the two custom scheme prefixes
 * and hands it to DeepLinkTask. The task reads the page HTML on a background thread to find a
 * Blogger blog id or a WordPress post id, then queries the matching JSON API. It parses the reply
 * with FeedParser into the deep-link feed, stores the first entry if it is new and returns its ids
 * in a Bundle, which openEntry uses on the UI thread.
 */
package feed.reader.app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.DeepLinkSuccessListener;

import com.app.brazilnoticias.R;

import data.AppComponent;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import model.EntryRecord;
import model.Feed;

import feed.reader.app.MyApplication;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rb.FeedParser;

import app.ads.ActivityUtils;
import app.ads.NetworkUtils;
import app.ads.RemoteConfigLoader;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DeepLinkActivity extends BaseActivity {

  public static boolean isDeepLinkOpen;

  /**
   * Shown while the task runs and hidden in openEntry; public so the static task code can reach
   * it.
   */
  public ProgressBar progressBar;

  /**
   * Only ACTION_VIEW intents with non-empty data give a link; anything else, or any exception,
   * opens home.
   */
  public final void handleDeepLink() {
    try {
      Intent intent = getIntent();
      String link = "";
      if (intent != null) {
        if (intent.getAction() != null &&
            intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {
          Uri uri = intent.getData();
          if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            link = uri.toString();
          }
        }
      }

      if (!TextUtils.isEmpty(link)) {
        String youtubeScheme = getString(R.string.scheme_youtube) + "://";
        if (link.startsWith(youtubeScheme)) link = link.substring(youtubeScheme.length());
        String appScheme = getString(R.string.scheme_my_app) + "://";
        if (link.startsWith(appScheme)) link = link.substring(appScheme.length());

        DeepLinkTask deepLinkTask = new DeepLinkTask(DeepLinkActivity.this, link);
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
    FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
    // Success is handled by DeepLinkSuccessListener; only a failure falls back to reading the raw
    // intent. Both listeners are bound to this activity, so they are dropped once it stops.
    dynamicLinks.getDynamicLink(getIntent())
        .addOnSuccessListener(DeepLinkActivity.this, new DeepLinkSuccessListener(this))
        .addOnFailureListener(
            DeepLinkActivity.this,
            e -> handleDeepLink());
  }

  @Override
  public final void onRestart() {
    super.onRestart();
    // Returning to this screen after it was stopped leaves for home instead of resolving the link
    // again.
    openHome(DeepLinkActivity.this);
  }

  @Override
  public final Class<?> getActivityClass() {
    return DeepLinkActivity.class;
  }

  /**
   * Holds the activity through a WeakReference; execute and resolveBundle each recheck that it
   * exists and is not finishing before using it.
   */
  public static final class DeepLinkTask {
    public final WeakReference<DeepLinkActivity> activityRef;
    public final String pageUrl;

    public DeepLinkTask(DeepLinkActivity activity, String pageUrl) {
      this.activityRef = new WeakReference<>(activity);
      this.pageUrl = pageUrl;
    }

    public final void execute() {
      try {
        DeepLinkActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;

        if (activity.progressBar != null) activity.progressBar.setVisibility(View.VISIBLE);
        ExecutorService executor = Executors.newFixedThreadPool(3);

        executor.execute(
            () -> {
              // resolveBundle does blocking network and database work, so it runs off the main
              // thread; its result goes back to the UI thread for openEntry.
              Bundle bundle = resolveBundle();
              activity.runOnUiThread(() -> openEntry(activity, bundle));
            });
        // shutdown lets the submitted task finish and then releases the pool's threads.
        executor.shutdown();
      } catch (Exception e) {
      }
    }

    // Opens the resolved article as a single entry; without one, goes home.
    public static void openEntry(DeepLinkActivity activity, Bundle bundle) {
      // Rechecked because the activity may have closed while the lookup ran.
      if (activity.isDestroyed() || activity.isFinishing()) return;
      if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
      // A null bundle, which resolveBundle returns on any failure, and an empty one both lead
      // home.
      if (bundle == null || bundle.isEmpty()) {
        activity.openHome(activity);
        return;
      }
      Intent intent = new Intent(activity, EntryDetailActivity.class);
      intent.putExtra("is_single_layout", true);
      // i_bundle carries the feed and entry ids, title, thumbnail and url built in
      // loadBundleFromDb.
      intent.putExtra("i_bundle", bundle);
      activity.startActivity(intent);
      // Finishing removes this spinner screen from the back stack.
      activity.finish();
    }

    /**
     * Returns null for an invalid URL, when neither id is found, or on any exception. The blog id
     * is checked first, but extractPostInfo looks for one only when no post id was found, so at
     * most one of the two is set.
     */
    public final Bundle resolveBundle() {
      try {
        DeepLinkActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return null;

        // Get application context
        Context ctx = activity.getApplicationContext();

        // Parse uri
        if (ActivityUtils.isInvalidUrl(pageUrl)) return null;
        URL url = new URL(pageUrl);

        // Get host
        String host = url.getHost();

        // First, get AppComponent instance
        AppComponent component = ((MyApplication) ctx).getAppComponent();

        // Get connection
        OkHttpClient client = NetworkUtils.createClient(10L, 10L);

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
          String path = url.getPath();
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

          Response response = fetchDocument(client, bloggerApiUrl);
          // true selects the Blogger parser.
          return loadBundleFromDb(ctx, response, component, true);
        } else if (!TextUtils.isEmpty(postId)) {
          // Wordpress post
          String apiUrl =
              String.format(
                  "%s://%s/wp-json/wp/v2/posts?_embed&include=%s",
                  url.getProtocol(), host, postId);
          Response response = fetchDocument(client, apiUrl);
          return loadBundleFromDb(ctx, response, component, false);
        }
      } catch (Exception e) {
      }

      return null;
    }

    /**
     * Parses the API body into entries of the shared deep-link feed and builds the bundle from the
     * first one. When a stored entry already has that url it is reused instead of inserted again.
     * Returns null on an unsuccessful response, no parsed records or an exception before the
     * bundle is made.
     */
    public static Bundle loadBundleFromDb(
        Context ctx, Response response, AppComponent appComp, boolean isBlogger) {
      Bundle bundle = null;
      Feed feed = null;

      try {
        if (response.isSuccessful()) {
          try {
            feed = appComp.database.feedDao().getDeepLinkFeed();
            List<EntryRecord> records;
            if (isBlogger)
              records =
                  FeedParser.parseBloggerItem(
                      ctx, feed, response.body().byteStream());
            else {
              records =
                  FeedParser.parseWordpressPostsReversed(
                      ctx, feed, response.body().byteStream());
            }

            // Save...
            if (!records.isEmpty()) {
              EntryRecord first = records.get(0);
              String articleLink = first.url;

              // Get the newly parsed entry if not saved in db...
              EntryRecord entry =
                  appComp.database.entryDao().getEntryByUrl(articleLink);
              if (entry == null) {
                entry =
                    records.get(0);
                // The row id from insertEntry is read back so the bundle gets the stored entry
                // with its generated id.
                int id =
                    (int)
                        appComp.database.entryDao().insertEntry(entry);
                entry =
                    appComp.database.entryDao().getEntryById(id);
              }

              if (entry != null) {
                bundle = new Bundle();
                bundle.putInt("feed_id", feed.id);
                bundle.putInt("entry_id", entry.id);
                bundle.putString("post_id", entry.postId);
                bundle.putString("title", entry.title);
                bundle.putString("thumb_url", entry.thumbUrl);
                bundle.putString("b_url", entry.url);
              }
            }
          } catch (Exception e) {
          } finally {
            // The stream and then the body are closed in finally blocks, so the connection is
            // released even when parsing fails; close errors are ignored.
            try {
              response.body().byteStream().close();
            } catch (Exception ignored) {
            }
          }
        }
      } catch (Exception e) {
      } finally {
        try {
          response.body().close();
        } catch (Exception ignored) {
        }
      }

      return bundle;
    }

    // Executes a blocking request for the given url
    public static Response fetchDocument(OkHttpClient client, String url) throws IOException {
      Request.Builder bldr =
          new Request.Builder();
      // HttpUrl.get throws IllegalArgumentException for a malformed url, which resolveBundle's
      // catch turns into null.
      bldr.url(HttpUrl.get(url));
      Request request = bldr.build();

      return client.newCall(request).execute();
    }

    /**
     * Downloads the page with Jsoup and looks for ids in order: the shortlink ?p= value, then a
     * postid- body class, then the Blogger service.post link for a blog id. A failure returns
     * whatever was gathered so far, possibly an empty bundle.
     */
    public final Bundle extractPostInfo() {
      Bundle info = new Bundle();

      try {
        Document html = Jsoup.connect(pageUrl).get();

        String query =
            config.RemoteConfig.getInstance().getString("stream_data_css_query");
        // A blank remote query falls back to the built-in selector.
        query =
            TextUtils.isEmpty(query.trim())
                ? "script[id=__STR34M_X_D4T4__],script[src*=x_stream_data]"
                : query;

        // is_module is true when any element matches the query; resolveBundle does not read it.
        boolean isXStreamModule = !html.select(query).isEmpty();
        info.putBoolean("is_module", isXStreamModule);

        // Get the shortlink from header...
        String blogId = null;
        String postId = null;
        String shortLink = null;
        Element shortLinkMeta = html.selectFirst("link[rel=shortlink]");
        if (shortLinkMeta != null && shortLinkMeta.hasAttr("href")) {
          shortLink = shortLinkMeta.attr("href");

          if (!TextUtils.isEmpty(shortLink)) {
            // e.g. .../?p=123456
            if (shortLink.contains("/?p=")) {
              // Splitting on = makes segs[1] the text after the first equals sign, 123456 in the
              // example.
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
          String bodyClass = html.body().attr("class").trim();
          // Classes are split on whitespace into an ordered set, and the first postid- class wins:
          // single postid-42 yields 42.
          String[] segs = bodyClass.split("\\s+");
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
          Element postMeta = html.selectFirst("link[rel=service.post]");
          if (postMeta != null && postMeta.hasAttr("href")) {
            String href = postMeta.attr("href");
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
