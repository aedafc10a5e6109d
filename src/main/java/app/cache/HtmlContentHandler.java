package app.cache;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import java.util.HashMap;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

import app.widget.HighlightSpan;
import app.widget.QuoteSpan;
import app.widget.ThreadLinkSpan;
import app.widget.UrlSpan;

/**
 * A content handler for a SAX XML Reader, which handles parsing the supported (X)HTML tags into
 * a Spanned content string.
 */
public final class HtmlContentHandler implements ContentHandler {

	
	/** The relative sizes used for the H1-H6 tags. */
	public static final float[] headingSizes = new float[] { 1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f };

	
	/** The context to use for generating spans to apply to the content */
	public Context context;
	
	/** The text to which spans should be applied */
	public SpannableStringBuilder applySpan;
	
	/** The indent applied to quote spans */
	public int quoteIndent;

	

	/** Named colours supported by the font tag. */
	public static final HashMap colorNames = new HashMap();

	/**
	 * Colour values are 24-bit RGB with no alpha byte. The font handler ORs in 0xFF000000, so
	 * "red" (0xFF0000) becomes opaque 0xFFFF0000 and "black" (0x0) becomes opaque black.
	 */
	static
	{
		colorNames.put("aqua", 0xFFFF);
		colorNames.put("black", 0x0);
		colorNames.put("blue", 0xFF);
		colorNames.put("fuchsia", 0xFF00FF);
		colorNames.put("green", 0x008000);
		colorNames.put("grey", 0x808080);
		colorNames.put("lime", 0x00FF00);
		colorNames.put("maroon", 0x800000);
		colorNames.put("navy", 0x000080);
		colorNames.put("olive", 0x808000);
		colorNames.put("purple", 0x800080);
		colorNames.put("red", 0xFF0000);
		colorNames.put("silver", 0xC0C0C0);
		colorNames.put("teal", 0x008080);
		colorNames.put("white", 0xFFFFFF);
		colorNames.put("yellow", 0xFFFF00);
	}

	// Methods: Utils


	/**
	 * Finds the last object of the specified type in a Spanned object and replaces it with the
	 * specified span.
	 * 
	 * @param applySpan The Spanned to search through.
	 * @param findSpanType The type of span to search for.
	 * @param replaceWithSpan The span to replace the found span with.
	 */
	public static void replaceSpan(final SpannableStringBuilder applySpan, final Class findSpanType, final ParcelableSpan replaceWithSpan) {
		// Find the last applicable formatting mark
		
		int currentImageCount = applySpan.length();
		
		// Search through old style objects
		final Object lastFormat = findLastSpan(applySpan, findSpanType);

		// Now remove it
		final int lastFormatStart = applySpan.getSpanStart(lastFormat);
		// The marker is removed even when nothing was added after it, so an empty element leaves
		// no marker behind.
		applySpan.removeSpan(lastFormat);

		// If there was a formatting point
		if (lastFormatStart != currentImageCount) {
			// A zero-length range gets no span, so "<b></b>" adds nothing. The span always ends at
			// the current end of text, so this must run as the closing tag arrives, before any
			// further text is appended.
			applySpan.setSpan(replaceWithSpan, lastFormatStart, currentImageCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	/**
	 * Returns the last object of the specified type from a Spanned object.
	 * 
	 * @param applySpan The Spanned to search through.
	 * @param findSpanType The type of span to search for.
	 */
	public static Object findLastSpan(final Spanned applySpan, final Class findSpanType) {
		// Search through old style objects
		final Object[] listItemFormats = applySpan.getSpans(0, applySpan.length(), findSpanType);

		// If there was no such span
		if (listItemFormats.length == 0)
			return null;


		// Now return it
		return listItemFormats[listItemFormats.length - 1];
	}



	/**
	 * Appends line breaks to the applySpan until it ends with a paragraph break (ie, two line
	 * breaks), so that it is on a fresh line and displays a line separation.
	 * 
	 * @param applySpan The text for which to ensure a paragraph break.
	 */
	public static void ensureParagraphBreak(final SpannableStringBuilder applySpan) {
		// If it's not the empty string, and it's not already at least one new
		// line into the text
		final int applySpanLength = applySpan.length();
		// Outcomes: "" stays empty, "abc" and "abc\n" both become "abc\n\n", and text already
		// ending in "\n\n" is left as it is.
		if (applySpanLength >= 1 && applySpan.charAt(applySpanLength - 1) == '\n')
		{
			// And not already at least two new lines into the text
			if (applySpanLength < 2 || applySpan.charAt(applySpanLength - 2) != '\n')
			{
				// Then we need to make an additional line break to ensure a blank
				// line
				applySpan.append("\n");
			}
		}
		else if (applySpanLength != 0)
		{
			// Then we need to make two additional line break to ensure a blank
			// line
			applySpan.append("\n\n");
		}
	}

	/**
	 * Appends line breaks to the applySpan until it finished on a new line.
	 * 
	 * @param applySpan The text for which to ensure a new line.
	 */
	public static void ensureLineBreak(final SpannableStringBuilder applySpan) {
		// If it's not the empty string, and it's not already at least one new
		// line into the text
		final int applySpanLength = applySpan.length();
		// Only non-empty text that does not already end in '\n' gains a line break. Appending ""
		// changes nothing, and an empty builder stays empty, so no leading blank line appears.
		if (applySpanLength >= 1 && applySpan.charAt(applySpanLength - 1) == '\n') {
			// And not already at least two new lines into the text
			if (applySpanLength < 2 || applySpan.charAt(applySpanLength - 2) != '\n') {
				// Already on a new line, so nothing is added
				applySpan.append("");
			}
		} else if (applySpanLength != 0) {
			// Then we need to make an additional line break to ensure a new line
			applySpan.append("\n");
		}
	}
	
	/**
	 * Appends line breaks to the applySpan until it finished on a new line.
	 * 
	 * @param applySpan The text for which to ensure a new line.
	 */
	public static void ensureBlockBreak(final SpannableStringBuilder applySpan) {
		// If it's not the empty string, and it's not already at least one new
		// line into the text
		final int applySpanLength = applySpan.length();
		// Same rule as ensureLineBreak: a single '\n' is added only when the text is non-empty and
		// does not already end with one.
		if (applySpanLength >= 1 && applySpan.charAt(applySpanLength - 1) == '\n') {
			// And not already at least two new lines into the text
			if (applySpanLength < 2 || applySpan.charAt(applySpanLength - 2) != '\n') {
				// Already on a new line, so nothing is added
				applySpan.append("");
			}
		} else if (applySpanLength != 0) {
			// Then we need to make an additional line break to ensure a new line
			applySpan.append("\n");
		}
	}
	
	/**
	 * Marks the start of a span by inserting a span marker at the current end of the visible string.
	 * 
	 * @param applySpan The text to which to add the span marker.
	 * @param spanMarkerType The type of span to mark.
	 */
	public static void markSpanStart(final SpannableStringBuilder applySpan, final Object spanMarkerType) {
		// Then the style end is also at the current cursor position
		final int cursorPosition = applySpan.length();

		// Add the marker
		applySpan.setSpan(spanMarkerType, cursorPosition, cursorPosition, Spanned.SPAN_MARK_MARK);
	}	

	// Methods: ContentHandler implementation


	@Override
	public void characters(char[] ch, int start, int length) {
		// Add the source characters to the applySpan, without any modifications or conversions
		StringBuilder buf = new StringBuilder();
		// Only the window ch[start, start + length) belongs to this event. SAX parsers may reuse
		// the array, so the characters are copied out.
		for (int i = 0; i < length; i++) {
			buf.append(ch[i + start]);
		}
		applySpan.append(buf);
	}

	@Override
	public void endDocument() {
		// Do nothing

	}

	/**
	 * Each closing tag finds the most recent marker its opening tag left in startElement. It turns
	 * the range from that marker to the current end of text into real spans, so the marker types
	 * used here must match those in startElement.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		// Special tags

		final SpannableStringBuilder applySpan = this.applySpan;
		
		// [br] - Add a line break
		if (localName.equalsIgnoreCase("br")) {
			// Just add a new line
			applySpan.append("\n");
			
		// [p] - Add two line breaks
		} else if (localName.equalsIgnoreCase("p")) {
			// Ensure that paragraphs are on their own line
			ensureParagraphBreak(applySpan);

		// [div] - Block
		} else if (localName.equalsIgnoreCase("div")) {


			// Ensure that div is on a new line and append a line break to the last line
			ensureLineBreak(applySpan);

			// Now apply the appropriate alignment to the text between the tags
			// Find the index for the right aligmnent marker
			final int alignEnd = applySpan.length();
			// The name on this marker holds the raw align attribute taken from the opening div.
			final Object lastAlignment = findLastSpan(applySpan, ThemeNameHolder.class);

			final int lastAlignmentStart = applySpan.getSpanStart(lastAlignment);
			applySpan.removeSpan(lastAlignment);

			// If there was a formatting point
			if (lastAlignmentStart != alignEnd) {
				ThemeNameHolder align = (ThemeNameHolder)lastAlignment;
				Layout.Alignment alignType = Layout.Alignment.ALIGN_NORMAL;
				// "right" maps to ALIGN_OPPOSITE, which is the right edge for left-to-right text,
				// and "center" centres. Any other value, or none, keeps normal alignment.
				if ("right".equalsIgnoreCase(align.name)) alignType = Layout.Alignment.ALIGN_OPPOSITE;
				else if ("center".equalsIgnoreCase(align.name)) alignType = Layout.Alignment.ALIGN_CENTER;

				applySpan.setSpan(new AlignmentSpan.Standard(alignType), lastAlignmentStart, alignEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}


		// [em] - Embolden the text between the tags
		} else if (localName.equalsIgnoreCase("em")) {
			// Find the old start style object
			replaceSpan(applySpan, BoldSpanMarker.class, new StyleSpan(Typeface.BOLD));

		// [b] - Embolden the text between the tags
		} else if (localName.equalsIgnoreCase("b")) {
			// Find the old start style object
			replaceSpan(applySpan, BoldSpanMarker.class, new StyleSpan(Typeface.BOLD));

		// [strong] - Italicise the text between the tags
		} else if (localName.equalsIgnoreCase("strong")) {
			// Replace the old start style object with the style object
			replaceSpan(applySpan, EmojiKeyHandler.class, new StyleSpan(Typeface.ITALIC));
		// [highlight] - Highlight the text between the tags
		} else if (localName.equalsIgnoreCase("highlight")) {
			// Replace the old start style object with the style object
			replaceSpan(applySpan, ServicesStatusProvider.class, new HighlightSpan(0));
		// [cite] - Italise the text between the tags
		} else if (localName.equalsIgnoreCase("cite")) {
			// Replace the old start style object with the style object
			replaceSpan(applySpan, EmojiKeyHandler.class, new StyleSpan(Typeface.ITALIC));
		// [dfn] - Italise the text between the tags
		} else if (localName.equalsIgnoreCase("dfn")) {
			// Replace the old start style object with the style object
			replaceSpan(applySpan, EmojiKeyHandler.class, new StyleSpan(Typeface.ITALIC));
		// [i] - Italise the text between the tags
		} else if (localName.equalsIgnoreCase("i")) {
			// Replace the old start style object with the style object
			replaceSpan(applySpan, EmojiKeyHandler.class, new StyleSpan(Typeface.ITALIC));

		// [big] - Increase the size of the text between the tags
		} else if (localName.equalsIgnoreCase("big")) {
			// Replace the old start style object with the style object
			replaceSpan(applySpan, NoOpCallback.class, new RelativeSizeSpan(1.25f));

		// [small] - Decrease the size of the text between the tags
		} else if (localName.equalsIgnoreCase("small")) {
			// Replace the old start style object with the style object
			replaceSpan(applySpan, ConsentFormErrorListener.class, new RelativeSizeSpan(0.8f));

			// [font] - Set the formatting for the font
		} else if (localName.equalsIgnoreCase("font")) {
			// Find the index for the appropriate marker
			final int fontEnd = applySpan.length();
			// Colour, face and size travel on the marker from startElement, because attributes are
			// only available when the element opens.
			final Object lastFont = findLastSpan(applySpan, ThreadRecord.class);

			final int lastFontStart = applySpan.getSpanStart(lastFont);
			applySpan.removeSpan(lastFont);

			// If there was a formatting point
			if (lastFontStart != fontEnd) {
				// Extract the font data from the marker
				ThreadRecord fontData = (ThreadRecord) lastFont;
				final String color = fontData.colour, typeface = fontData.face;
				final int size = fontData.size;

				// If the color was specified
				if (!TextUtils.isEmpty(color)) {
					// Parse it
					int colorNumeric = -1;

					Resources systemResources = Resources.getSystem();
					// A system colour resource
					if (color.startsWith("@")) {
						// "@name" names an Android system colour resource. getIdentifier returns 0
						// when no such resource exists, and then no colour span is added.
						int resouceId = systemResources.getIdentifier(color.substring(1), "color", "android");
						if (resouceId != 0) {
							ColorStateList colors = systemResources.getColorStateList(resouceId);
							applySpan.setSpan(new TextAppearanceSpan(null, 0, 0, colors, null), lastFontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					} else {
						// Lowercasing with Locale.US keeps the lookup case-insensitive regardless
						// of device locale, so "Red" and "RED" both match.
						Integer numericValue = (Integer)colorNames.get(color.toLowerCase(Locale.US));
						if (numericValue != null) {
							colorNumeric = numericValue;
						} else {
							// Try to parse it as a number
							try {
								// Accepts an optional leading '-', then "0x"/"0X" as hex, a
								// leading "0" as octal, "#" as hex, and decimal otherwise. For
								// example "#FF0000" gives 0xFF0000, "010" gives 8 and "255" gives
								// 255.
								int radix, sign, colorLen, start;
								String stringColor = color.toString();
								colorLen = stringColor.length();
								sign = 1;
								start = 0;
								if ('-' == stringColor.charAt(0)) {
									sign = -1;
									start++;
								}
								if ('0' == stringColor.charAt(start)) {
									// A lone "0" or "-0" gives black without calling parseInt.
									if (start == (colorLen - 1)) {
										colorNumeric = 0;
									} else {
										char nextChar = stringColor.charAt(start + 1);
										if (('x' == nextChar) || ('X' == nextChar)) {
											radix = 16;
											start += 2;
										} else {
											radix = 8;
											start++;
										}
										colorNumeric = Integer.parseInt(stringColor.substring(start), radix) * sign;
									}
								} else {
									if ('#' == stringColor.charAt(start)) {
										radix = 16;
										start++;
									} else {
										radix = 10;
									}
									colorNumeric = Integer.parseInt(stringColor.substring(start), radix) * sign;
								}
							} catch (NumberFormatException e) {
								// Values that are unparseable or outside int range, such as
								// "#FFFFFFFF", fall back to the -1 "no colour" sentinel. A colour
								// that genuinely parses to -1, such as "-1", is treated as unset
								// as well.
								colorNumeric = -1;
							}
						}
					}

					// If the color was numeric
					if (colorNumeric != -1) {
						// Insert it
						applySpan.setSpan(new ForegroundColorSpan(0xFF000000 | colorNumeric), lastFontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				// If the typeface was set
				if (typeface != null) {
					// Insert it
					applySpan.setSpan(new TypefaceSpan(typeface), lastFontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// If the size was set
				if (size != -1) {
					// Insert it
					applySpan.setSpan(new AbsoluteSizeSpan(size), lastFontStart, fontEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

		// [blockquote] - Indent the text between the tags
		} else if (localName.equalsIgnoreCase("blockquote")) {
			// Ensure that blockquotes are on their own line
			ensureBlockBreak(applySpan);

			// Replace the old start style object with the style object
			final int currentIndent = quoteIndent;
			// The indent is read from quoteIndent when the quote closes, not when it opens.
			final QuoteSpan quoteSpan = new QuoteSpan();
			quoteSpan.indent = currentIndent;
			replaceSpan(applySpan, QuoteSpanMarker.class, quoteSpan);

		// [tt] - Convert the text to a fixed width typeface between the tags
		} else if (localName.equalsIgnoreCase("tt")) {
			// Find the old start style object
			replaceSpan(applySpan, AdBannerFactory.class, new TypefaceSpan("monospace"));

		// [a] - Link the text between the tags
		} else if (localName.equalsIgnoreCase("a")) {

			// Link span colours come from this context, so it must be set before any <a> is
			// parsed.
			Context context = this.context;
			
			// Find the index for the appropriate marker
			final int linkEnd = applySpan.length();
			final Object lastLink = findLastSpan(applySpan, ThreadTitle.class);

			final int lastLinkStart = applySpan.getSpanStart(lastLink);
			applySpan.removeSpan(lastLink);


			// If there was a formatting point
			if (lastLinkStart != linkEnd) {
				ThreadTitle linkData = (ThreadTitle) lastLink;
				final String link = linkData.href;

				// An <a> without href gets no link span and its text stays plain, though its
				// marker has already been removed.
				if (link != null) {
					UrlSpan span = null;
					// Links to a thread carry forum, thread and post ids in the query
					if(link.startsWith(ForumUtils.threadLinkPrefix)) {	
						// A thread link gets real ids only when f, t and i are all present and
						// parse as integers. Otherwise it takes the else branch with ids of -1.
						Uri linkUri = Uri.parse(link);
						String forumParam = linkUri.getQueryParameter("f");
						String threadParam = linkUri.getQueryParameter("t");
						String postParam = linkUri.getQueryParameter("i");
						int forumId = -1;
						int threadId = -1;
						int postId = -1;

						if(forumParam != null && threadParam != null && postParam != null) {
							try {
								forumId = Integer.parseInt(forumParam);
								threadId = Integer.parseInt(threadParam);
								postId = Integer.parseInt(postParam);
							} catch(NumberFormatException ex) {
								// Ids that could not be parsed stay -1
							}
						}

						if(forumId != -1 && threadId != -1 && postId != -1){ 

							int textColour = ForumUtils.getTextColour(context);
							int  bgColour = ForumUtils.getBackgroundColour(context);
							// Only the forum and thread ids are stored on the span. The post id is
							// used only in the check above.
							span = new ThreadLinkSpan("",textColour,bgColour);
							((ThreadLinkSpan)span).forumId = forumId;
							((ThreadLinkSpan)span).threadId = threadId;
						} else {
							// Malformed thread links still get a ThreadLinkSpan with fixed
							// colours, so they never fall through to UrlSpan.
							span = new ThreadLinkSpan("",-1,-16776961);
							((ThreadLinkSpan)span).forumId = -1;
							((ThreadLinkSpan)span).threadId = -1;
						}
						
					}
					
					// Any link not starting with threadLinkPrefix becomes a UrlSpan carrying the
					// raw href.
					if(span == null) {
					
						String bracketedUrl = linkData.href;

						int textColour = ForumUtils.getTextColour(context);
						int  bgColour = ForumUtils.getBackgroundColour(context);
						span = new UrlSpan(bracketedUrl,textColour,bgColour);
					}
					applySpan.setSpan(span, lastLinkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

		// [u] - underline the text between the tags
		} else if (localName.equalsIgnoreCase("u")) {
			// Find the old start style object
			replaceSpan(applySpan, UnderlineSpanMarker.class, new UnderlineSpan());

			// [s] - strikethrough the text between the tags
		} else if (localName.equalsIgnoreCase("s")) {
			// Find the old start style object
			replaceSpan(applySpan, EmojiTextChecker.class, new StrikethroughSpan());
		// [sup] - Superscript the text between the tags
		} else if (localName.equalsIgnoreCase("sup")) {
			// Find the old start style object
			replaceSpan(applySpan, AppFactory.class, new SuperscriptSpan());
		// [sub] - Subscript the text between the tags
		} else if (localName.equalsIgnoreCase("sub")) {
			// Find the old start style object
			replaceSpan(applySpan, ProductDetails.class, new SubscriptSpan());
				
		// [h1]-[h6] - bold and size the text between the tags
		} else if (localName.length() == 2 && Character.toLowerCase(localName.charAt(0)) == 'h' && localName.charAt(1) >= '1' && localName.charAt(1) <= '6') {


			// Ensure that headings are on their own lines
			ensureParagraphBreak(applySpan);

			// Now bold the text between the tags
			// Find the index for the heading marker
			int headingEnd = applySpan.length();
			final Object lastheading = findLastSpan(applySpan, PageCounter.class);

			final int lastheadingStart = applySpan.getSpanStart(lastheading);
			applySpan.removeSpan(lastheading);

			// Leave the trailing line breaks outside of the heading
			while (headingEnd > lastheadingStart && applySpan.charAt(headingEnd - 1) == '\n') {
				headingEnd--;
			}

			// If there was a formatting point
			if (lastheadingStart != headingEnd) {
				// headingEnd excludes the line breaks that ensureParagraphBreak just appended, so
				// "Title\n\n" gets spans over "Title" only. The level indexes headingSizes: h1
				// gives 1.5x and h6 gives 1.0x.
				final int headingNumber = ((PageCounter) lastheading).level;
				applySpan.setSpan(new RelativeSizeSpan(headingSizes[headingNumber]), lastheadingStart, headingEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				applySpan.setSpan(new StyleSpan(Typeface.BOLD), lastheadingStart, headingEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

	}

	@Override
	public void endPrefixMapping(String prefix) {
		// Do nothing

	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) {
		// Do nothing

	}

	@Override
	public void processingInstruction(String target, String data) {
		// Do nothing

	}

	@Override
	public void setDocumentLocator(Locator locator) {
		// Do nothing

	}

	@Override
	public void skippedEntity(String name) {
		// Do nothing

	}

	@Override
	public void startDocument() {
		// Do nothing

	}

	/**
	 * Opening tags attach zero-length markers at the current end of text, and endElement later
	 * turns each one into a real span. Unknown tags are ignored, but their text still arrives
	 * through characters().
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		// Special tags
		final SpannableStringBuilder applySpan = this.applySpan;
		
		// [br] - Add a line break
		if (localName.equalsIgnoreCase("br")) {
			// Do nothing

		// [p] - Add two line breaks
		} else if (localName.equalsIgnoreCase("p")) {
			// Ensure that paragraphs are on their own line
			ensureParagraphBreak(applySpan);

		// [div] - Block
		} else if (localName.equalsIgnoreCase("div")) {
			// Ensure that div is on a new line and append a line break to the
			// last line
			ensureLineBreak(applySpan);

			// Get the alignment value
			final String align = atts.getValue("", "align");

			// Append a marker with the alignment to the end of the text
			final int cursorPosition = applySpan.length();
			ThemeNameHolder alignMarker = new ThemeNameHolder();
			alignMarker.name = align;
			// SPAN_MARK_MARK keeps this zero-length marker in place while text is appended after
			// it. Its start therefore still records where the div opened.
			applySpan.setSpan(alignMarker, cursorPosition, cursorPosition, Spanned.SPAN_MARK_MARK);

			// For "indent", seven spaces are appended after the marker so that they fall inside
			// the div's range.
			if ("indent".equalsIgnoreCase(align)) {
				applySpan.append("       ");
			}

		// [em] - Embolden the text between the tags
		} else if (localName.equalsIgnoreCase("em")) {
			// em and b share BoldSpanMarker, and closing either one consumes the most recent
			// marker of that type.
			markSpanStart(applySpan, new BoldSpanMarker());

		// [b] - Embolden the text between the tags
		} else if (localName.equalsIgnoreCase("b")) {
			markSpanStart(applySpan, new BoldSpanMarker());

		// [strong] - Italicise the text between the tags
		} else if (localName.equalsIgnoreCase("strong")) {
			// strong, cite, dfn and i all share this marker type, and endElement turns it into
			// italic for all four.
			markSpanStart(applySpan, new EmojiKeyHandler());
		// [highlight] - Highlight the text between the tags
		} else if (localName.equalsIgnoreCase("highlight")) {
			markSpanStart(applySpan, new ServicesStatusProvider());
		// [cite] - Italise the text between the tags
		} else if (localName.equalsIgnoreCase("cite")) {
			markSpanStart(applySpan, new EmojiKeyHandler());
		// [dfn] - Italise the text between the tags
		} else if (localName.equalsIgnoreCase("dfn")) {
			markSpanStart(applySpan, new EmojiKeyHandler());
		// [i] - Italise the text between the tags
		} else if (localName.equalsIgnoreCase("i")) {
			markSpanStart(applySpan, new EmojiKeyHandler());
		// [big] - Increase the size of the text between the tags
		} else if (localName.equalsIgnoreCase("big")) {
			markSpanStart(applySpan, new NoOpCallback());
		// [small] - Decrease the size of the text between the tags
		} else if (localName.equalsIgnoreCase("small")) {
			markSpanStart(applySpan, new ConsentFormErrorListener());

		// [font] - Set the formatting for the font
		} else if (localName.equalsIgnoreCase("font")) {
			// Attributes are read with an empty namespace URI. A missing attribute gives null and
			// leaves that property unset.
			String color = atts.getValue("", "color");
			String size = atts.getValue("", "size");
			String typeface = atts.getValue("", "face");
			// The size attribute is scaled by 6 into an absolute pixel size, so size="3" gives 18.
			// A missing or non-numeric size keeps -1, which endElement skips.
			int relsize = -1;
			if (size != null) {
				try {
					// Scale the size attribute to an absolute text size
					relsize = Integer.parseInt(size) * 6;
				} catch (NumberFormatException e) {}
			}

			// Add a marker to the end of the text
			final int cursorPosition = applySpan.length();
			ThreadRecord fontMarker = new ThreadRecord();
			fontMarker.colour = color;
			fontMarker.face = typeface;
			fontMarker.size = relsize;
			applySpan.setSpan(fontMarker, cursorPosition, cursorPosition, Spanned.SPAN_MARK_MARK);

		// [blockquote] - Indent the text between the tags
		} else if (localName.equalsIgnoreCase("blockquote")) {
			// Ensure that paragraphs are on their own line
			ensureBlockBreak(applySpan);

			// Ensure that following style spans are applied to the inside of this marker
			markSpanStart(applySpan, new QuoteSpanMarker());

		// [tt] - Convert the text to a fixed width typeface between the tags
		} else if (localName.equalsIgnoreCase("tt")) {
			// Ensure that following style spans are applied to the inside of this marker
			markSpanStart(applySpan, new AdBannerFactory());

		// [a] - Link the text between the tags
		} else if (localName.equalsIgnoreCase("a")) {
			// Get the link
			final String link = atts.getValue("", "href");

			// Add a marker to the end of the text
			final int cursorPosition = applySpan.length();
			ThreadTitle linkMarker = new ThreadTitle();
			linkMarker.href = link;
			// endElement reads the href back from this marker when the link closes.
			applySpan.setSpan(linkMarker, cursorPosition, cursorPosition, Spanned.SPAN_MARK_MARK);

		// [u] - underline the text between the tags
		} else if (localName.equalsIgnoreCase("u")) {
			// Ensure that following style spans are applied to the inside of this marker
			markSpanStart(applySpan, new UnderlineSpanMarker());

		// [s] - strikethrough the text between the tags
		} else if (localName.equalsIgnoreCase("s")) {
			markSpanStart(applySpan, new EmojiTextChecker());
		// [sup] - Superscript the text between the tags
		} else if (localName.equalsIgnoreCase("sup")) {
			markSpanStart(applySpan, new AppFactory());
		// [sub] - Subscript the text between the tags
		} else if (localName.equalsIgnoreCase("sub")) {
			markSpanStart(applySpan, new ProductDetails());
			
		// [h1]-[h6] - bold and size the text between the tags
		} else if (localName.length() == 2 && Character.toLowerCase(localName.charAt(0)) == 'h' && localName.charAt(1) >= '1' && localName.charAt(1) <= '6') {
			// Ensure that headings are on their own lines
			ensureParagraphBreak(applySpan);

			// Ensure that following style spans are applied to the inside of this marker
			final int headingNumber = localName.charAt(1) - 0x0031;
			// '1' is 0x31, so h1 gives level 0 and h6 gives level 5, which are the indexes into
			// headingSizes.
			PageCounter headingMarker = new PageCounter();
			headingMarker.level = headingNumber;
			markSpanStart(applySpan, headingMarker);

		// [img] - Insert the image
		} else if (localName.equalsIgnoreCase("img")) {

			// Every image shows the same system placeholder drawable. The src value is only kept
			// as the span's source string.
			String source = atts.getValue("", "src");

			
			// Generate the image
			Drawable drawable =  Resources.getSystem().getDrawable(android.R.drawable.picture_frame);
			// ImageSpan measures itself from the drawable's bounds, so they must be set before the
			// span is used.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

			// Add it to the text
			final int imageStart = applySpan.length();
			// U+FFFC, the object replacement character, is the single character the ImageSpan
			// draws over.
			applySpan.append("\ufffc");
			applySpan.setSpan(new ImageSpan(drawable, source), imageStart, applySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

	}

	@Override
	public void startPrefixMapping(String prefix, String uri) {
		// Do nothing

	}

}
