/*
 * Turns WordPress REST post lists and Blogger post JSON into feed entry objects for one Feed. Each
 * parser reads raw JSON from an InputStream or a jsoup Document and deserializes it with Gson. It
 * then hands the posts to a converter that picks a date, author, cleaned HTML content, a thumbnail
 * URL and a plain-text excerpt from makeSummary. The converter copies the feed's flags onto each
 * entry and drops the entry if Prefs.isSafeCountry is false and the title plus content match the
 * remote unsafe-word list. The WordPress converters come in forward and reversed order, and the
 * reversed ones and parseBloggerItem build EntryRecord objects instead of EntrySearchEntry
 * objects.
 */
package rb;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.HtmlHelpers;
import com.google.gson.Gson;

import feed.reader.app.api.blogger.model.Author;
import feed.reader.app.api.blogger.model.BloggerPost;
import feed.reader.app.api.blogger.model.Item;
import feed.reader.app.api.wordpress.model.Content;
import feed.reader.app.api.wordpress.model.Embedded;
import feed.reader.app.api.wordpress.model.Excerpt;
import feed.reader.app.api.wordpress.model.Full;
import feed.reader.app.api.wordpress.model.Large;
import feed.reader.app.api.wordpress.model.MediaDetails;
import feed.reader.app.api.wordpress.model.Medium;
import feed.reader.app.api.wordpress.model.MediumLarge;
import feed.reader.app.api.wordpress.model.MediumThumb;
import feed.reader.app.api.wordpress.model.Post;
import feed.reader.app.api.wordpress.model.PostThumbnail;
import feed.reader.app.api.wordpress.model.Sizes;
import feed.reader.app.api.wordpress.model.Title;
import feed.reader.app.api.wordpress.model.WpFeaturedMedia;

import app.ads.AssetReader;
import app.ads.TextUtilsKt;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.EntryRecord;
import model.EntrySearchEntry;
import model.Feed;
import com.google.gson.reflect.TypeToken;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Stateless holder of static parsing methods; every method builds its own Gson and jsoup parser,
 * so calls share no state and can run in any order.
 */
public final class FeedParser {

    /**
     * Reads the whole stream as text, maps it onto a BloggerPost and converts its items list. The
     * result is a raw list of EntrySearchEntry objects, one per Blogger item that survives
     * toBloggerItems.
     */
    public static ArrayList parseBloggerFeed(Context context, Feed feedInfo, InputStream is) throws IOException {
        String jsonStr = AssetReader.readText(is);
        Gson gson = new Gson();
        // IOException from reading propagates to the caller; a JSON syntax error from Gson is not
        // caught here and also propagates, unlike per-item errors inside toBloggerItems.
        BloggerPost bloggerPost = gson.fromJson(jsonStr, BloggerPost.class);
        List<Item> items = bloggerPost.items;
        return toBloggerItems(context, feedInfo, items);
    }

    /**
     * Expects the stream to hold a top-level JSON array of WordPress posts and returns
     * EntrySearchEntry objects in the same order as the array.
     */
    public static ArrayList parseWordpressPosts(Context context, Feed feedInfo, InputStream is) throws IOException {
        String jsonString = AssetReader.readText(is);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<Post> generic type at runtime so Gson
        // builds Post objects rather than generic maps.
        final TypeToken<List<Post>> type = new TypeToken<List<Post>>() {};
        List<Post> posts = gson.fromJson(jsonString, type);
        return toWordpressItems(context, feedInfo, posts);
    }

    /**
     * Converts each WordPress Post into an EntrySearchEntry, keeping input order. Each post goes
     * through its own try block, so a post that throws anywhere is skipped and the loop moves on.
     * The returned list holds only posts with a title or content that also pass the unsafe-word
     * filter.
     */
    public static ArrayList toWordpressItems(Context context, Feed feedInfo, List<Post> posts) {
        ArrayList list = new ArrayList<>();
        // A null posts list (for example Gson's result for a JSON null) would throw here, outside
        // the per-post try block.
        for (Post post : posts) {
            try {
                // String.valueOf turns the id into text; a null boxed id becomes the four-letter
                // string null instead of throwing.
                String postId = String.valueOf(post.id);
                Title title = post.title;
                String titleStr = "";
                if (title != null && !TextUtils.isEmpty(title.rendered)) {
                    titleStr = post.title.rendered;
                }
                // Date source order is date, then modified, then timeString; the first non-empty
                // one is both stored as text and parsed into millis.
                String dateStr = post.date;
                if (TextUtils.isEmpty(post.date)) {
                    dateStr = post.modified;
                }
                if (TextUtils.isEmpty(dateStr)) {
                    dateStr = post.timeString;
                }
                // A parse result of 0 is treated as a failure, so an unparseable or missing date
                // falls back to the current time and the entry still gets a usable dateMillis.
                long dt = 0;
                if (!TextUtils.isEmpty(dateStr)) {
                    dt = TextUtilsKt.parseDate(dateStr, false);
                }
                if (dt == 0) {
                    dt = TextUtilsKt.now();
                }
                String linkUrl = post.link;
                String descStr = "";
                Content content = post.content;
                if (content != null && !TextUtils.isEmpty(content.rendered)) {
                    descStr = content.rendered;
                }
                // Content is parsed as an HTML fragment and only the body element is kept.
                // cleanContent edits that element in place, so descStr is re-read from it
                // afterwards.
                Element descDoc = Parser.htmlParser().parseInput(descStr, "").body();
                HtmlHelpers.cleanContent(descDoc, true);
                // From here on descStr is the cleaned HTML, not the raw rendered content, and any
                // featured image is prepended to this version.
                descStr = descDoc.html();
                String excerptHtml = "";
                Excerpt excerpt = post.excerpt;
                if (excerpt != null && !TextUtils.isEmpty(excerpt.rendered)) {
                    excerptHtml = excerpt.rendered;
                }
                // The excerpt is parsed and cleaned only as a source of img elements for the
                // thumbnail fallback; its text is never stored, since the entry excerpt is rebuilt
                // from content by makeSummary.
                Element excerptDoc = Parser.htmlParser().parseInput(excerptHtml, "").body();
                HtmlHelpers.cleanContent(excerptDoc, true);
                String imgUrl = "";
                String authorStr = "";
                String fileName = "";
                // The embedded block is optional; without it authorStr stays empty and the
                // thumbnail has to come from featuredMediaUrl or the HTML images below.
                Embedded embedded = post.embedded;
                if (embedded != null) {
                    List<feed.reader.app.api.wordpress.model.Author> authorList = embedded.author;
                    if (authorList != null && !authorList.isEmpty()) {
                        // Only the first embedded author is used; a null name leaves authorStr
                        // null instead of empty.
                        authorStr = authorList.get(0).name;
                    }
                    List<WpFeaturedMedia> mediaList = embedded.wpFeaturedMedia;
                    if (mediaList != null && !mediaList.isEmpty()) {
                        WpFeaturedMedia featuredMedia = mediaList.get(0);
                        String mediaType = featuredMedia.mediaType;
                        // Only media whose type equals image, ignoring case, count as a thumbnail;
                        // other featured media leave imgUrl empty and let the later fallbacks run.
                        if (!TextUtils.isEmpty(mediaType) && mediaType.equalsIgnoreCase("image")) {
                            // imgUrl starts as the media's own sourceUrl, so the size fallbacks
                            // below only change it when medium-large exists or when this sourceUrl
                            // is empty.
                            imgUrl = featuredMedia.sourceUrl;
                            MediaDetails mediaDetails = featuredMedia.mediaDetails;
                            if (mediaDetails != null) {
                                fileName = mediaDetails.file;
                                if (!TextUtils.isEmpty(fileName)) {
                                    // The bare file name serves as a looser match key for content
                                    // images. Example: uploads/photo.jpg becomes uploads/photo,
                                    // which is a substring of a resized src such as
                                    // uploads/photo-768x512.jpg. replace strips every occurrence,
                                    // not just a trailing extension, and only the all-lower or
                                    // all-upper spellings listed.
                                    fileName = fileName.replace(".jpg", "")
                                            .replace(".JPG", "")
                                            .replace(".png", "")
                                            .replace(".PNG", "")
                                            .replace(".gif", "")
                                            .replace(".GIF", "")
                                            .replace(".webp", "")
                                            .replace(".WEBP", "");
                                }
                                // Prefer the medium-large size, then fall back through the other sizes
                                Sizes sizes = mediaDetails.sizes;
                                if (sizes != null) {
                                    // Medium-large is the only size that must have a non-empty URL
                                    // before it overrides the current value.
                                    MediumLarge mediumLarge = sizes.mediumLarge;
                                    if (mediumLarge != null && !TextUtils.isEmpty(mediumLarge.sourceUrl)) {
                                        imgUrl = sizes.mediumLarge.sourceUrl;
                                    }
                                    // Each later size is tried only while imgUrl is still empty. A
                                    // size object with a null or empty sourceUrl leaves it empty,
                                    // so the chain moves on to the next size.
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        Full full = sizes.full;
                                        if (full != null) {
                                            imgUrl = full.sourceUrl;
                                        }
                                    }
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        Large large = sizes.large;
                                        if (large != null) {
                                            imgUrl = large.sourceUrl;
                                        }
                                    }
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        Medium medium = sizes.medium;
                                        if (medium != null) {
                                            imgUrl = medium.sourceUrl;
                                        }
                                    }
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        MediumThumb mediumThumb = sizes.mediumThumb;
                                        if (mediumThumb != null) {
                                            imgUrl = mediumThumb.sourceUrl;
                                        }
                                    }
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        PostThumbnail postThumbnail = sizes.postThumbnail;
                                        if (postThumbnail != null) {
                                            imgUrl = postThumbnail.sourceUrl;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // featuredMediaUrl is a last structured fallback and is accepted only when its
                // lower-cased form contains a known image extension. For example, a value ending
                // in .JPEG matches through .jpeg, while a value ending in .webp does not.
                if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String fmLower = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (fmLower.contains(".jpg") || fmLower.contains(".jpeg") ||
                            fmLower.contains(".png") || fmLower.contains(".gif")) {
                        imgUrl = post.featuredMediaUrl;
                    }
                }
                // Protocol-relative URLs, those starting with two slashes, get the http: scheme
                // added so the stored thumbnail is an absolute URL.
                if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("//")) {
                    imgUrl = "http:" + imgUrl;
                }
                // Without a featured image, the first image in the cleaned excerpt is used,
                // resolved against the post link by firstImage.
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = HtmlHelpers.firstImage(excerptDoc.select("img"), linkUrl);
                }
                // images is collected before the featured image is prepended, so it lists only the
                // images originally in the content.
                Elements images = descDoc.select("img");
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = HtmlHelpers.firstImage(images, linkUrl);
                } else {
                    // Put the featured image in front of the content unless the content already shows it
                    Elements matched = descDoc.select("img[src*=" + imgUrl + "]");
                    // When the full URL is not found in any src, the extension-less file name
                    // gives a second chance to recognise a resized copy of the same image.
                    if (matched.isEmpty()) {
                        if (!TextUtils.isEmpty(fileName)) {
                            matched = descDoc.select("img[src*=" + fileName + "]");
                        }
                    }
                    // The featured image tag is prepended when the content has no images at all or
                    // none of them matched. Content that already shows the image keeps it only
                    // once.
                    if (images.isEmpty() || matched.isEmpty()) {
                        descStr = HtmlHelpers.imageTag(imgUrl) + descStr;
                    }
                }
                // A post with neither title nor content is dropped. Content counts as non-empty
                // even if it holds only the prepended image tag.
                if (!TextUtils.isEmpty(titleStr) || !TextUtils.isEmpty(descStr)) {
                    EntrySearchEntry entry = new EntrySearchEntry();
                    entry.feedId = feedInfo.id;
                    entry.feedTitle = feedInfo.title;
                    entry.isShowInHome = feedInfo.isShowInHome;
                    entry.isHidden = feedInfo.isHidden;
                    entry.isVisitWebsite = feedInfo.isVisitWebsite;
                    entry.isOpenInBrowser = feedInfo.isOpenInBrowser;
                    entry.postId = postId;
                    entry.title = titleStr;
                    entry.author = authorStr;
                    entry.date = dateStr;
                    entry.dateMillis = dt;
                    // timeStamp records when this entry was built, separate from dateMillis, which
                    // comes from the post date.
                    entry.timeStamp = System.currentTimeMillis();
                    entry.url = linkUrl;
                    entry.thumbUrl = imgUrl;
                    entry.content = descStr;
                    // The excerpt is derived from the final content, including any prepended image
                    // tag, after tags are stripped by makeSummary.
                    entry.excerpt = makeSummary(entry.content);
                    entry.isUnread = 1;
                    entry.isBookmarked = 0;
                    // When isSafeCountry is true the entry is kept unchecked; otherwise title and
                    // content HTML are joined and scanned against the remote word list.
                    if (Prefs.isSafeCountry(context)) {
                        list.add(entry);
                    } else {
                        if (TextUtils.isEmpty(titleStr)) {
                            titleStr = "";
                        }
                        if (!TextUtils.isEmpty(descStr)) {
                            titleStr = titleStr + descStr;
                        }
                        // titleStr is reused as the text to scan. This happens after the entry's
                        // title field was set, so the stored title keeps its original value.
                        if (!AssetReader.containsAny(titleStr, RemoteConfigLoader.getUnsafeWordsJson())) {
                            list.add(entry);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // The list is raw-typed and holds EntrySearchEntry objects; it may be empty if every post
        // was skipped or filtered.
        return list;
    }

    /**
     * Same as parseWordpressPosts, but the JSON comes from the text of a jsoup Document body
     * rather than a stream.
     */
    public static ArrayList parseWordpressResponse(Context context, Feed feedInfo, Document response) {
        Gson gson = new Gson();
        // body().text() returns the document text with markup removed, which is then fed to Gson
        // as the JSON array.
        String jsonString = response.body().text();
        final TypeToken<List<Post>> type = new TypeToken<List<Post>>() {};
        List<Post> posts = gson.fromJson(jsonString, type);
        return toWordpressItems(context, feedInfo, posts);
    }

    /**
     * Builds a plain-text summary of at most 156 characters plus an ellipsis from an HTML string.
     * Null or empty input, and any parse error, give an empty string. Example: HTML whose text is
     * 300 characters gives its first 156 characters plus the ellipsis, 157 in total; text of 100
     * characters comes back whole.
     */
    public static String makeSummary(String s) {
        String str = "";
        if (TextUtils.isEmpty(s)) {
            return str;
        }
        try {
            // The HTML is cut to 2048 characters before parsing to bound the parsing work. A tag
            // split at the cut is handled by the lenient HTML parser, and the summary needs far
            // fewer characters anyway.
            if (s.length() > 2048) {
                s = s.substring(0, 2048);
            }
            // Parsing and taking text() removes tags and decodes entities, so the length cap below
            // counts visible characters, not markup.
            str = Parser.htmlParser().parseInput(s, "").text();
        } catch (Exception e) {
            return str;
        }
        try {
            // substring counts UTF-16 units, so a character outside the basic plane may be split
            // at index 156.
            if (str.length() > 156) {
                str = str.substring(0, 156) + "…";
            }
        } catch (Exception e2) {
        }
        return str;
    }

    /**
     * Like parseWordpressPosts, but the entries come out in reverse array order as EntryRecord
     * objects.
     */
    public static ArrayList parseWordpressPostsReversed(Context context, Feed feedInfo, InputStream is) throws IOException {
        String jsonString = AssetReader.readText(is);
        Gson gson = new Gson();
        final TypeToken<List<Post>> type = new TypeToken<List<Post>>() {};
        List<Post> posts = gson.fromJson(jsonString, type);
        return toWordpressItemsReversed(context, feedInfo, posts);
    }

    /**
     * Same per-post extraction, image selection and filtering as toWordpressItems, but it walks
     * the list from its last element to its first and builds EntryRecord objects. For a three-post
     * array [a, b, c], the output order is c, b, a, minus any skipped posts.
     */
    public static ArrayList toWordpressItemsReversed(Context context, Feed feedInfo, List<Post> posts) {
        ArrayList list = new ArrayList();
        // Counting down from size minus one reverses the order without copying the list; an empty
        // list skips the loop and returns an empty result.
        for (int i = posts.size() - 1; i >= 0; i--) {
            try {
                // get(i) is inside the try, so even a failure to read the element only drops that
                // one post.
                Post post = posts.get(i);
                String postId = String.valueOf(post.id);
                Title title = post.title;
                String titleStr = "";
                if (title != null && !TextUtils.isEmpty(title.rendered)) {
                    titleStr = post.title.rendered;
                }
                // The date fallback and the rule that 0 means the current time match the forward
                // converter.
                String dateStr = post.date;
                if (TextUtils.isEmpty(dateStr)) {
                    dateStr = post.modified;
                }
                if (TextUtils.isEmpty(dateStr)) {
                    dateStr = post.timeString;
                }
                long dt = 0;
                if (!TextUtils.isEmpty(dateStr)) {
                    dt = TextUtilsKt.parseDate(dateStr, false);
                }
                if (dt == 0) {
                    dt = TextUtilsKt.now();
                }
                String linkUrl = post.link;
                String descStr = "";
                Content content = post.content;
                if (content != null && !TextUtils.isEmpty(content.rendered)) {
                    descStr = content.rendered;
                }
                Element descDoc = Parser.htmlParser().parseInput(descStr, "").body();
                HtmlHelpers.cleanContent(descDoc, true);
                descStr = descDoc.html();
                String excerptHtml = "";
                Excerpt excerpt = post.excerpt;
                if (excerpt != null && !TextUtils.isEmpty(excerpt.rendered)) {
                    excerptHtml = excerpt.rendered;
                }
                Element excerptDoc = Parser.htmlParser().parseInput(excerptHtml, "").body();
                HtmlHelpers.cleanContent(excerptDoc, true);
                String imgUrl = "";
                String authorStr = "";
                String fileName = "";
                Embedded embedded = post.embedded;
                if (embedded != null) {
                    List<feed.reader.app.api.wordpress.model.Author> authorList = embedded.author;
                    if (authorList != null && !authorList.isEmpty()) {
                        authorStr = authorList.get(0).name;
                    }
                    List<WpFeaturedMedia> mediaList = embedded.wpFeaturedMedia;
                    if (mediaList != null && !mediaList.isEmpty()) {
                        WpFeaturedMedia featuredMedia = mediaList.get(0);
                        String mediaType = featuredMedia.mediaType;
                        if (!TextUtils.isEmpty(mediaType) && mediaType.equalsIgnoreCase("image")) {
                            // Thumbnail selection follows the forward converter: sourceUrl,
                            // medium-large override, size chain, featuredMediaUrl, scheme fix,
                            // excerpt image, then content image.
                            imgUrl = featuredMedia.sourceUrl;
                            MediaDetails mediaDetails = featuredMedia.mediaDetails;
                            if (mediaDetails != null) {
                                fileName = mediaDetails.file;
                                if (!TextUtils.isEmpty(fileName)) {
                                    fileName = fileName.replace(".jpg", "")
                                            .replace(".JPG", "")
                                            .replace(".png", "")
                                            .replace(".PNG", "")
                                            .replace(".gif", "")
                                            .replace(".GIF", "")
                                            .replace(".webp", "")
                                            .replace(".WEBP", "");
                                }
                                // Prefer the medium-large size, then fall back through the other sizes
                                Sizes sizes = mediaDetails.sizes;
                                if (sizes != null) {
                                    MediumLarge mediumLarge = sizes.mediumLarge;
                                    if (mediumLarge != null && !TextUtils.isEmpty(mediumLarge.sourceUrl)) {
                                        imgUrl = sizes.mediumLarge.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        Full full = sizes.full;
                                        if (full != null) {
                                            imgUrl = full.sourceUrl;
                                        }
                                    }
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        Large large = sizes.large;
                                        if (large != null) {
                                            imgUrl = large.sourceUrl;
                                        }
                                    }
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        Medium medium = sizes.medium;
                                        if (medium != null) {
                                            imgUrl = medium.sourceUrl;
                                        }
                                    }
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        MediumThumb mediumThumb = sizes.mediumThumb;
                                        if (mediumThumb != null) {
                                            imgUrl = mediumThumb.sourceUrl;
                                        }
                                    }
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        PostThumbnail postThumbnail = sizes.postThumbnail;
                                        if (postThumbnail != null) {
                                            imgUrl = postThumbnail.sourceUrl;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String fmLower = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (fmLower.contains(".jpg") || fmLower.contains(".jpeg") ||
                            fmLower.contains(".png") || fmLower.contains(".gif")) {
                        imgUrl = post.featuredMediaUrl;
                    }
                }
                if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("//")) {
                    imgUrl = "http:" + imgUrl;
                }
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = HtmlHelpers.firstImage(excerptDoc.select("img"), linkUrl);
                }
                Elements images = descDoc.select("img");
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = HtmlHelpers.firstImage(images, linkUrl);
                } else {
                    // Put the featured image in front of the content unless the content already shows it
                    Elements matched = descDoc.select("img[src*=" + imgUrl + "]");
                    if (matched.isEmpty()) {
                        if (!TextUtils.isEmpty(fileName)) {
                            matched = descDoc.select("img[src*=" + fileName + "]");
                        }
                    }
                    if (images.isEmpty() || matched.isEmpty()) {
                        descStr = HtmlHelpers.imageTag(imgUrl) + descStr;
                    }
                }
                // Only posts with a title or content become entries, and unlike the forward path
                // this uses EntryRecord.
                if (!TextUtils.isEmpty(titleStr) || !TextUtils.isEmpty(descStr)) {
                    EntryRecord entry = new EntryRecord();
                    entry.feedId = feedInfo.id;
                    entry.feedTitle = feedInfo.title;
                    entry.isShowInHome = feedInfo.isShowInHome;
                    entry.isHidden = feedInfo.isHidden;
                    entry.isVisitWebsite = feedInfo.isVisitWebsite;
                    entry.isOpenInBrowser = feedInfo.isOpenInBrowser;
                    entry.postId = postId;
                    entry.title = titleStr;
                    entry.author = authorStr;
                    entry.date = dateStr;
                    entry.dateMillis = dt;
                    entry.url = linkUrl;
                    entry.thumbUrl = imgUrl;
                    entry.content = descStr;
                    entry.excerpt = makeSummary(entry.content);
                    entry.isUnread = 1;
                    entry.isBookmarked = 0;
                    // The country and unsafe-word filtering works as in the forward converter,
                    // scanning the title joined with the content HTML.
                    if (Prefs.isSafeCountry(context)) {
                        list.add(entry);
                    } else {
                        if (TextUtils.isEmpty(titleStr)) {
                            titleStr = "";
                        }
                        if (!TextUtils.isEmpty(descStr)) {
                            titleStr = titleStr + descStr;
                        }
                        if (!AssetReader.containsAny(titleStr, RemoteConfigLoader.getUnsafeWordsJson())) {
                            list.add(entry);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Reversed counterpart of parseWordpressResponse: the JSON text is read from the Document body
     * and converted newest-last into EntryRecord objects.
     */
    public static ArrayList parseWordpressResponseReversed(Context context, Feed feedInfo, Document response) {
        Gson gson = new Gson();
        String jsonString = response.body().text();
        final TypeToken<List<Post>> type = new TypeToken<List<Post>>() {};
        List<Post> posts = gson.fromJson(jsonString, type);
        return toWordpressItemsReversed(context, feedInfo, posts);
    }

    /**
     * Parses a stream holding one Blogger item object, not a list, and returns a list with at most
     * one EntryRecord. Read errors throw IOException. Any failure after reading, including
     * malformed JSON, yields an empty list instead of an exception.
     */
    public static ArrayList parseBloggerItem(Context context, Feed feedInfo, InputStream is) throws IOException {
        // The text is read outside the try block, so only the read can throw to the caller.
        String jsonString = AssetReader.readText(is);
        ArrayList list = new ArrayList();
        try {
            Gson gson = new Gson();
            // The whole object is mapped onto Item directly, so the JSON root must be the item
            // itself rather than a wrapper with an items array.
            Item bloggerPost = gson.fromJson(jsonString, Item.class);
            String titleStr = bloggerPost.title;
            String updated = bloggerPost.updated;
            // Blogger entries prefer the updated time and fall back to published, whereas
            // WordPress posts prefer date over modified.
            if (TextUtils.isEmpty(updated)) {
                updated = bloggerPost.published;
            }
            long dt = 0;
            if (!TextUtils.isEmpty(updated)) {
                dt = TextUtilsKt.parseDate(updated, false);
            }
            if (dt == 0) {
                dt = TextUtilsKt.now();
            }
            String authorStr = "";
            Author author = bloggerPost.author;
            if (author != null && !TextUtils.isEmpty(author.displayName)) {
                authorStr = bloggerPost.author.displayName;
            }
            String linkUrl = bloggerPost.url;
            // Content is parsed and cleaned the same way as WordPress content. A null content
            // would throw and empty the result, since the catch covers the whole body.
            Element descDoc = Parser.htmlParser().parseInput(bloggerPost.content, "").body();
            HtmlHelpers.cleanContent(descDoc, true);
            String descStr = descDoc.html();
            // Blogger items have no featured-media data here, so the thumbnail is always the first
            // content image, resolved against the item URL. No image is prepended to the content.
            String imgUrl = HtmlHelpers.firstImage(descDoc.select("img"), linkUrl);
            // postId is not assigned for Blogger entries, so it keeps whatever default EntryRecord
            // gives it.
            if (!TextUtils.isEmpty(titleStr) || !TextUtils.isEmpty(descStr)) {
                EntryRecord entry = new EntryRecord();
                entry.feedId = feedInfo.id;
                entry.feedTitle = feedInfo.title;
                entry.isShowInHome = feedInfo.isShowInHome;
                entry.isHidden = feedInfo.isHidden;
                entry.isVisitWebsite = feedInfo.isVisitWebsite;
                entry.isOpenInBrowser = feedInfo.isOpenInBrowser;
                entry.title = titleStr;
                entry.author = authorStr;
                entry.date = updated;
                entry.dateMillis = dt;
                entry.url = linkUrl;
                entry.thumbUrl = imgUrl;
                entry.content = descStr;
                entry.excerpt = makeSummary(entry.content);
                entry.isUnread = 1;
                entry.isBookmarked = 0;
                // With isSafeCountry false, the title and content HTML are joined through the
                // StringBuilder and scanned. The join changes only the local descStr, after
                // entry.content has been stored.
                if (Prefs.isSafeCountry(context)) {
                    list.add(entry);
                } else {
                    // The builder holds only the title. Either branch below yields title followed
                    // by content, or the title alone when the content is empty.
                    StringBuilder sb = new StringBuilder();
                    if (TextUtils.isEmpty(titleStr)) {
                        titleStr = "";
                    }
                    sb.append(titleStr);
                    if (!TextUtils.isEmpty(descStr)) {
                        descStr = sb.toString() + descStr;
                    } else {
                        descStr = sb.toString();
                    }
                    if (!AssetReader.containsAny(descStr, RemoteConfigLoader.getUnsafeWordsJson())) {
                        list.add(entry);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Returns an empty list when the item was filtered, had no title or content, or failed
        // anywhere in parsing.
        return list;
    }

    /**
     * Converts a list of Blogger items into EntrySearchEntry objects in input order, using the
     * same date, author, content and first-image rules as parseBloggerItem. Each item has its own
     * try block, so one bad item is skipped without affecting the others.
     */
    public static ArrayList toBloggerItems(Context context, Feed feedInfo, List<Item> items) {
        ArrayList list = new ArrayList();
        // A null items list, as when the BloggerPost JSON has no items field, throws here, outside
        // the per-item try.
        for (Item bloggerPost : items) {
            try {
                String titleStr = bloggerPost.title;
                // updated wins over published; if both are empty, or parsing returns 0, dateMillis
                // becomes the current time while date keeps the empty or unparsed text.
                String updated = bloggerPost.updated;
                if (TextUtils.isEmpty(updated)) {
                    updated = bloggerPost.published;
                }
                long dt = 0;
                if (!TextUtils.isEmpty(updated)) {
                    dt = TextUtilsKt.parseDate(updated, false);
                }
                if (dt == 0) {
                    dt = TextUtilsKt.now();
                }
                String authorStr = "";
                Author author = bloggerPost.author;
                if (author != null && !TextUtils.isEmpty(author.displayName)) {
                    authorStr = bloggerPost.author.displayName;
                }
                String linkUrl = bloggerPost.url;
                // HTML parsing and cleaning match the WordPress path, giving the same kind of
                // cleaned body HTML for content and summary.
                Element descDoc = Parser.htmlParser().parseInput(bloggerPost.content, "").body();
                HtmlHelpers.cleanContent(descDoc, true);
                String descStr = descDoc.html();
                // The thumbnail can only come from an img in the cleaned content; no image tag is
                // ever prepended for Blogger items.
                String imgUrl = HtmlHelpers.firstImage(descDoc.select("img"), linkUrl);
                if (!TextUtils.isEmpty(titleStr) || !TextUtils.isEmpty(descStr)) {
                    EntrySearchEntry entry = new EntrySearchEntry();
                    entry.feedId = feedInfo.id;
                    entry.feedTitle = feedInfo.title;
                    entry.isShowInHome = feedInfo.isShowInHome;
                    entry.isHidden = feedInfo.isHidden;
                    entry.isVisitWebsite = feedInfo.isVisitWebsite;
                    entry.isOpenInBrowser = feedInfo.isOpenInBrowser;
                    entry.title = titleStr;
                    entry.author = authorStr;
                    entry.date = updated;
                    entry.dateMillis = dt;
                    // timeStamp is the build time of this list and is the same kind of value the
                    // WordPress forward converter sets.
                    entry.timeStamp = System.currentTimeMillis();
                    entry.url = linkUrl;
                    entry.thumbUrl = imgUrl;
                    entry.content = descStr;
                    entry.excerpt = makeSummary(entry.content);
                    entry.isUnread = 1;
                    entry.isBookmarked = 0;
                    if (Prefs.isSafeCountry(context)) {
                        list.add(entry);
                    } else {
                        // The scanned text is the title followed by the content HTML; only the
                        // local descStr changes, so the stored content stays as it was.
                        StringBuilder sb = new StringBuilder();
                        if (TextUtils.isEmpty(titleStr)) {
                            titleStr = "";
                        }
                        sb.append(titleStr);
                        if (!TextUtils.isEmpty(descStr)) {
                            descStr = sb.toString() + descStr;
                        } else {
                            descStr = sb.toString();
                        }
                        if (!AssetReader.containsAny(descStr, RemoteConfigLoader.getUnsafeWordsJson())) {
                            list.add(entry);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Raw list of EntrySearchEntry objects; Blogger entries from this path also carry no
        // postId.
        return list;
    }
}
