package app.cache;

import java.util.regex.Pattern;

/**
 * An abstract class containing compiled regular expressions for BBCode tags.
 */
public abstract class BbcodePatterns {
	
	/** [indent] tag start pattern */
	public static final Pattern indentStartPattern = Pattern.compile("\\[indent\\]", Pattern.CASE_INSENSITIVE);

	/** [indent] tag end pattern */
	public static final Pattern indentEndPattern = Pattern.compile("\\[/indent\\]", Pattern.CASE_INSENSITIVE);

	/** [*] tag pattern. */
	public static final Pattern listItemPattern = Pattern.compile("\\[\\*\\]", Pattern.CASE_INSENSITIVE);

	/** Pattern for matching general &lt;http:// ...&gt; links */
	public static final Pattern httpLinkPattern = Pattern.compile("<http(.*?)>", Pattern.CASE_INSENSITIVE);

	/** Regular expression for detecting everything inside [noparse] ... [/noparse] tags. */
	public static final Pattern noparsePattern = Pattern.compile("\\[noparse\\](.*?)\\[/noparse\\]", Pattern.CASE_INSENSITIVE);

	/** [list] tag pattern, with optional attributes. */
	public final static Pattern listStartPattern = Pattern.compile("\\[list[^\\]]*\\]", Pattern.CASE_INSENSITIVE);

	/** [/list] tag pattern. */
	public final static Pattern listEndPattern = Pattern.compile("\\[/list\\]", Pattern.CASE_INSENSITIVE);

	/** [li] tag pattern. */
	public static final Pattern listItemTagPattern = Pattern.compile("\\[li]", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Replaces some basic HTML entities with their real equivalent character:
	 * &amp;, &quot;, &lt;, &gt;, and &nbsp;.
	 * 
	 * @param text The text to replace the HTML entities in.
	 * @return The text with the entities replaced.
	 */
	public static String unescapeHtml(final String text) {
		// Replacement order matters here. "&amp;" is decoded last, so "&amp;lt;" ends up as "&lt;"
		// rather than "<". "&nbsp;" becomes a plain space, and any other entity is left
		// unchanged.
		return text.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&");
	}
}
