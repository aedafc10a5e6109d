/*
 * Converts each post's BBCode body and signature into lists of Android views on a background
 * thread, then reports completion on the main thread. For every post, buildPostViews rewrites
 * BBCode and processor-produced spans into HTML that ForumUtils.fromHtml can render. It then cuts
 * that HTML at each img tag, turning text runs into FontTextView instances and images into
 * BadgeImageView instances. balanceTags carries a stack of open tags across the cuts, so every
 * text run is well formed and each image knows its enclosing link. The view lists go into the
 * caller's results and signatures lists, and the listener then receives the thread id.
 */
package app.cache;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.c1_2;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kefirsf.bb.TextProcessor;
import org.kefirsf.bb.BBProcessorFactory;
import app.callback.ResultCallback;
import app.model.AdManager;
import app.model.ThreadItem;
import app.text.StringFormat;
import tasks.UiTask;
import app.text.StringConcat;
import app.widget.BadgeImageView;

import net.prinotix.forum.R;
import net.prinotix.forum.fragment.PostsFragment;
import net.prinotix.forum.ui.FontTextView;

/**
 * Preference-based fields are filled in doInBackground before any buildPostViews call, and
 * buildPostViews relies on that order.
 */
public final class PostContentLoader extends AsyncTask {

    /**
     * Receives only the thread id in onPostExecute; the built views reach the caller through the
     * results and signatures lists instead.
     */
    public final ResultCallback listener;

    /**
     * Matches only self-closing img tags with whitespace after "img" and a src in single or double
     * quotes. An img tag ending in a plain ">" stays inside the text and is not split out, and
     * because "." does not match line breaks, a tag spread over several lines is not matched
     * either.
     */
    public final Pattern imgPattern;
    /**
     * Caller-owned list that receives one ArrayList of views per post, in the same order as posts.
     */
    public final ArrayList results;
    /**
     * Caller-owned list that receives one view list per post only while PostSignaturesEnabled is
     * true, so its indices line up with results only in that case.
     */
    public final ArrayList signatures;
    /**
     * ThreadItem entries; the index into this list is passed to buildPostViews and the listeners
     * so each view can find its post.
     */
    public final List posts;

    public final PostsFragment fragment;
    public final Context context;
    public final BitmapCache imageSource;
    public final Resources resources;
    public final View parentView;
    public final long threadId;

    public final int highlightColor;
    public final int backgroundColor;
    public final int linkColor;
    public final int textColor;
    /**
     * Taken from AdManager.isNetworkWifi at construction; when true, buildPostViews replaces the
     * preference image limit with the absolute_upper_image_download_size resource value.
     */
    public final boolean imagesAlwaysVisible;

    /**
     * Set in doInBackground; when false, images in posts that are not flagged are shown as a fixed
     * placeholder instead of being loaded.
     */
    public boolean imagesEnabled;
    public boolean animationsEnabled;
    /**
     * Size limit handed to each BadgeImageView; it is recomputed on every buildPostViews call, so
     * a limit raised for one post does not carry over to the next.
     */
    public int maxImageSize;
    /**
     * One LayoutParams instance shared by every text view this task creates.
     */
    public final ViewGroup.LayoutParams fullWidthParams;
    public float textSize;

    public PostContentLoader(ArrayList results, ArrayList signatures, List posts,
                             PostsFragment fragment, FragmentActivity activity,
                             BitmapCache imageSource, Resources resources, ViewGroup parentView,
                             long threadId, ResultCallback listener) {
        this.fullWidthParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Group 2 captures the src value, and the non-greedy groups keep a match from running past
        // the first "/>".
        this.imgPattern = Pattern.compile("<img(\\s+.*?)(?:src\\s*=\\s*(?:'|\")(.*?)(?:'|\"))(.*?)/>");

        this.results = results;
        this.signatures = signatures;
        this.posts = posts;
        this.fragment = fragment;
        this.context = activity;
        this.imageSource = imageSource;
        this.resources = resources;
        this.parentView = parentView;
        this.threadId = threadId;
        this.listener = listener;

        this.highlightColor = ForumUtils.getHighlightColour(activity);
        this.backgroundColor = ForumUtils.getBackgroundColour(activity);
        this.linkColor = ForumUtils.getHyperlinkColour(activity);
        this.textColor = ForumUtils.getTextColour(activity);
        AdManager.getInstance();
        this.imagesAlwaysVisible = AdManager.isNetworkWifi(activity);
    }

    // Reopens the tags left open by the previous fragment, then closes the ones still open
    // at the end; the innermost unclosed link's href is stored in linkHolder.
    public static String balanceTags(String text, Stack tagIndices, LinkHolder linkHolder) {
        // The href is cleared first, so a link from an earlier fragment is reported only if it is
        // still open after this fragment.
        linkHolder.href = null;

        // Popping from the top and prepending each tag puts the outermost tag first: a stack
        // holding <b> then <i> turns "x" into "<b><i>x". This also empties the stack, which the
        // scan below rebuilds from the reopened text.
        while (!tagIndices.isEmpty()) {
            text = StringFormat.appendAll(new StringBuilder(), (String) tagIndices.pop(), text);
        }

        String closingTags = "";
        int startIndex = 0;
        int endIndex = 0;

        // Scans every tag in order; a "<" that is the last character, or that has no later ">",
        // ends the scan.
        while ((startIndex = text.indexOf("<", startIndex)) != -1 && startIndex != text.length() - 1) {
            endIndex = text.indexOf(">", startIndex);
            if (endIndex == -1) break;
            String tag = text.substring(startIndex, endIndex + 1);
            String tagName = tagName(tag);

            // Self-closing tags such as <br/> neither open nor close anything.
            if (!tag.endsWith("/>")) {
                if (text.charAt(startIndex + 1) == '/') {
                    if (tagIndices.size() > 0) {
                        // A closing tag pops only when its name matches the innermost open tag,
                        // ignoring case; a stray or misnested closing tag leaves the stack
                        // unchanged.
                        if (tagName((String) tagIndices.peek()).equalsIgnoreCase(tagName)) {
                            tagIndices.pop();
                        }
                    }
                } else {
                    // Opening tags are kept whole, with their attributes, so they can be reopened
                    // verbatim at the start of the next fragment.
                    tagIndices.push(tag);
                }
            }

            // Resuming at the ">" is enough because the next search looks for "<".
            startIndex = endIndex;
        }

        // The stack is not cleared here: the caller passes the same stack to the next fragment,
        // which reopens these tags.
        if (tagIndices.empty()) {
            return text;
        } else {
            boolean searchForLink = true;

            // Walking from the top closes the innermost tag first, so "<b><i>x" gains "</i></b>";
            // the first a tag met on the way is the innermost link.
            for (int i = tagIndices.size() - 1; i > -1; i--) {
                String tag = (String) tagIndices.get(i);
                String tagName = tagName(tag);
                closingTags = closingTags + "</" + tagName + ">";
                if (searchForLink && tagName.equalsIgnoreCase("a")) {
                    // Expects the href in double quotes; the six characters skipped are href="
                    // itself.
                    int hrefStart = tag.indexOf("href=\"") + 6;
                    int hrefEnd = tag.indexOf("\"", hrefStart);
                    linkHolder.href = tag.substring(hrefStart, hrefEnd);
                    searchForLink = false;
                }
            }

            return StringConcat.joinTwo(text, closingTags);
        }
    }

    /**
     * Returns a tag's name, given the tag from its "<": "<a href=\"x\">" gives "a", "</b>" gives
     * "b", and "<br/>" gives "br/".
     */
    public static String tagName(String input) {
        int start;
        // Character 47 is '/', so a closing tag's name starts one character later.
        if (input.charAt(1) == 47) start = 2;
        else start = 1;

        int spacePos = input.indexOf(" ", start);
        int divPos = input.indexOf(">", start);
        // With no space, a sentinel larger than any index lets the ">" position win, or, when
        // there is neither, returns the rest of the string.
        if (spacePos == -1) spacePos = 9999999;
        if (divPos != -1 && divPos < spacePos) spacePos = divPos;
        if (spacePos > input.length() - 1) {
            return input.substring(start);
        } else {
            return input.substring(start, spacePos);
        }
    }

    /**
     * Turns one BBCode text into views in display order. The text passes through ordered rewrites
     * before and after processor.process, and the order matters: noparse masking must come before
     * processing, and unmasking must follow every later step that searches for square brackets.
     * index selects the post in posts for the image limit and the listeners.
     */
    public final ArrayList buildPostViews(ThreadItem post, String input, TextProcessor processor, int index) {
        ArrayList views = new ArrayList();

        String output = BbcodePatterns.listItemPattern.matcher(input).replaceAll("[li]");
        Pattern linkPattern = BbcodePatterns.httpLinkPattern;

        // A new matcher is built after every replaceFirst because the string has changed; each
        // match loses its first and last character and the rest is wrapped, so XhttpY-style
        // "Xabc.comY" becomes "[url]abc.com[/url]".
        for (Matcher m = linkPattern.matcher(output); m.find(); m = linkPattern.matcher(output)) {
            String lastGrp = m.group();
            lastGrp = lastGrp.substring(1, lastGrp.length() - 1);
            output = m.replaceFirst(Matcher.quoteReplacement("[url]" + lastGrp + "[/url]"));
        }

        String result = BbcodePatterns.unescapeHtml(output.replaceAll("(?i)\\[video\\]", "[url]")
                .replaceAll("(?i)\\[/video\\]", "[/url]")
                .replaceAll("(?i)\\[youtube\\]", "[url]https://www.youtube.com/watch?v=")
                .replaceAll("(?i)\\[/youtube\\]", "[/url]"));

        // Brackets inside [noparse] are masked so that the processor leaves them alone.
        Pattern noparsePattern = BbcodePatterns.noparsePattern;
        for (Matcher m = noparsePattern.matcher(result); m.find(); m = noparsePattern.matcher(result)) {
            String lastGrp = m.group();
            // The 9 and 10 characters removed are the lengths of "[noparse]" and "[/noparse]".
            lastGrp = lastGrp.substring(9, lastGrp.length() - 10);
            // "[b]" becomes "[square]b[/square]"; the lookbehind keeps the "]" of a freshly
            // written "[square]" from being masked again.
            lastGrp = lastGrp.replaceAll("\\[", "[square]");
            lastGrp = lastGrp.replaceAll("(?<!\\[square)\\]", "[/square]");
            result = m.replaceFirst(Matcher.quoteReplacement(lastGrp));
        }

        // Everything from here on works on the processor's HTML output, with the square markers
        // still in place.
        String html = processor.process(result);

        // Each pass rebuilds html and searches again from the start. If a span has no "</span>"
        // after it, html is unchanged and the same start returns, which the lastColor check turns
        // into the end of the loop.
        int lastColor = -1;
        while (true) {
            int start = html.indexOf("<span style=\"color:");
            if (start == -1 || lastColor == start) {
                break;
            }
            // 19 is the length of <span style="color: so valueStart is the first character of the
            // colour value.
            int valueStart = start + 19;
            int quote = html.indexOf("\"", valueStart);
            // 62 is '>', the end of the opening span tag.
            int tagEnd = html.indexOf(62, start + 1);
            if (quote != -1 && tagEnd != -1) {
                // The character just before the closing quote is dropped, so for
                // style="color:red;" the value kept is "red".
                String fontTag = StringConcat.joinThree("<font color=\"", html.substring(valueStart, quote - 1), "\">");
                // The inner text runs to the first </span> after the opening tag; 7 is the length
                // of "</span>".
                int closeIndex = html.indexOf("</span>", valueStart);
                if (closeIndex != -1) {
                    String inner = html.substring(tagEnd + 1, closeIndex);
                    String rest = html.substring(closeIndex + 7);
                    html = c1_2.concat(new StringBuilder().append(html.substring(0, start)).append(fontTag), inner, "</font>", rest);
                }
            }
            lastColor = start;
        }

        // Same rewrite as for colours, turning font-size spans into font size tags.
        int lastSize = -1;
        while (true) {
            int start = html.indexOf("<span style=\"font-size:");
            if (start == -1 || lastSize == start) {
                break;
            }
            // 23 is the length of <span style="font-size: and the same quote-minus-one rule
            // applies to the value.
            int valueStart = start + 23;
            int quote = html.indexOf("\"", valueStart);
            int tagEnd = html.indexOf(62, start + 1);
            if (quote != -1 && tagEnd != -1) {
                String fontTag = StringConcat.joinThree("<font size=\"", html.substring(valueStart, quote - 1), "\">");
                int closeIndex = html.indexOf("</span>", valueStart);
                if (closeIndex != -1) {
                    String inner = html.substring(tagEnd + 1, closeIndex);
                    String rest = html.substring(closeIndex + 7);
                    html = c1_2.concat(new StringBuilder().append(html.substring(0, start)).append(fontTag), inner, "</font>", rest);
                }
            }
            lastSize = start;
        }

        // Any [font=name]...[/font] still in the output becomes a font face tag; 6 is the length
        // of "[font=" and 7 that of "[/font]".
        int lastFace = -1;
        while (true) {
            int start = html.indexOf("[font=");
            if (start == -1 || lastFace == start) {
                break;
            }
            int valueStart = start + 6;
            int closeBracket = html.indexOf("]", valueStart);
            if (closeBracket != -1 && closeBracket != -1) {
                String fontTag = StringConcat.joinThree("<font face=\"", html.substring(valueStart, closeBracket), "\">");
                int closeIndex = html.indexOf("[/font]", valueStart);
                if (closeIndex != -1) {
                    String inner = html.substring(closeBracket + 1, closeIndex);
                    String rest = html.substring(closeIndex + 7);
                    html = c1_2.concat(new StringBuilder().append(html.substring(0, start)).append(fontTag), inner, "</font>", rest);
                }
            }
            lastFace = start;
        }

        // Each of [left], [center] and [right], matched case-sensitively, becomes a div with that
        // align value, using the same repeat-until-unchanged loop.
        String[] alignments = new String[]{"left", "center", "right"};
        for (int a = 0; a < 3; a++) {
            String openTag = StringFormat.appendAll(new StringBuilder("["), alignments[a], "]");
            int openLength = openTag.length();
            String closeTag = StringFormat.appendAll(new StringBuilder("[/"), alignments[a], "]");
            int closeLength = closeTag.length();
            int lastAlign = -1;
            while (true) {
                int start = html.indexOf(openTag);
                if (start == -1 || lastAlign == start) {
                    break;
                }
                int contentStart = start + openLength;
                String divTag = StringFormat.appendAll(new StringBuilder("<div align=\""), alignments[a], "\">");
                int closeIndex = html.indexOf(closeTag, contentStart);
                if (closeIndex != -1) {
                    String inner = html.substring(contentStart, closeIndex);
                    String rest = html.substring(closeIndex + closeLength);
                    html = c1_2.concat(new StringBuilder().append(html.substring(0, start)).append(divTag), inner, "</div>", rest);
                }
                lastAlign = start;
            }
        }

        String indented = BbcodePatterns.indentStartPattern.matcher(html).replaceAll("<div align=\"indent\">");
        html = BbcodePatterns.indentEndPattern.matcher(indented).replaceAll("</div>");

        int lastEmail = -1;
        while (true) {
            int start = html.indexOf("[email");
            if (start == -1 || lastEmail == start) {
                break;
            }
            int closeBracket = html.indexOf("]", start);
            if (closeBracket != -1) {
                // "[email]address[/email]" or "[email=address]label[/email]"
                boolean plain = html.charAt(start + 6) != '=';
                int closeIndex = html.indexOf("[/email]", start);
                if (closeIndex != -1) {
                    String address;
                    String label;
                    if (plain) {
                        address = html.substring(closeBracket + 1, closeIndex);
                        label = address;
                    } else {
                        // start + 7 skips "[email=", and 8 below is the length of "[/email]".
                        address = html.substring(start + 7, closeBracket);
                        label = html.substring(closeBracket + 1, closeIndex);
                    }
                    String link = "<a href=\"mailto:" + address + "\">" + label + "</a>";
                    String rest = html.substring(closeIndex + 8);
                    html = html.substring(0, start) + link + rest;
                }
            }
            lastEmail = start;
        }

        // List start markers vanish, list ends become a line break, and each list item becomes a
        // line break followed by five non-breaking spaces and a bullet.
        String unlisted = BbcodePatterns.listStartPattern.matcher(html).replaceAll("");
        String listed = BbcodePatterns.listEndPattern.matcher(unlisted).replaceAll("<br />");
        // The square markers are restored to brackets only here, after every bracket-based
        // rewrite, so text from [noparse] is never taken for a tag. A line break right after a
        // blockquote close is dropped.
        String finalHtml = BbcodePatterns.listItemTagPattern.matcher(listed).replaceAll("<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&#8226;&nbsp;")
                .replaceAll("(?i)<pre>", "<tt>").replaceAll("(?i)</pre>", "</tt>")
                .replaceAll("(?i)\\[highlight\\]", "<highlight>").replaceAll("(?i)\\[/highlight\\]", "</highlight>")
                .replaceAll("(?i)\\[square\\]", "[").replaceAll("(?i)\\[/square\\]", "]")
                .replaceAll("(?i)</blockquote><br/>", "</blockquote>");

        // Split the html into text parts (size 1) and images (size 2).
        ArrayList entries = new ArrayList();
        // The same stack and holder are passed to every balanceTags call for this text, carrying
        // open tags and the current link across the image cuts.
        Stack openTags = new Stack();
        LinkHolder linkHolder = new LinkHolder();
        linkHolder.href = null;

        Matcher imgMatcher = this.imgPattern.matcher(finalHtml);
        int position = 0;

        // Trace for <a href="u"><img src="p"/></a>: the text before the image gets "</a>" appended
        // and sets href to u, so the image's path is u. The trailing "</a>" is reopened as <a
        // href="u"></a>, which closes the stack again.
        while (imgMatcher.find()) {
            // No text entry is made when two images are adjacent or the HTML starts with an image;
            // the image then reuses the href left by the last balanced text, which is null at
            // first.
            if (imgMatcher.start() != position) {
                EntryMeta textEntry = new EntryMeta();
                textEntry.size = 1;
                textEntry.key = finalHtml.substring(position, imgMatcher.start());
                int from;
                // A leading or trailing double line break is cut to a single one, since removing 5
                // characters drops one "<br/>". The from < to check leaves a run of exactly
                // "<br/><br/>" intact.
                if (textEntry.key.startsWith("<br/><br/>")) {
                    from = 5;
                } else {
                    from = 0;
                }
                int to = textEntry.key.length();
                if (textEntry.key.endsWith("<br/><br/>")) {
                    to -= 5;
                }
                if (from < to) {
                    textEntry.key = textEntry.key.substring(from, to);
                }
                // A run that is only one line break becomes empty, but it still goes through
                // balanceTags, so reopened tags can make it non-empty.
                if (textEntry.key.equals("<br/>")) {
                    textEntry.key = "";
                }
                textEntry.key = balanceTags(textEntry.key, openTags, linkHolder);
                entries.add(textEntry);
            }

            EntryMeta imageEntry = new EntryMeta();
            imageEntry.size = 2;
            imageEntry.key = imgMatcher.group();
            // The link is the innermost a tag still open at the end of the preceding text.
            imageEntry.path = linkHolder.href;
            entries.add(imageEntry);
            position = imgMatcher.end();
        }

        // Text after the last image, or the whole HTML when there is no image, becomes the final
        // entry.
        if (position < finalHtml.length()) {
            EntryMeta textEntry = new EntryMeta();
            textEntry.size = 1;
            textEntry.key = balanceTags(finalHtml.substring(position), openTags, linkHolder);
            entries.add(textEntry);
        }

        // The limit is the preference value times 1024; when imagesAlwaysVisible is true or the
        // post is locked, it is replaced by the number in the string resource, used as is.
        this.maxImageSize = ForumUtils.getPostsImageMaxSize(context) * 1024;
        if (this.imagesAlwaysVisible || ((ThreadItem) posts.get(index)).locked) {
            this.maxImageSize = Integer.parseInt(context.getResources().getString(R.string.absolute_upper_image_download_size));
        }

        int size = entries.size();
        for (int i = 0; i < size; i++) {
            EntryMeta parsedStr1 = (EntryMeta) entries.get(i);
            if (parsedStr1.size == 2) {
                ThreadItem item = (ThreadItem) posts.get(index);
                BadgeImageView badge;
                // Flagged posts load their images even when the image preference is off; otherwise
                // a fixed 100 by 100 placeholder stands in and gets no listeners.
                if (!this.imagesEnabled && !item.flagged) {
                    Resources contextResources = context.getResources();
                    Bitmap bitmap = imageSource.loadResourceBitmap(contextResources, R.drawable.images_not_enabled);
                    badge = new BadgeImageView(context);
                    badge.imageWidth = 100;
                    badge.imageHeight = 100;
                    badge.scale = 1.0F;
                    badge.animated = false;
                    badge.hostContext = context;
                    badge.init();
                    badge.image.setImageBitmap(bitmap);
                } else {
                    // The src is read back from its double-quoted form, and &amp; and &quot; are
                    // turned back into characters before the URL goes to loading and to both
                    // listeners.
                    int srcStart = parsedStr1.key.indexOf("src=\"") + 5;
                    int srcEnd = parsedStr1.key.indexOf("\"", srcStart);
                    String url = parsedStr1.key.substring(srcStart, srcEnd).replace("&amp;", "&").replace("&quot;", "\"");
                    String link = parsedStr1.path;
                    // Linked images use the link colour and get a LinkClickListener for that link;
                    // unlinked ones use the text colour and respond only to long clicks.
                    int color = link == null ? textColor : this.linkColor;
                    boolean linked = link != null;
                    PendingAction loadListener = new PendingAction(item, url);
                    badge = new BadgeImageView(context, url, imageSource, this.maxImageSize, this.animationsEnabled, this.backgroundColor, color, linked, 1.0F, loadListener);
                    badge.setOnLongClickListener(new PostLongClickListener(this, url, item, index));
                    String clickLink = parsedStr1.path;
                    if (clickLink != null) {
                        badge.setOnClickListener(new LinkClickListener(this, clickLink, color));
                    }
                }
                views.add(badge);
            } else {
                // The text view is created and added now so the view order matches the entries,
                // but its text is set later on the UI thread.
                FontTextView view = new FontTextView(context);
                view.setLayoutParams(this.fullWidthParams);
                view.setTextColor(resources.getColor(R.color.black));
                view.setTextSize(textSize);
                views.add(view);
                SpannableStringBuilder text = ForumUtils.fromHtml(parsedStr1.key, context.getResources(), context);
                // Empty results still leave a text view in the list, just without text.
                if (text.length() > 0) {
                    ((Activity) context).runOnUiThread(new UiTask(this, view, text, post, 1));
                }
            }
        }

        // Returns the views in entry order; some text views may not yet have their text.
        return views;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Context ctx = this.context;
        // These preference reads must come before any buildPostViews call, which uses them for
        // every view.
        this.textSize = ForumUtils.getPostTextSize(ctx);
        this.imagesEnabled = ForumUtils.getBooleanPreference(ctx, "PostImagesEnabled", true);
        this.animationsEnabled = ForumUtils.getBooleanPreference(ctx, "PostImagesAnimationEnabled", true);
        this.maxImageSize = ForumUtils.getPostsImageMaxSize(ctx) * 1024;

        // One processor instance is reused for every body and signature in this task.
        TextProcessor processor = BBProcessorFactory.getInstance().create();

        for (int i = 0; i < posts.size(); i++) {
            ThreadItem item = (ThreadItem) posts.get(i);
            // The body comes from item.location and the signature from item.detail; both use the
            // post's index, so they share the post's image limit and listeners.
            ArrayList postViews = buildPostViews(item, item.location, processor, i);
            results.add(postViews);

            // The preference is read again for each post.
            if (ForumUtils.getBooleanPreference(ctx, "PostSignaturesEnabled", true)) {
                ArrayList signatureViews = buildPostViews(item, item.detail, processor, i);
                signatures.add(signatureViews);
            }
        }

        // The return value carries nothing, and onPostExecute ignores it.
        return new Object();
    }

    @Override
    public final void onPostExecute(Object result) {
        long id = this.threadId;
        // Runs on the main thread after all posts are built; the null second argument is passed as
        // is.
        this.listener.onResult(id, null);
    }
}
