/*
 * Turns RSS, RDF and Atom feed text into lists of EntryRecord. parseFeed reads a stream and parses
 * it as XML. parseEntries takes a Document that was already parsed and finds its items with
 * selectItems. Both walk the items from last to first and build each entry with the static helpers
 * getChildText, getAuthor, getPubDate, getLink, getContent and extractSummary. The isRss field is
 * shared state: item selection sets it and the helper calls in the same loop read it, so selection
 * must run before any item is processed.
 */
package rb;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.HtmlHelpers;

import app.ads.AssetReader;
import app.ads.TextUtilsKt;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import org.jsoup.parser.Parser;
import org.jsoup.parser.XmlTreeBuilder;

import org.jsoup.select.Elements;

import model.Feed;
import model.EntryRecord;

public final class RssParser {
    private static final String FORMAT = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";

    // true for RSS/RDF items, false for Atom entries
    public boolean isRss = true;

    /**
     * Turns HTML into a plain-text excerpt. At most the first 2048 characters are parsed and only
     * their text is kept. Text longer than 156 characters is cut to 156 and gets an ellipsis, 157
     * characters in all, so 200 characters of text become 157. Null, empty or failing input gives
     * an empty string.
     */
    public static String extractSummary(String summary) {
        String out_summary = "";

        if(!TextUtils.isEmpty(summary)) {
            try{
                String substr = summary;
                if(substr.length() > 2048)
                    substr = substr.substring(0, 2048);
                // The empty base URI does not matter here because only the text of the document is
                // read.
                Document doc = Parser.htmlParser().parseInput(substr, "");
                out_summary = doc.text();
                try{
                    if(out_summary.length() > 156)
                        out_summary = out_summary.substring(0, 156) + "\u2026"; // append ellipsis
                }catch (Exception ignore){
                }
            }catch (Exception ignore){}
        }

        return out_summary;
    }

    /**
     * Returns the text of the first match whose parent has the same tag name as post, or an empty
     * string when nothing matches or selection throws. Take an item holding a title and a source
     * element with its own title: the item's title is returned, and the nested one is skipped
     * because its parent is source. Tag names are compared, not element identity.
     */
    public static String getChildText(String selector, Element post){
        String out="";
        try {
            Elements elements = post.select(selector);
            if(!elements.isEmpty()) {
                for (Element child : elements) {
                    if(child != null){
                        if(child.parent() != null){
                            if(child.parent().tag().getName().equals(post.tag().getName())){
                                out = child.text();
                                break;
                            }
                        }
                    }
                }
            }

        }catch (Exception ignore){
        }
        return out;
    }

    /**
     * For RSS the author comes from dc:creator. For Atom it is the text of the first name element
     * under the first author element. If that gives nothing, both kinds fall back to the text of
     * an author child, so the result is empty only when all of these are missing.
     */
    public static String getAuthor(Element post, boolean isRss){
        String author="";

        if(isRss) {
            author = getChildText("dc|creator", post);
        } else {
            Element authorParent = post.getElementsByTag("author").first();
            if(authorParent != null){
                Element authorNameH = authorParent.getElementsByTag("name").first();
                if(authorNameH != null){
                    author = authorNameH.text();
                }
            }
        }

        if(TextUtils.isEmpty(author)) {
            author = getChildText("author", post);
        }

        return author;
    }

    /**
     * Content is picked in order: fulltext; then content:encoded for RSS or content for Atom; then
     * description or summary; then a YouTube video id with its media description. Any audio markup
     * and then any video markup from HtmlHelpers.mediaPlayers is appended, so the result can be
     * player markup alone when no text source exists.
     */
    public static String getContent(Element post, boolean isRss){

        String content = getChildText("fulltext", post);
        if(TextUtils.isEmpty(content)) {
            content = getChildText((isRss ? "content|encoded" : "content"), post);

            if (TextUtils.isEmpty(content))
                content = getChildText((isRss ? "description" : "summary"), post);

            if (TextUtils.isEmpty(content)) {
                // This fallback needs both elements; if either is missing, content stays empty.
                Element videoIdParent = post.selectFirst("yt|videoId");
                Element videoDescriptionParent = post.selectFirst("media|description");

                if(videoIdParent != null
                        && videoDescriptionParent != null){
                    String videoId = videoIdParent.text();
                    String videoDescription = videoDescriptionParent.text();
                    // The embed is prepended only when the description does not already contain
                    // the id, so a description that already names the video gets no second copy.
                    // Uri.encode escapes the id before it goes into the embed path.
                    if(!TextUtils.isEmpty(videoId))
                        if(!videoDescription.contains(videoId)) {
                            String iframe = "<iframe width=\"655\" height=\"368\" src=\"";
                            iframe += String.format("https://www.youtube.com/embed/%s?feature=oembed", Uri.encode(videoId));
                            iframe += "\" frameborder=\"0\" allowfullscreen></iframe>";
                            videoDescription = iframe + " " + videoDescription;
                        }
                    content = videoDescription;
                }
            }
        }

        StringBuilder summaryBuilder = new StringBuilder(content);
        String mediaSource = "";
        try {
            // A null or blank result, or a thrown exception, adds nothing, so a failing player
            // lookup never loses the text content.
            String audio = HtmlHelpers.mediaPlayers("audio", post);
            if(audio != null){
                if(audio.trim().length() > 0)
                    mediaSource += audio;
            }
        }catch (Exception ignore){}
        try{
            String video = HtmlHelpers.mediaPlayers("video", post);
            if(video != null){
                if(video.trim().length() > 0)
                    mediaSource += video;
            }
        }catch (Exception ignore){}
        summaryBuilder.append(mediaSource);

        return summaryBuilder.toString();
    }

    /**
     * Returns the first non-empty date text. It tries pubDate, dc:date, published and updated,
     * then the atom and a10 prefixed forms, then date and publishedDate. The string is returned
     * unparsed; an empty string means no date was found.
     */
    public static String getPubDate(Element post){
        String date = getChildText("pubDate", post);

        if(TextUtils.isEmpty(date))
            date = getChildText("dc|date", post);

        if(TextUtils.isEmpty(date))
            date = getChildText("published", post);

        if(TextUtils.isEmpty(date))
            date = getChildText("updated", post);

        if(TextUtils.isEmpty(date))
            date = getChildText("atom|updated", post);

        if(TextUtils.isEmpty(date))
            date = getChildText("atom|published", post);

        if(TextUtils.isEmpty(date)){
            date = getChildText("a10|updated", post);
        }

        if(TextUtils.isEmpty(date)){
            date = getChildText("date", post);
        }

        if(TextUtils.isEmpty(date)){
            date = getChildText("publishedDate", post);
        }

        return date;
    }

    /**
     * RSS takes the text of the link element. Atom takes the href of a link element. When these
     * give nothing, the fallbacks are feedburner:origLink and then a guid or id that matches
     * FORMAT.
     */
    public static String getLink(Element post, boolean isRss){
        String url="";

        if(isRss) {
            url = getChildText("link", post);
        } else {
            // Each wider selector runs only when the narrower one found nothing. An entry with
            // both an alternate link and an enclosure link therefore gives the alternate. Within
            // the chosen set, the first link whose parent has the post's tag name wins.
            Elements links = post.select("link[rel=alternate]");

            if(links.isEmpty())
                links = post.select("link[type=text/html]");

            if(links.isEmpty())
                links = post.select("link[href]");

            if(!links.isEmpty()) {
                for (Element link : links) {
                    if(link != null){
                        Element parent = link.parent();
                        if(parent != null){
                            if(parent.tag().getName().equals(post.tag().getName())){
                                url = link.attr("href");
                                break;
                            }
                        }
                    }
                }
            }
        }

        if(TextUtils.isEmpty(url))
            url = getChildText("feedburner|origLink", post);

        if(TextUtils.isEmpty(url)) {
            try {
                String guid = getChildText("guid", post);
                if(TextUtils.isEmpty(guid))
                    guid = getChildText("id", post);

                // A guid that is not a URL, such as a plain number, fails the match and leaves url
                // empty.
                if (guid.matches(FORMAT)) {
                    url = guid;
                }
            }catch (Exception ignore){
            }
        }

        if(!TextUtils.isEmpty(url)) {
            try {
                // A link to an .mp3 or .mp4 file is replaced by the guid or id when that looks
                // like a URL. Both keep their own scheme.
                if (url.toLowerCase(Locale.US).endsWith(".mp3") || url.toLowerCase(Locale.US).endsWith(".mp4")) {
                    String guid = getChildText("guid", post);
                    if(TextUtils.isEmpty(guid))
                        guid = getChildText("id", post);
                    if (guid.matches(FORMAT)) {
                        url = guid;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return url;
    }

    /**
     * Reads the whole stream into one string and parses it with jsoup's XML tree builder. Item
     * selection repeats selectItems, and only feed entries set isRss to false. Returns entries in
     * reverse document order. An empty list means no items matched or every item was skipped.
     */
    public final ArrayList<EntryRecord> parseFeed(Context context, Feed feed, InputStream in) throws IOException {

        ArrayList<EntryRecord> entries = new ArrayList<>();

        Document doc;

        String feedStream = AssetReader.readText(in);

        Parser stable = new Parser(new XmlTreeBuilder());
        doc = stable.parseInput(feedStream, "");

        Document markup;
        Element maybeContent;

        Elements posts = doc.select("channel").select("item");
        isRss = true;

        if(posts.isEmpty()) {
            posts = doc.select("feed").select("entry");
            if(posts.isEmpty()) {
                posts = doc.select("rdf|rdf").select("item");
                if(posts.isEmpty()) {
                    posts = doc.select("feed").select("item");
                }
            } else {
                isRss = false;
            }
        }

        // Going from the last item to the first puts the document's last item first in the list.
        // The try inside the loop drops one failing item without stopping the rest.
        for(int i = (posts.size() - 1); i >= 0; i--) {
            try {
                Element post = posts.get(i);

                String item_title = getChildText("title", post);
                String item_author = getAuthor(post, isRss);
                String item_published = getPubDate(post);
                long item_published_ms = 0L;

                if (!TextUtils.isEmpty(item_published)) {
                    item_published_ms = TextUtilsKt.parseDate(item_published, false);
                }

                // An unparsable or missing date falls back to the current time, so dateMillis is
                // never 0, while date keeps the raw string.
                if (item_published_ms == 0L)
                    item_published_ms = TextUtilsKt.now();

                String item_link = getLink(post, isRss);
                String item_content = getContent(post, isRss);

                // Parse content
                markup = Parser.htmlParser().parseInput(item_content, "");
                maybeContent = markup.body();
                // cleanContent runs on the body before html() is read, so the stored HTML is the
                // cleaned version.
                HtmlHelpers.cleanContent(maybeContent, true);
                String contentHTML = maybeContent.html();

                // Find image in content
                Elements images = maybeContent.select("img");
                // The first img in the content is tried first, with the item link passed along. If
                // it gives nothing, HtmlHelpers.mediaImage is tried, then a URL child whose text
                // contains .jpg, .jpeg, .png or .gif anywhere, so a name like a.png?w=200
                // qualifies. Only an image found by a fallback is added to the content as an image
                // tag; an img already in the content is not added again.
                String imageUrl = HtmlHelpers.firstImage(images, item_link);

                if(TextUtils.isEmpty(imageUrl)) {
                    try{
                        imageUrl = HtmlHelpers.mediaImage(item_link, post);
                        if(TextUtils.isEmpty(imageUrl)) {
                            String urlElem = getChildText("URL", post);

                            String elemL = urlElem.toLowerCase(Locale.US);
                            if (elemL.contains(".jpg") || elemL.contains(".jpeg") || elemL.contains(".png") || elemL.contains(".gif")) {
                                imageUrl = urlElem;
                            }
                        }

                        // add image in content html
                        if(!TextUtils.isEmpty(imageUrl)){
                            String imageTag = HtmlHelpers.imageTag(imageUrl);
                            contentHTML = (imageTag + contentHTML);
                        }
                    }catch (Exception ignore){}
                }


                // An item with neither title nor content is dropped. One with only a title is kept
                // with empty content.
                if (!TextUtils.isEmpty(item_title) || !TextUtils.isEmpty(contentHTML)) {
                    EntryRecord entry = new EntryRecord();
                    entry.feedId = feed.id;
                    entry.feedTitle = feed.title;
                    entry.isShowInHome = feed.isShowInHome;
                    entry.isHidden = feed.isHidden;
                    entry.isVisitWebsite = feed.isVisitWebsite;
                    entry.isOpenInBrowser = feed.isOpenInBrowser;
                    entry.title = item_title;
                    entry.author = item_author;
                    entry.date = item_published;
                    entry.dateMillis = item_published_ms;
                    entry.url = item_link;
                    entry.thumbUrl = imageUrl;
                    entry.content = contentHTML;
                    entry.excerpt = extractSummary(contentHTML);
                    entry.isUnread = 1;
                    entry.isBookmarked = 0;

                    // In a safe country every entry is kept. Elsewhere the title and content HTML
                    // are joined, and the entry is dropped if AssetReader.containsAny finds any
                    // word from the remote unsafe-word list. The text checked includes markup as
                    // well as visible text.
                    if(Prefs.isSafeCountry(context)) {
                        entries.add(entry);
                    }else{
                        // The emptiness checks turn a null title or null content into "", so the
                        // joined text never contains the word null.
                        String contentTitle = (TextUtils.isEmpty(item_title) ? "" : item_title);
                        String contentText = (TextUtils.isEmpty(contentHTML) ? "" : contentHTML);
                        if(!AssetReader.containsAny(
                                contentTitle + contentText,
                                RemoteConfigLoader.getUnsafeWordsJson())){
                            entries.add(entry);
                        }
                    }
                }

            } catch (Exception ignore) {
            }
        }

        return entries;
    }

    /**
     * Builds entries the same way as parseFeed, but from a Document parsed elsewhere. selectItems
     * sets isRss before the loop, so getAuthor, getLink and getContent read the kind of this
     * document. All calls on one instance share that field.
     */
    public final ArrayList<EntryRecord> parseEntries(Context context, Feed feed, Document doc){

        ArrayList<EntryRecord> entries = new ArrayList<>();

        Document markup;
        Element maybeContent;

        Elements posts = selectItems(doc);

        for(int i = (posts.size() - 1); i >= 0; i--) {
            try {
                Element post = posts.get(i);

                String item_title = getChildText("title", post);
                String item_author = getAuthor(post, isRss);
                String item_published = getPubDate(post);
                long item_published_ms = 0L;

                if (!TextUtils.isEmpty(item_published)) {
                    item_published_ms = TextUtilsKt.parseDate(item_published, false);
                }

                if (item_published_ms == 0L)
                    item_published_ms = TextUtilsKt.now();

                String item_link = getLink(post, isRss);
                String item_content = getContent(post, isRss);

                markup = Parser.htmlParser().parseInput(item_content, "");
                maybeContent = markup.body();
                HtmlHelpers.cleanContent(maybeContent, true);
                String contentHTML = maybeContent.html();

                // Find image in content
                Elements images = maybeContent.select("img");
                String imageUrl = HtmlHelpers.firstImage(images, item_link);

                if(TextUtils.isEmpty(imageUrl)) {
                    try{
                        imageUrl = HtmlHelpers.mediaImage(item_link, post);
                        if(TextUtils.isEmpty(imageUrl)) {
                            // The URL child's text is taken only when it contains an image
                            // extension. Any other URL text leaves imageUrl empty, and no tag is
                            // added.
                            String urlElem = getChildText("URL", post);

                            String elemL = urlElem.toLowerCase(Locale.US);
                            if (elemL.contains(".jpg") || elemL.contains(".jpeg") || elemL.contains(".png") || elemL.contains(".gif")) {
                                imageUrl = urlElem;
                            }
                        }

                        // add image in content html
                        if(!TextUtils.isEmpty(imageUrl)){
                            String imageTag = HtmlHelpers.imageTag(imageUrl);
                            contentHTML = (imageTag + contentHTML);
                        }
                    }catch (Exception ignore){}
                }

                if (!TextUtils.isEmpty(item_title) || !TextUtils.isEmpty(contentHTML)) {
                    EntryRecord entry = new EntryRecord();
                    entry.feedId = feed.id;
                    entry.feedTitle = feed.title;
                    entry.isShowInHome = feed.isShowInHome;
                    entry.isHidden = feed.isHidden;
                    entry.isVisitWebsite = feed.isVisitWebsite;
                    entry.isOpenInBrowser = feed.isOpenInBrowser;
                    entry.title = item_title;
                    entry.author = item_author;
                    entry.date = item_published;
                    entry.dateMillis = item_published_ms;
                    entry.url = item_link;
                    entry.thumbUrl = imageUrl;
                    entry.content = contentHTML;
                    entry.excerpt = extractSummary(contentHTML);
                    entry.isUnread = 1;
                    entry.isBookmarked = 0;

                    if(Prefs.isSafeCountry(context)) {
                        entries.add(entry);
                    }else{
                        String contentTitle = (TextUtils.isEmpty(item_title) ? "" : item_title);
                        String contentText = (TextUtils.isEmpty(contentHTML) ? "" : contentHTML);
                        if(!AssetReader.containsAny(
                                contentTitle + contentText,
                                RemoteConfigLoader.getUnsafeWordsJson())){
                            entries.add(entry);
                        }
                    }
                }

            } catch (Exception ignore) {
            }
        }

        return entries;
    }

    /**
     * Tries each selector in order and stops at the first that finds items: channel items, feed
     * entries, rdf|rdf items, then feed items. isRss is reset to true on every call and set false
     * only for feed entries, so feed items are handled as RSS. An empty Elements means no selector
     * matched.
     */
    public final Elements selectItems(Document doc){
        Elements posts = doc.select("channel").select("item");
        isRss = true;

        if(posts.isEmpty()) {
            posts = doc.select("feed").select("entry");
            if(posts.isEmpty()) {
                posts = doc.select("rdf|rdf").select("item");
                if(posts.isEmpty()) {
                    posts = doc.select("feed").select("item");
                }
            } else {
                isRss = false;
            }
        }

        return posts;
    }
}
