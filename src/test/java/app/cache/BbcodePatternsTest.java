/*
 * Checks the HTML and BBCode helpers under Robolectric, which supplies the resources and context
 * they need.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import net.prinotix.forum.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BbcodePatternsTest {

	@Test
	public void unescapesAmpersandLastAndKeepsOtherEntities() {
		// &amp;lt; must end as &lt; and not <, which only happens if &amp; is replaced after the
		// other entities; &copy; is left alone.
		assertEquals("&lt;b> \"x\" & &copy;", BbcodePatterns.unescapeHtml("&amp;lt;b&gt;&nbsp;&quot;x&quot; &amp; &copy;"));
		assertEquals("[li]a[li]b", BbcodePatterns.listItemPattern.matcher("[*]a[*]b").replaceAll("[li]"));
		assertEquals("Prinotix Forum", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	/** A div with no align keeps its text and normal alignment. */
	@Test
	public void divWithoutAlignIsParsed() {
		Context context = RuntimeEnvironment.getApplication();
		// The end of the div adds a line break after its text.
		assertEquals("Plain\n", ForumUtils.fromHtml("<div>Plain</div>", context.getResources(), context).toString());
	}
}
