/*
 * Checks the static helpers of CommonUtils, running under Robolectric on the app set up by
 * AppTest. The helpers cover number, price and duration formatting, phone, email and code checks,
 * user-agent building from ContentValue fields, and turning URIs and streams into paths and text.
 * Each test calls the helpers directly and compares their output with fixed strings.
 */
package com.valrizo.webappframe.utils;

import android.net.Uri;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.FileUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;

import static com.valrizo.webappframe.frame.utils.CommonUtils.*;
import static org.junit.Assert.*;

public class CommonUtilsTest extends AppTest {

    @Test
    public void countsAndPricesTakeTheirUnitAndTrimZeros() {
        assertEquals("7", formatCount(7));
        assertEquals("12.5", formatCount(12.5));
        // 15000 becomes 1.5 in units of 万. 20000 becomes 2万, so a trailing zero after the point is
        // dropped. 3.2e8 is shown the same way in units of 亿.
        assertEquals("1.5万", formatCount(15000));
        assertEquals("2万", formatCount(20000));
        assertEquals("3.2亿", formatCount(3.2e8));
        SpannableString price = formatPrice(12.5, true, 0.8f, 0.5f);
        assertEquals("¥12.5", price.toString());
        // Two RelativeSizeSpan instances lie within the five characters of ¥12.5.
        assertEquals(2, price.getSpans(0, 5, RelativeSizeSpan.class).length);
        // 3725000 ms is 3725 s, which is 62 min 5 s, and the minutes are not folded into hours.
        assertEquals("62:05", formatDuration(3725000));
    }

    @Test
    public void checksAcceptOnlyWholeMatches() {
        assertTrue(isValidPhoneNumber("13812345678"));
        // The number has the same length as the valid one, but its second digit is 2, so it is
        // rejected.
        assertFalse(isValidPhoneNumber("12812345678"));
        assertFalse(isValidEmail("a@localhost"));
        assertEquals("1234", extractFourDigits("code 123456"));
        // From 123456 the first four digits are taken. 12a34 has no run of four digits, so the
        // result is empty.
        assertEquals("", extractFourDigits("12a34"));
    }

    @Test
    public void userAgentIsAppendedToOrReplaced() {
        assertEquals("UA", appendUserAgent("UA"));
        ContentValue.replaceUA = "R";
        assertEquals("R", appendUserAgent("UA"));
        ContentValue.appendUA = "app";
        // With both ContentValue fields set, appendUA wins over replaceUA, giving UA/app rather
        // than R.
        assertEquals("UA/app", appendUserAgent("UA"));
    }

    @Test
    public void urisAndStreamsBecomePathsAndText() {
        MApplication app = MApplication.getInstance();
        String path = app.getFilesDir() + "/doc.pdf";
        Uri uri = FileUtils.getUriForPath(app, path);
        assertEquals("content://" + app.getPackageName() + ".fileprovider/files/doc.pdf", uri.toString());
        assertEquals(path, convertContentUriToPath(app, uri));
        // A content URI with another authority yields an empty string rather than a path.
        assertEquals("", convertContentUriToPath(app, Uri.parse("content://other/cache/a.txt")));
        assertEquals("/x/y.png", getFilePathFromUri(app, Uri.parse("file:///x/y.png")));
        assertEquals("", getFilePathFromUri(app, Uri.parse("content://media/none/1")));
        // The newline between a and b is dropped, so the text reads back as ab.
        assertEquals("ab", readStreamToString(new ByteArrayInputStream("a\nb".getBytes())));
    }
}
