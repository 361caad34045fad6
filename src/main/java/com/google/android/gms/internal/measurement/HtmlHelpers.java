package com.google.android.gms.internal.measurement;

import android.net.Uri;
import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The HTML helpers the feed parsers and workers share.
 */
public final class HtmlHelpers {
    private static final String STREAM_DATA_QUERY =
            "script[id=__STR34M_X_D4T4__],script[src*=x_stream_data]";
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/shorts/|/v/|/live/)([A-Za-z0-9_-]{11})");

    /** Cleans parsed content in place: lazy images get their real src; with fit, fixed sizes go. */
    public static void cleanContent(Element content, boolean fit) {
        for (Element img : content.select("img")) {
            String lazy = img.hasAttr("data-lazy-src") ? img.attr("data-lazy-src") : img.attr("data-src");
            if (!TextUtils.isEmpty(lazy) && (!img.hasAttr("src") || img.attr("src").startsWith("data:"))) {
                img.attr("src", lazy);
            }
            if (isPixel(img)) {
                img.remove();
            }
        }
        if (fit) {
            content.select("img, iframe, video").removeAttr("width").removeAttr("height").removeAttr("style");
        }
    }

    /** The first usable image of the content, resolved against the entry's link; "" when none. */
    public static String firstImage(Elements images, String link) {
        for (Element img : images) {
            String src = img.attr("src");
            if (TextUtils.isEmpty(src)) {
                src = img.attr("data-src");
            }
            if (TextUtils.isEmpty(src) || src.startsWith("data:") || isPixel(img)) {
                continue;
            }
            return absolute(src, link);
        }
        return "";
    }

    /** The img tag put in front of content that shows no image of its own. */
    public static String imageTag(String imageUrl) {
        return "<p><img src=\"" + imageUrl + "\"></p>";
    }

    /** Players for an item's enclosures and media tags of one kind ("audio" or "video"). */
    public static String mediaPlayers(String kind, Element post) {
        StringBuilder html = new StringBuilder();
        for (Element media : post.select("enclosure, media|content")) {
            String url = media.hasAttr("url") ? media.attr("url") : media.attr("href");
            String type = media.attr("type").toLowerCase(Locale.US);
            if (!TextUtils.isEmpty(url) && (type.startsWith(kind + "/") || kind.equals(media.attr("medium")))) {
                html.append("<").append(kind).append(" controls src=\"").append(url).append("\"></")
                        .append(kind).append(">");
            }
        }
        return html.toString();
    }

    /** An image named by the item's media tags or an image enclosure; "" when none. */
    public static String mediaImage(String link, Element post) {
        for (Element media : post.select("media|content, media|thumbnail, enclosure, itunes|image")) {
            String url = media.hasAttr("url") ? media.attr("url") : media.attr("href");
            String type = media.attr("type").toLowerCase(Locale.US);
            boolean image = media.tagName().endsWith("thumbnail") || media.tagName().endsWith("image")
                    || type.startsWith("image/") || "image".equals(media.attr("medium"));
            if (image && !TextUtils.isEmpty(url)) {
                return absolute(url, link);
            }
        }
        return "";
    }

    /** The StreamData JSON a post carries in its content (Remote Config's stream_data_css_query). */
    public static String streamDataJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String query = FirebaseRemoteConfig.getInstance().getString("stream_data_css_query");
        query = TextUtils.isEmpty(query.trim()) ? STREAM_DATA_QUERY : query;
        Element script = Jsoup.parseBodyFragment(content).selectFirst(query);
        return script == null ? "" : script.data().trim();
    }

    /** The 11-character YouTube video id of a watch, short, embed or youtu.be link; "" when none. */
    public static String youtubeId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static boolean isPixel(Element img) {
        return "1".equals(img.attr("width")) || "1".equals(img.attr("height"));
    }

    private static String absolute(String src, String link) {
        if (src.startsWith("//")) {
            return "http:" + src;
        }
        if (Uri.parse(src).getScheme() == null && !TextUtils.isEmpty(link)) {
            try {
                return new URL(new URL(link), src).toString();
            } catch (Exception ignored) {
            }
        }
        return src;
    }
}
