/*
 * Holds an input helper that deletes text around the cursor without splitting emoji, plus two
 * package queries. deleteEmojiSpans turns the requested before and after lengths into a character
 * range, counted in chars or in whole code points. It then widens that range over every EmojiSpan
 * it overlaps and deletes the range inside a batch edit. getSignatures reads a package's
 * signatures, and resolveAvailability turns a VersionSource's remote and local versions into a
 * selection of 1, -1 or 0.
 */
package app.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Editable;
import android.text.Selection;

import androidx.emoji2.text.EmojiSpan;

import app.input.EditorConnection;
import app.module.VersionSelection;
import app.module.VersionSource;
import app.services.AvailabilityPolicy;

public class EmojiKeyHandler implements AvailabilityPolicy {
    public EmojiKeyHandler() {
    }

    /**
     * Deletes text around a collapsed cursor, widened to cover every EmojiSpan it touches, so no
     * span is ever cut in half. Returns true only when such a span was found and deleted.
     * Otherwise it returns false and leaves the text unchanged. A null editable or a negative
     * length also gives false.
     */
    public static boolean deleteEmojiSpans(EditorConnection ic, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Only a collapsed cursor qualifies; a real selection or a missing cursor (-1) falls
            // through to false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int spanStart;
                int spanEnd;
                if (inCodePoints) {
                    // Step back over whole code points; an unpaired surrogate leaves -1
                    spanStart = -1;
                    int remaining = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    // A cursor position outside the text leaves spanStart at -1.
                    if (selectionStart >= 0 && textLength >= selectionStart && remaining >= 0) {
                        int index = selectionStart;
                        // Walking backward, the low surrogate of a pair comes first; isInSurrogate
                        // marks a pair that is only half read.
                        boolean isInSurrogate = false;
                        while (true) {
                            if (remaining == 0) {
                                spanStart = index;
                                break;
                            }

                            --index;
                            if (index < 0) {
                                // Reaching the text start halfway through a pair is a failure;
                                // otherwise the range simply stops at 0.
                                spanStart = isInSurrogate ? -1 : 0;
                                break;
                            }

                            char c = editable.charAt(index);
                            if (isInSurrogate) {
                                if (!Character.isHighSurrogate(c)) {
                                    // A low surrogate with no high one before it makes break leave
                                    // spanStart at -1.
                                    break;
                                }

                                // Example: text "a" followed by a two-char emoji at indices 1-2,
                                // cursor 3, beforeLength 1. Index 2 is a low surrogate and index 1
                                // a high one, so remaining drops to 0 and spanStart becomes 1.
                                isInSurrogate = false;
                                --remaining;
                            } else if (!Character.isSurrogate(c)) {
                                --remaining;
                            } else if (Character.isHighSurrogate(c)) {
                                // A high surrogate met here has no low one after it, so the walk
                                // fails.
                                break;
                            } else {
                                isInSurrogate = true;
                            }
                        }
                    }

                    // Step forward the same way
                    spanEnd = -1;
                    remaining = Math.max(afterLength, 0);
                    textLength = editable.length();
                    if (selectionEnd >= 0 && textLength >= selectionEnd && remaining >= 0) {
                        int index = selectionEnd;
                        boolean isInSurrogate = false;
                        while (true) {
                            if (remaining == 0) {
                                spanEnd = index;
                                break;
                            }

                            if (index >= textLength) {
                                // Running off the end with count still left clamps to the text
                                // length, unless a high surrogate was just passed without its low
                                // partner.
                                if (!isInSurrogate) {
                                    spanEnd = textLength;
                                }

                                break;
                            }

                            char c = editable.charAt(index);
                            if (isInSurrogate) {
                                // After a high surrogate only a low one may follow; anything else
                                // leaves spanEnd at -1.
                                if (!Character.isLowSurrogate(c)) {
                                    break;
                                }

                                --remaining;
                                ++index;
                                isInSurrogate = false;
                            } else if (!Character.isSurrogate(c)) {
                                --remaining;
                                ++index;
                            } else if (Character.isLowSurrogate(c)) {
                                // A low surrogate with no high one before it also fails.
                                break;
                            } else {
                                isInSurrogate = true;
                                ++index;
                            }
                        }
                    }

                    // If either walk fails, the method returns before any span lookup, so nothing
                    // is deleted.
                    if (spanStart == -1 || spanEnd == -1) {
                        return false;
                    }
                } else {
                    // Char mode just clamps: cursor 2 with beforeLength 5 gives spanStart 0.
                    spanStart = Math.max(selectionStart - beforeLength, 0);
                    spanEnd = Math.min(selectionEnd + afterLength, editable.length());
                }

                // With no overlapping EmojiSpan, nothing is deleted and the method returns false.
                EmojiSpan[] spans = editable.getSpans(spanStart, spanEnd, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int start = editable.getSpanStart(span);
                        int end = editable.getSpanEnd(span);
                        // Example: range 4-6 and a span at 3-7 widen the range to 3-7.
                        spanStart = Math.min(start, spanStart);
                        spanEnd = Math.max(end, spanEnd);
                    }

                    // Keeps the widened range between 0 and the text length before deleting.
                    spanStart = Math.max(spanStart, 0);
                    spanEnd = Math.min(spanEnd, editable.length());
                    ic.beginBatchEdit();
                    editable.delete(spanStart, spanEnd);
                    ic.endBatchEdit();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads a package's signatures from its PackageInfo; an unknown package name raises
     * NameNotFoundException.
     */
    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * The remote version, asked for with true, is checked first: if it is nonzero, selection is 1
     * and the local version is never read. Only when it is 0 is the local version read; a nonzero
     * local version gives -1, and both 0 give 0. Example: remote 0 and local 5 give selection -1.
     */
    public VersionSelection resolveAvailability(Context context, VersionSource availability) {
        VersionSelection response = new VersionSelection();
        response.localVersion = 0;
        response.remoteVersion = 0;
        response.selection = 0;
        response.remoteVersion = availability.getRemoteVersion(context, true);
        if (response.remoteVersion == 0) {
            response.localVersion = availability.getLocalVersion(context);
            if (response.localVersion != 0) {
                response.selection = -1;
            }
        } else {
            response.selection = 1;
        }

        return response;
    }
}
